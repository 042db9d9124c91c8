package jaltalio;

/**
 * Scores the first, sure pairs of blocks: port blocks with the same port number score 1, blocks
 * of the same type and name score as ElementComparator does, all others 0.
 */
class InitialComparator extends ElementComparator {

  InitialComparator(BlockMatcher owner) {
    super(owner);
  }

  @Override
  public float compare(ModelElement a, ModelElement b) {
    BlockElement aB = (BlockElement) a;
    BlockElement bB = (BlockElement) b;
    if (sameIdentifier(aB, bB))
      return 1.0f;
    if (compatibleTypes(aB, bB) && aB.getName().equals(bB.getName()))
      return super.compare(a, b);
    return 0.0f;
  }
}
