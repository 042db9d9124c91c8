/*
 * A div fragment wrapping one given child; a null child is skipped on output.
 */
package jaltalio;

public class HtmlDiv extends HtmlFragment {

  public HtmlDiv(HtmlFragment content) {
    super("div");
    addChild(content);
  }
}
