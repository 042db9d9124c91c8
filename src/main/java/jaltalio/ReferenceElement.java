package jaltalio;

/**
 * A named value that refers to a target element.
 */
public class ReferenceElement extends ParameterElement {

  private final ReferenceTarget target;

  public ReferenceElement(String name, String value, ReferenceTarget target) {
    super("Reference", name, value);
    this.target = target;
  }

  public ReferenceTarget getTarget() {
    return target;
  }
}
