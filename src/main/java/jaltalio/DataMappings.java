/*
 * Wraps a compared system and lists each element under it by its element id.
 */
package jaltalio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A compared system and the elements under it, by element id.
 */
public class DataMappings {

  private final SystemElement system;

  public DataMappings(SystemElement system) {
    this.system = system;
  }

  public SystemElement getSystem() {
    return system;
  }

  public Map<String, ModelElement> getEntries() {
    // The map keeps traversal order; when two elements share an id, the later one replaces the
    // earlier but keeps its position.
    Map<String, ModelElement> entries = new LinkedHashMap<>();
    for (ModelElement element : ElementUtils.collectElements(system))
      entries.put(ElementUtils.getElementId(element), element);
    return entries;
  }
}
