package jaltalio;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Pairs the elements of two collections. Elements already associated (the left ones on the
 * left, the right ones on the right) take no part; the best pairs are kept and associated.
 */
public class MatchingSolver {

  private final Collection left;
  private final Collection right;
  private final ComparisonOptions options;
  private Set<Match> matches = new LinkedHashSet<>();

  public MatchingSolver(Collection left, Collection right, ComparisonOptions options) {
    this.left = left;
    this.right = right;
    this.options = options;
  }

  /** Keeps the pairs scoring at least the threshold; of conflicting pairs the higher wins. */
  public void run(ElementComparison comparison, float threshold, ProgressTracker progress) {
    MatchSet candidates = new MatchSet();
    for (Object l : left) {
      ModelElement leftElement = (ModelElement) l;
      if (options.isAssociated(leftElement, Side.LEFT))
        continue;
      for (Object r : right) {
        ModelElement rightElement = (ModelElement) r;
        if (options.isAssociated(rightElement, Side.RIGHT))
          continue;
        float score = comparison.compare(leftElement, rightElement);
        if (score >= threshold)
          candidates.add(new Match(leftElement, rightElement, score));
      }
    }
    candidates.removeConflicts();
    candidates.applyTo(options);
    matches = new LinkedHashSet<>(candidates.getItems());
    progress.advance(2 * matches.size());
  }

  /** Keeps the pairs that the matcher accepts, each scored with its weight. */
  public void run(ElementMatcher matcher, ProgressTracker progress) {
    run((a, b) -> matcher.isMatch(a, b) ? matcher.getWeight() : Float.NEGATIVE_INFINITY,
        -Float.MAX_VALUE, progress);
  }

  public Set<Match> getMatches() {
    return matches;
  }
}
