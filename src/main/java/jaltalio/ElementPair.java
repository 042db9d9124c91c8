package jaltalio;

/** A left element and the right one that corresponds to it; either may be null. */
public class ElementPair {

  private final ModelElement leftElement;
  private final ModelElement rightElement;

  public ElementPair(ModelElement leftElement, ModelElement rightElement) {
    this.leftElement = leftElement;
    this.rightElement = rightElement;
  }

  public ModelElement getLeftElement() {
    return leftElement;
  }

  public ModelElement getRightElement() {
    return rightElement;
  }
}
