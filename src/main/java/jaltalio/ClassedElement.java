package jaltalio;

/**
 * A generic element of a given class (property "$ClassName").
 */
public class ClassedElement extends ModelElement {

  public ClassedElement(String kind, String className) {
    super(kind);
    set("$ClassName", className);
  }
}
