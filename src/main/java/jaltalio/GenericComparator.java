package jaltalio;

/**
 * The generic pass: the two model roots and whatever under them is not matched yet.
 */
public class GenericComparator extends BaseComparator {

  private final ModelElement left;
  private final ModelElement right;

  public GenericComparator(ModelElement left, ModelElement right, ComparisonOptions options) {
    super(options);
    this.left = left;
    this.right = right;
  }

  public MatchSet compare(ProgressTracker progress) {
    MatchSet result = new MatchSet();
    result.add(compareElements(left, right, progress));
    result.addAllMatches(compareCollections(left.getChildren(), right.getChildren(), progress));
    return result;
  }
}
