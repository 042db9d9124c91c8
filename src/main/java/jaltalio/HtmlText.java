/*
 * A text node: toString skips the null tag and writes only the escaped text.
 */
package jaltalio;

/** Text, escaped when written. */
public class HtmlText extends HtmlFragment {

  private final String text;

  public HtmlText(Object text) {
    super(null);
    this.text = String.valueOf(text);
  }

  @Override
  public String toString() {
    return escape(text);
  }
}
