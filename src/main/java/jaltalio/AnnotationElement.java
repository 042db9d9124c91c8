/*
 * A system child that keeps its text as the Text property and its position as a fixed field.
 */
package jaltalio;

/**
 * A text or note annotation of a system.
 */
public class AnnotationElement extends ChildElement {

  private final Position position;

  public AnnotationElement(String text, Position position) {
    super("Annotation");
    // When the text is null, no Text property is set at all.
    if (text != null)
      set("Text", text);
    this.position = position;
  }

  public ParameterValue getContent() {
    return getAttribute("Text");
  }

  public ParameterValue getAnnotationType() {
    return getAttribute("AnnotationType");
  }

  public Position getPosition() {
    return position;
  }
}
