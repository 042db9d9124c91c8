package jaltalio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of an HTML document: a tag, its attributes, classes and children. toString writes
 * the markup; a null child is skipped.
 */
public class HtmlFragment {

  private final String tag;
  private final Map<String, String> attributes = new LinkedHashMap<>();
  private final List<String> classes = new ArrayList<>();
  protected final List<HtmlFragment> children = new ArrayList<>();

  public HtmlFragment(String tag) {
    this.tag = tag;
  }

  public void setId(String id) {
    setAttribute("id", id);
  }

  public void setAttribute(String name, String value) {
    attributes.put(name, value);
  }

  public void addClass(String name) {
    classes.add(name);
  }

  public void addChild(HtmlFragment child) {
    children.add(child);
  }

  /** Writes what lies between the tags: the children's markup. */
  protected void writeContent(StringBuilder b) {
    for (HtmlFragment child : children) {
      if (child != null)
        b.append(child);
    }
  }

  /** Elements such as img have no content and no end tag. */
  protected boolean isVoid() {
    return false;
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder("<").append(tag);
    if (!classes.isEmpty())
      writeAttribute(b, "class", String.join(" ", classes));
    for (Map.Entry<String, String> attribute : attributes.entrySet())
      writeAttribute(b, attribute.getKey(), attribute.getValue());
    b.append('>');
    if (isVoid())
      return b.toString();
    writeContent(b);
    return b.append("</").append(tag).append('>').toString();
  }

  /**
   * Attribute values are written as given, but for the quote that would end them; a null value is
   * written empty.
   */
  private static void writeAttribute(StringBuilder b, String name, String value) {
    b.append(' ').append(name).append("=\"")
        .append(value == null ? "" : value.replace("\"", "&quot;")).append('"');
  }

  static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
