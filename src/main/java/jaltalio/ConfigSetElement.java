package jaltalio;

/**
 * A configuration set section with a value.
 */
public class ConfigSetElement extends SectionElement {

  public ConfigSetElement(String name, String value) {
    super("ConfigSet", name);
    set("Value", value);
  }

  public ParameterValue getValue() {
    return getAttribute("Value");
  }
}
