package jaltalio;

/** A section of a report: a div that holds the section's parts. */
public class HtmlDocument extends HtmlFragment {

  public HtmlDocument() {
    super("div");
  }
}
