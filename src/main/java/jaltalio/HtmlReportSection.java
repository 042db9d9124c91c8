/*
 * The base for report sections. Subclasses build a section document and an extra fragment from the
 * shared diff context and the report options. Each section uses its own Messages instance for
 * text.
 */
package jaltalio;

import com.ensoftcorp.product.simmerge.l10n.messages.Messages;

/**
 * A section of the diff report, built from the diff context.
 */
public abstract class HtmlReportSection {

  protected final DiffContext diffState;
  protected final ReportOptions reportOptions;
  private final Messages messages = new Messages();

  protected HtmlReportSection(DiffContext diffState, ReportOptions reportOptions) {
    this.diffState = diffState;
    this.reportOptions = reportOptions;
  }

  public abstract HtmlDocument build();

  public abstract HtmlFragment getAdditionalSection();

  protected Messages messages() {
    return messages;
  }
}
