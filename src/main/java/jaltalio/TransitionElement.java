package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * A component of a configuration section: its children are references and subsections.
 */
public class TransitionElement extends ModelElement {

  public TransitionElement(String name) {
    super("Component");
    set("Name", name);
  }

  public List getReferences() {
    return childrenOf(ReferenceElement.class);
  }

  public List getSubsections() {
    List list = new ArrayList();
    for (Object child : children) {
      if (child instanceof ParameterElement && !(child instanceof ReferenceElement))
        list.add(child);
    }
    return list;
  }
}
