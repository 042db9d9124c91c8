package jaltalio;

/**
 * A named container of configuration elements; "PropName" tells what it holds.
 */
public class ContainerElement extends ParameterElement {

  public ContainerElement(String name, String propName) {
    super("Container", name, null);
    set("PropName", propName);
  }

  public ParameterValue getProperty() {
    return getAttribute("PropName");
  }
}
