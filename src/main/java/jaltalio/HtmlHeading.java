/*
 * Builds the tag from the level, so level 2 gives h2, around one child.
 */
package jaltalio;

public class HtmlHeading extends HtmlFragment {

  public HtmlHeading(int level, HtmlFragment content) {
    super("h" + level);
    addChild(content);
  }
}
