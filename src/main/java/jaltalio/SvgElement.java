package jaltalio;

/** An element of an inline SVG image. */
public class SvgElement extends HtmlFragment {

  public SvgElement(String tag) {
    super(tag);
  }

  public SvgElement(String tag, XmlNodeList children) {
    super(tag);
    this.children.addAll(children);
  }
}
