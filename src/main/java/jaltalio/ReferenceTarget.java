package jaltalio;

/**
 * The element that a reference points at.
 */
public class ReferenceTarget extends ModelElement {

  public ReferenceTarget(String name) {
    super("Target");
    set("Name", name);
  }
}
