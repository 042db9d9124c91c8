package jaltalio;

/**
 * Scores two lines by their ends: 0.4 for associated sources, 0.4 for associated destinations,
 * and 0.2 times the share of equal properties.
 */
class LineComparator extends ScoringComparatorBase implements ElementComparison {

  final BlockMatcher owner;

  LineComparator(BlockMatcher owner) {
    this.owner = owner;
  }

  @Override
  public float compare(ModelElement a, ModelElement b) {
    LineElement left = (LineElement) a;
    LineElement right = (LineElement) b;
    float ret = 0.2f * score(left, right);
    if (owner.options.areAssociated(left.getSource(), right.getSource()))
      ret += 0.4f;
    if (owner.options.areAssociated(left.getDestination(), right.getDestination()))
      ret += 0.4f;
    return ret;
  }
}
