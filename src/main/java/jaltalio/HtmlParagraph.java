/*
 * A p fragment wrapping one given child, which is skipped on output when null.
 */
package jaltalio;

public class HtmlParagraph extends HtmlFragment {

  public HtmlParagraph(HtmlFragment content) {
    super("p");
    addChild(content);
  }
}
