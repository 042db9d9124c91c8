package jaltalio;

import java.util.Set;

/**
 * The second round of block matching: the blocks left over, scored by ElementComparator.
 */
final class RemainingMatcher {

  private RemainingMatcher() {
  }

  static MatchSet match(Set left, Set right, ElementComparator comparator,
      ComparisonOptions options, ProgressTracker progress) {
    MatchingSolver solver = new MatchingSolver(left, right, options);
    solver.run(comparator, 0.5f, progress);
    return new MatchSet(solver.getMatches());
  }
}
