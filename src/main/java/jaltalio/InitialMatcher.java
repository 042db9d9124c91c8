package jaltalio;

import java.util.Set;

/**
 * The first round of block matching: the unambiguous pairs.
 */
final class InitialMatcher {

  private InitialMatcher() {
  }

  /** Scores all pairs, keeps the unambiguous ones that score above 0 and associates them. */
  static MatchSet match(Set left, Set right, InitialComparator comparator,
      InitialSelector selector, ComparisonOptions options, ProgressTracker progress) {
    MatchSet candidates = new MatchSet();
    for (Object a : left) {
      for (Object b : right) {
        float score = comparator.compare((ModelElement) a, (ModelElement) b);
        if (score > 0)
          candidates.add(new Match((ModelElement) a, (ModelElement) b, score));
      }
    }
    MatchSet selected = selector.select(candidates);
    selected.applyTo(options);
    progress.advance(2 * selected.size());
    return selected;
  }
}
