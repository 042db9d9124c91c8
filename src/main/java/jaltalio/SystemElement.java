package jaltalio;

import java.util.List;

/**
 * A system: its children are blocks, annotations and lines.
 */
public class SystemElement extends ModelElement {

  public SystemElement(String name) {
    super("System");
    set("Name", name);
  }

  public List getBlocks() {
    return childrenOf(BlockElement.class);
  }

  public List getAnnotations() {
    return childrenOf(AnnotationElement.class);
  }

  public List getElements() {
    return getBlocks();
  }
}
