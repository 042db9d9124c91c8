package jaltalio;

/**
 * A named value: its name is the property "Name", its value the property "Value".
 */
public class ParameterElement extends ModelElement {

  public ParameterElement(String kind, String name, String value) {
    super(kind);
    set("Name", name);
    if (value != null)
      set("Value", value);
  }

  public ParameterValue getValue() {
    return getAttribute("Value");
  }
}
