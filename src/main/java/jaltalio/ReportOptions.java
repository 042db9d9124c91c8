package jaltalio;

/** What a report shows: whether unchanged elements are listed. */
public class ReportOptions {

  private final boolean showUnchanged;

  public ReportOptions(boolean showUnchanged) {
    this.showUnchanged = showUnchanged;
  }

  public boolean isShowUnchanged() {
    return showUnchanged;
  }
}
