/*
 * An img fragment with a src and extra attributes, written as a void element with no content and
 * no end tag.
 */
package jaltalio;

import java.util.Map;

public class HtmlImage extends HtmlFragment {

  public HtmlImage(String source, Map<String, String> attributes) {
    super("img");
    setAttribute("src", source);
    // These are applied after src, so an entry named src replaces it but keeps its first position.
    attributes.forEach(this::setAttribute);
  }

  @Override
  protected boolean isVoid() {
    return true;
  }
}
