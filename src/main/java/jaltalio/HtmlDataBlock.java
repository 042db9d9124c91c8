package jaltalio;

/** A script element whose content is written raw: code, or data of the type it names. */
public class HtmlDataBlock extends HtmlFragment {

  private final String content;

  public HtmlDataBlock(String content) {
    super("script");
    this.content = content;
  }

  @Override
  protected void writeContent(StringBuilder b) {
    b.append(content);
  }
}
