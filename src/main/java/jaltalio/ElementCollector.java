package jaltalio;

import java.util.ArrayList;
import java.util.List;

/** Lists the diffs of a report model in tree order. */
public final class ElementCollector {

  private ElementCollector() {
  }

  /** The diffs in tree order; the unchanged ones only when the options show them. */
  public static List<ElementDiff> collect(DiffReportModel model, ReportOptions options) {
    List<ElementDiff> diffs = new ArrayList<>();
    collect(model.getRootDiff(), options, diffs);
    return diffs;
  }

  private static void collect(ElementDiff diff, ReportOptions options, List<ElementDiff> diffs) {
    if (diff.getStatus() != ElementDiff.Status.UNCHANGED || options.isShowUnchanged())
      diffs.add(diff);
    for (ElementDiff child : diff.getChildren())
      collect(child, options, diffs);
  }
}
