package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * Grows each match through the neighbours of its blocks.
 */
final class NeighborMatcher {

  private NeighborMatcher() {
  }

  /**
   * Searches from each root match and keeps, per root, the node with most matches that agrees
   * with the nodes kept before; ties go to the node placed most like the root, then to the higher
   * average score. Returns all the kept matches, roots included, and associates them.
   */
  static MatchSet extend(MatchSet roots, ElementComparator comparator, ComparisonOptions options,
      ProgressTracker progress) {
    MatchSet result = new MatchSet();
    List<MatchSearchNode> chosen = new ArrayList<>();
    for (Match root : roots.sortedList()) {
      ArrayList results = new ArrayList();
      results.add(new MatchSearchNode(root, results));
      // Expanding a node appends its branches to results, and they are expanded in turn.
      for (int i = 0; i < results.size(); i++)
        ((MatchSearchNode) results.get(i)).expand(comparator, options);

      MatchSearchNode best = null;
      for (Object o : results) {
        MatchSearchNode node = (MatchSearchNode) o;
        if (compatible(node, chosen) && (best == null || better(node, best, root, comparator)))
          best = node;
      }
      if (best == null)
        continue;
      chosen.add(best);
      for (Match m : best) {
        if (!options.isAssociated(m.getLeft(), Side.LEFT))
          m.associate(options);
      }
      result.addAllMatches(best);
      progress.advance(2 * best.size());
    }
    return result;
  }

  private static boolean compatible(MatchSearchNode node, List<MatchSearchNode> chosen) {
    for (MatchSearchNode other : chosen) {
      if (!node.isCompatibleWith(other))
        return false;
    }
    return true;
  }

  private static boolean better(MatchSearchNode a, MatchSearchNode b, Match root,
      PositionalComparison comparator) {
    if (a.size() != b.size())
      return a.size() > b.size();
    float relativeA = relativeScore(a, root, comparator);
    float relativeB = relativeScore(b, root, comparator);
    if (relativeA != relativeB)
      return relativeA > relativeB;
    return a.averageScore() > b.averageScore();
  }

  private static float relativeScore(MatchSearchNode node, Match root,
      PositionalComparison comparator) {
    float sum = 0;
    for (Match m : node)
      sum += comparator.compareRelative(root.getLeft(), root.getRight(), m.getLeft(), m.getRight());
    return sum;
  }
}
