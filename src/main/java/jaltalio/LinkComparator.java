package jaltalio;

/**
 * Compares the library links of two blocks and what they hold, as the generic pass compares two
 * roots.
 */
public class LinkComparator extends GenericComparator {

  public LinkComparator(BlockLink left, BlockLink right, ComparisonOptions options) {
    super(left, right, options);
  }
}
