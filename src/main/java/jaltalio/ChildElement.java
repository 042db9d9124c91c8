package jaltalio;

/**
 * Supertype of everything a system holds: blocks, annotations and lines.
 */
public abstract class ChildElement extends ModelElement {

  protected ChildElement(String kind) {
    super(kind);
  }
}
