package jaltalio;

import java.util.LinkedHashMap;

/**
 * The properties of an element: name to value, in insertion order.
 */
public class PropertyMap extends LinkedHashMap<String, ParameterValue> {

  /** The text of the named property, or null when it is missing. */
  public String getString(String name) {
    ParameterValue value = get(name);
    return value == null ? null : value.getValue().asString();
  }
}
