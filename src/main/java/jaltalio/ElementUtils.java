package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a model tree and names its elements.
 */
public final class ElementUtils {

  private ElementUtils() {
  }

  /** The element and everything under it, in pre-order. */
  public static List<ModelElement> collectElements(ModelElement root) {
    List<ModelElement> list = new ArrayList<>();
    collect(root, list);
    return list;
  }

  private static void collect(ModelElement element, List<ModelElement> list) {
    list.add(element);
    for (Object child : element.getChildren())
      collect((ModelElement) child, list);
  }

  /** The element's place in its tree, as child indexes from the root: "e", "e_0", "e_0_2". */
  public static String getElementId(ModelElement element) {
    ModelElement parent = element.getParent();
    if (parent == null)
      return "e";
    return getElementId(parent) + "_" + parent.getChildren().indexOf(element);
  }

  public static String findElementId(ModelElement element) {
    return element == null ? null : getElementId(element);
  }
}
