package jaltalio;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the one shared element-to-association map, and writes the data mappings of a peer
 * review file.
 */
public final class DataMappingSerializer {

  private static final DataMappingSerializer INSTANCE = new DataMappingSerializer();

  private final Map<ModelElement, ElementAssociation> associations = new HashMap<>();

  private DataMappingSerializer() {
  }

  public static DataMappingSerializer getInstance() {
    return INSTANCE;
  }

  public ElementAssociation getElementAssociation(ModelElement element) {
    return associations.computeIfAbsent(element, e -> new ElementAssociation());
  }

  /** One line per entry and side: the side, the element id, the element's kind and name. */
  public String serialize(Map<String, ModelElement> base, Map<String, ModelElement> left,
      Map<String, ModelElement> right) {
    StringBuilder b = new StringBuilder();
    write(b, "base", base);
    write(b, "left", left);
    write(b, "right", right);
    return b.toString();
  }

  private static void write(StringBuilder b, String side, Map<String, ModelElement> entries) {
    for (Map.Entry<String, ModelElement> entry : entries.entrySet()) {
      ModelElement element = entry.getValue();
      b.append(side).append('\t').append(entry.getKey()).append('\t').append(element.getKind())
          .append('\t').append(element.getName()).append('\n');
    }
  }
}
