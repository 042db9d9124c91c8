/*
 * A node in a search that grows a consistent set of matches outward from a root pair. expand takes
 * each leaf, adds it to the node's matches, scores every pairing of the leaf's left inputs with
 * its right inputs, and keeps pairs scoring at least 0.8. Conflict-free candidates become further
 * leaves of this node, and each conflicting one becomes a branch node appended to the shared
 * results list.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.ensoftcorp.module.util.PairMap;

public class MatchSearchNode extends MatchSet {

  private final Match root;
  private final PairMap graph;
  private final ArrayList results;
  protected final List<Match> leaves;

  public MatchSearchNode(Match root, ArrayList results) {
    this.root = root;
    this.results = results;
    graph = new PairMap();
    leaves = new LinkedList();
    leaves.add(root);
    // The root pair counts as tried before expansion starts.
    graph.put(root.getLeft(), root.getRight());
  }

  /**
   * Branches keep the given set, leaf list and graph as passed and share the results list.
   */
  public MatchSearchNode(Match root, Set matches, List leaves, PairMap graph, ArrayList results) {
    super(matches);
    this.root = root;
    this.results = results;
    this.leaves = leaves;
    this.graph = graph;
  }

  public boolean isPaired(ModelElement a, ModelElement b) {
    Set ab = graph.get(a);
    return ab != null && ab.contains(b);
  }

  public void expand(ElementComparison comp, ComparisonOptions options) {
    while (!leaves.isEmpty()) {
      Match leaf = leaves.remove(0);
      add(leaf);
      MatchSet union = new MatchSet();
      Set aIn = SimilarityUtil.getConnectedBlocks(leaf.getLeft(), Direction.IN);
      Set bIn = SimilarityUtil.getConnectedBlocks(leaf.getRight(), Direction.IN);
      for (Iterator i = aIn.iterator(); i.hasNext();) {
        ModelElement a = (ModelElement) i.next();
        for (Iterator j = bIn.iterator(); j.hasNext();) {
          ModelElement b = (ModelElement) j.next();
          // Pairs where either block already carries an association in the options are skipped.
          if (options.isAssociated(a, Side.LEFT) || options.isAssociated(b, Side.RIGHT)) {
            continue; // already associated
          }
          if (isPaired(a, b))
            continue; // already paired
          // The pair is recorded before scoring, so a pair below the threshold is not scored
          // again.
          graph.put(a, b);
          float score = comp.compare(a, b);
          if (score >= 0.8f)
            union.add(new Match(a, b, score, leaf));
        }
      }
      // markConflicts drops and dissociates candidates that reuse a side claimed at a strictly
      // higher score, so equal-score rivals survive and reach the branch step.
      union.markConflicts(options);
      List branches = new ArrayList();
      List passing = new ArrayList();
      for (Match candidate : union) {
        // A candidate that conflicts with this node's matches, its pending leaves or another
        // surviving candidate goes to a branch instead of being accepted.
        if (hasConflict(candidate) || conflictsWithLeaf(candidate) || union.hasConflict(candidate)) {
          branches.add(candidate);
        } else {
          passing.add(candidate);
        }
      }
      // passing candidates become leaves
      for (Iterator i = passing.iterator(); i.hasNext();) {
        Match candidate = (Match) i.next();
        leaves.add(candidate);
      }

      // all others spawn new branches
      for (Iterator i = branches.iterator(); i.hasNext();) {
        Match candidate = (Match) i.next();
        MatchSearchNode branch = branchWith(candidate);
        results.add(branch);
      }
    }
  }

  private boolean conflictsWithLeaf(Match candidate) {
    for (Match lp : leaves) {
      if (lp.conflictsWith(candidate))
        return true;
    }
    return false;
  }

  /**
   * The branch keeps only the matches and leaves that don't conflict with the candidate, adds the
   * candidate as a leaf, and gets a clone of the graph.
   */
  private MatchSearchNode branchWith(Match match) {
    Set newNodes = new HashSet();
    for (Match m : matches) {
      if (!m.conflictsWith(match)) {
        newNodes.add(m);
      }
    }
    List newLeaves = new LinkedList();
    for (Match m : leaves) {
      if (!m.conflictsWith(match)) {
        newLeaves.add(m);
      }
    }
    newLeaves.add(match);
    return new MatchSearchNode(root, newNodes, newLeaves, (PairMap) graph.clone(), results);
  }

  /**
   * Compatible when no match of the other node shares exactly one side with a match here.
   */
  public boolean isCompatibleWith(MatchSearchNode node) {
    for (Match m : node) {
      if (hasConflict(m)) {
        return false;
      }
    }
    return true;
  }



  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();

    b.append("[");
    // nodes
    b.append("Nodes{");
    for (Match m : matches) {
      // The root match is prefixed with R.
      if (m == root)
        b.append("R");
      b.append(m.toString());
      b.append(", ");
    }
    b.append("} ");
    // leaves
    b.append("Leaves{");
    for (Match m : leaves) {
      b.append(m.toString());
      b.append(", ");
    }
    b.append("}");
    b.append("]");
    return b.toString();
  }


}
