package jaltalio;

/**
 * Base of the Stateflow comparators.
 */
public abstract class StateflowBaseComparator extends BaseComparator {

  protected StateflowBaseComparator(ComparisonOptions options) {
    super(options);
  }

  /** Matches the children of each matched pair, recursively. */
  public MatchSet compareMatchedElements(MatchSet matches, ProgressTracker progress) {
    MatchSet result = new MatchSet();
    for (Match m : matches)
      result.addAllMatches(
          compareCollections(m.getLeft().getChildren(), m.getRight().getChildren(), progress));
    return result;
  }
}
