package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds charts and named Stateflow objects in a chart source.
 */
public final class ChartLookup {

  private ChartLookup() {
  }

  /** The charts strictly below the source's root; a block's own chart is its root. */
  public static List<ChartElement> getCharts(ChartSource source) {
    List<ChartElement> charts = new ArrayList<>();
    List<ModelElement> elements = ElementUtils.collectElements(source.getRoot());
    for (ModelElement element : elements.subList(1, elements.size())) {
      if (element instanceof ChartElement)
        charts.add((ChartElement) element);
    }
    return charts;
  }

  /** The named object of that name under the source's root, or null. */
  public static NamedBlock findNamedBlock(ChartSource source, String name) {
    for (ModelElement element : ElementUtils.collectElements(source.getRoot())) {
      if (element instanceof NamedBlock && name.equals(element.getName()))
        return (NamedBlock) element;
    }
    return null;
  }
}
