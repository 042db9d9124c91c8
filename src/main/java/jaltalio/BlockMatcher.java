/*
 * Matches the content of two system elements and returns every match found as one MatchSet.
 * matchBlocks drives the order: the two roots are compared, unassociated visible blocks are
 * matched in rounds, and annotations are solved separately. The chosen block pairs then feed
 * content comparison and line matching, and generic elements are compared last against the
 * combined set. The options given to the constructor are read throughout to see which elements
 * already carry associations on each side.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlockMatcher extends BaseComparator {

  private static final Logger logger = LoggerFactory.getLogger(BlockMatcher.class);

  private final SystemElement left;
  private final SystemElement right;

  public BlockMatcher(SystemElement left, SystemElement right, ComparisonOptions options) {
    super(options);
    this.left = left;
    this.right = right;
  }

  public MatchSet matchBlocks(ProgressTracker progressTracker) {
    Match rootMatch = compareElements(left, right, progressTracker);
    MatchSet blockMatches =
        matchNodes(candidates(left, Side.LEFT), candidates(right, Side.RIGHT), progressTracker);
    MatchSet annotationMatches =
        matchAnnotations(left.getAnnotations(), right.getAnnotations(), progressTracker);
    // For stateflow models, block pairs come from associations already recorded for left blocks in
    // the options rather than from the computed block matches, which still go into the union.
    MatchSet selectedMatches = isStateflowModel() ? leftAssociations(left) : blockMatches;
    Set primaryParameters = new HashSet();
    for (Match match : selectedMatches) {
      BlockElement leftBE = (BlockElement) match.getLeft();
      BlockElement rightBE = (BlockElement) match.getRight();
      // Content is compared only when both blocks of a pair have it, and those matches join the
      // union.
      if (leftBE.hasContent() && rightBE.hasContent()) {
        primaryParameters.addAll(
        new BlockComparator(leftBE, rightBE, options)
            .compareBlocks(progressTracker).getItems());
      }
    }
    // Lines follow the selected pairs, so in stateflow models they hang off the recorded
    // associations.
    MatchSet lineMatches = matchLines(selectedMatches, progressTracker);
    Set union = new HashSet();
    union.add(rootMatch);
    union.addAll(blockMatches.getItems());
    union.addAll(annotationMatches.getItems());
    union.addAll(lineMatches.getItems());
    union.addAll(primaryParameters);
    MatchSet set = new MatchSet(union);
    // Generic elements are compared last and receive the combined set built so far.
    set.addAllMatches(compareGenericElements(set, progressTracker));
    return set;
  }

  /**
   * Works on a copy of the system's blocks, dropping hidden ones and then any already associated
   * on the given side, so only unmatched visible blocks are candidates.
   */
  private List candidates(SystemElement system, Side side) {
    List nodes = new LinkedList(system.getBlocks());
    if (SubsystemLookup.hasHiddenBlocks(system)) {
      Iterator iter = nodes.iterator();
      while (iter.hasNext()) {
        BlockElement block = (BlockElement) iter.next();
        if (SubsystemLookup.isHidden(block)) {
          iter.remove();
        }
      }
    }
    removeSide(nodes, side);
    return nodes;
  }

  private MatchSet leftAssociations(SystemElement leftSystem) {
    MatchSet matchSet = new MatchSet();
    for (Iterator iterator = leftSystem.getBlocks().iterator(); iterator.hasNext();) {
      BlockElement element = (BlockElement) iterator.next();
      if (options.isAssociated(element, Side.LEFT)) {
        Association assoc = options.getAssociation(element, Side.LEFT);
        matchSet.add(new Match(assoc));
      }
    }
    return matchSet;
  }

  private void removeSide(List nodes, Side side) {
    for (Iterator iter = nodes.iterator(); iter.hasNext();) {
      BlockElement node = (BlockElement) iter.next();
      if (options.isAssociated(node, side)) {
        iter.remove();
      }
    }
  }

  /**
   * Runs four passes: initial pairing, extension through neighbours, a second pairing of whatever
   * is still unmatched, and extension of that second round.
   */
  private MatchSet matchNodes(List leftNodes, List rightNodes, ProgressTracker progressTracker) {
    // Linked sets drop duplicate blocks while keeping list order.
    Set leftNodesSet = new LinkedHashSet(leftNodes);
    Set rightNodesSet = new LinkedHashSet(rightNodes);

    logger.debug("Comparing blocks...");

    MatchSet initialMatches = // compute initial associations
        InitialMatcher.match(leftNodesSet, rightNodesSet, new InitialComparator(this),
            new InitialSelector(this), options, progressTracker);

    ElementComparator ec = new ElementComparator(this);
    logger.debug(" Comparing blocks...");
    MatchSet bestMatches =
        NeighborMatcher.extend(initialMatches, ec, options,
            progressTracker);

    // Removing the blocks matched so far leaves only leftovers for the second round.
    for (Match m : bestMatches) {
      leftNodesSet.remove(m.getLeft());
      rightNodesSet.remove(m.getRight());
    }

    logger.debug("  Comparing blocks...");
    // compute second round of associations
    MatchSet secondRound =
        RemainingMatcher.match(leftNodesSet, rightNodesSet, ec, options,
            progressTracker);

    // extend the second round of associations
    logger.debug("   Comparing blocks...");
    MatchSet extendedSecondRound =
        NeighborMatcher.extend(secondRound, ec, options,
            progressTracker);
    
    
    // Argument order sets priority: a later match that conflicts with an earlier one is dropped,
    // e.g. a second-round pair reusing a left block from the first round.
    bestMatches = joinAssociations(initialMatches, bestMatches, secondRound, extendedSecondRound);

    return bestMatches;
  }

  /**
   * Pairs are visited in descending score order, and the incoming and outgoing lines of each pair
   * are solved separately before unparented children are added.
   */
  private MatchSet matchLines(MatchSet nodes, ProgressTracker progressTracker) {
    logger.debug("Comparing lines...");
    MatchSet allEdges = new MatchSet();
    for (Match m : nodes.sortedList()) {
      ModelElement leftNode = m.getLeft();
      ModelElement rightNode = m.getRight();

      allEdges.addAllMatches(matchEdges(leftNode, rightNode, Direction.IN, progressTracker));
      allEdges.addAllMatches(matchEdges(leftNode, rightNode, Direction.OUT, progressTracker));

    }
    allEdges.addAllMatches(matchChildren(progressTracker));

    return allEdges;
  }

  private MatchSet matchChildren(ProgressTracker progressTracker) {

    List leftChildren = unparented(left.getChildren());
    List rightChildren = unparented(right.getChildren());

    MatchingSolver solver = new MatchingSolver(leftChildren, rightChildren, options);
    // Children are passed 0.8 where line and annotation matching pass 0.6.
    solver.run( new ChildComparator(this), 0.8f, progressTracker);

    return new MatchSet(solver.getMatches());
  }

  /**
   * Returns a new list holding only children with no parents, leaving the input list unchanged.
   */
  private List unparented(List children) {
    // clean up dangling children
    List children2 = new ArrayList();
    for (Iterator i = children.iterator(); i.hasNext();) {
      ChildElement child = (ChildElement) i.next();
      if (Connections.getParents(child).isEmpty())
        children2.add(child);
    }
    return children2;
  }

  private MatchSet matchEdges(ModelElement a, ModelElement b, Direction type, ProgressTracker progressTracker) {
    Set aEdges = Connections.getLines(a, type);
    Set bEdges = Connections.getLines(b, type);

    MatchingSolver solver = new MatchingSolver(aEdges, bEdges, options);
    solver.run( new LineComparator(this), 0.6f, progressTracker);

    return new MatchSet(solver.getMatches());
  }

  private MatchSet matchAnnotations(List leftAnnots, List rightAnnots, ProgressTracker progressTracker) {
    logger.debug("Comparing annotations...");
    MatchingSolver solver = new MatchingSolver(leftAnnots, rightAnnots, options);
    solver.run( new AnnotationComparator(this), 0.6f, progressTracker);

    return new MatchSet(solver.getMatches());
  }

  /**
   * The first set is taken whole. Each later match is added only if it shares exactly one side
   * with nothing collected so far; otherwise it is logged as an error and skipped. With no sets
   * the result is empty.
   */
  private MatchSet joinAssociations(MatchSet... sets) {
    if (sets.length == 0)
      return new MatchSet();

    MatchSet matches = new MatchSet();

    for (Match m : sets[0]) {
      matches.add(m);
    }

    for (int i = 1; i < sets.length; i++) {
      for (Match m : sets[i]) {
        if (matches.hasConflict(m)) {
          logger.error("Conflict found while joining associations.");
        } else {
          matches.add(m);
        }
      }
    }

    return matches;
  }


  /**
   * True only for two note blocks whose note names are both found and equal, so two note blocks
   * without a named note port compare false.
   */
  public boolean sameAnnotation(BlockElement left, BlockElement right) {
    if (SubsystemLookup.isNoteBlock(left) && SubsystemLookup.isNoteBlock(right)) {
      String leftName = getNoteName(left);
      String rightName = getNoteName(right);
      return leftName != null && leftName.equals(rightName);
    } else
      return false;
  }

  /**
   * Returns the value text of the first note port with a non-null value, or null when there is
   * none.
   */
  private String getNoteName(BlockElement left) {
    for (PortElement port : (Collection<PortElement>) left.getPorts()) {
      if (port.isNotePort()) {
        ParameterValue val = port.getValue();
        if (null != val) {
          return val.getValue().asString();
        }
      }
    }
    return null;
  }


}
