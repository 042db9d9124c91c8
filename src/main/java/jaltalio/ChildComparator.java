package jaltalio;

/**
 * Scores two children of a system: 0 for different classes, else the share of equal properties.
 */
class ChildComparator extends ComparatorBase implements ElementComparison {

  final BlockMatcher owner;

  ChildComparator(BlockMatcher owner) {
    this.owner = owner;
  }

  @Override
  public float compare(ModelElement a, ModelElement b) {
    if (!a.getClass().equals(b.getClass()))
      return 0.0f;
    return score(a, b);
  }
}
