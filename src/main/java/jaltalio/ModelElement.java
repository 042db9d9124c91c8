package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a compared model: a kind, a parent, children and named properties.
 */
public abstract class ModelElement {

  private final String kind;
  private ModelElement parent;
  protected final List children = new ArrayList();
  private final PropertyMap properties = new PropertyMap();

  protected ModelElement(String kind) {
    this.kind = kind;
  }

  public String getKind() {
    return kind;
  }

  public ModelElement getParent() {
    return parent;
  }

  public List getChildren() {
    return children;
  }

  /** The children that are instances of the type. */
  protected List childrenOf(Class type) {
    List list = new ArrayList();
    for (Object child : children) {
      if (type.isInstance(child))
        list.add(child);
    }
    return list;
  }

  public boolean hasChildren() {
    return !children.isEmpty();
  }

  public PropertyMap getProperties() {
    return properties;
  }

  public String getName() {
    return properties.getString("Name");
  }

  public ParameterValue getAttribute(String name) {
    return properties.get(name);
  }

  /** Sets a property to the given text; a caller building a model uses it. */
  public void set(String name, String text) {
    properties.put(name, new ParameterValue(text));
  }

  public boolean isComparable() {
    return getComparable() != null;
  }

  /** The element's detail element, compared with its counterpart's; none by default. */
  public ModelElement getComparable() {
    return null;
  }

  public <T extends ModelElement> T addChild(T child) {
    ((ModelElement) child).parent = this;
    children.add(child);
    return child;
  }

  @Override
  public String toString() {
    return kind + "(" + getName() + ")";
  }
}
