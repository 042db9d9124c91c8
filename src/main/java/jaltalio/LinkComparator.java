package jaltalio;

/**
 * Compares the library links of two blocks and what they hold.
 */
public class LinkComparator extends BaseComparator {

  private final BlockLink left;
  private final BlockLink right;

  public LinkComparator(BlockLink left, BlockLink right, ComparisonOptions options) {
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
