package jaltalio;

/**
 * The state of one comparison: the associations recorded so far.
 */
public class ComparisonOptions {

  private final AssociationRegistry registry;

  /** In shared mode, the associations come from the one shared map. */
  public ComparisonOptions(boolean sharedMode) {
    this(new AssociationRegistry(sharedMode));
  }

  protected ComparisonOptions(AssociationRegistry registry) {
    this.registry = registry;
  }

  public AssociationRegistry getRegistry() {
    return registry;
  }

  public boolean isAssociated(ModelElement element, Side side) {
    ElementAssociation association = registry.getOrCreate(element);
    return side == Side.LEFT ? association.hasLeft() : association.hasRight();
  }

  public Association getAssociation(ModelElement element, Side side) {
    ElementAssociation association = registry.getOrCreate(element);
    return side == Side.LEFT ? association.getLeft() : association.getRight();
  }

  /** True when a's left association pairs it with b. */
  public boolean areAssociated(ModelElement a, ModelElement b) {
    if (a == null || b == null)
      return false;
    Association association = getAssociation(a, Side.LEFT);
    return association != null && association.getRight() == b;
  }
}
