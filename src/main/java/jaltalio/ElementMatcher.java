package jaltalio;

/** Decides whether a pair matches, and the score that a match gets. */
public interface ElementMatcher {
  boolean isMatch(ModelElement left, ModelElement right);

  float getWeight();
}
