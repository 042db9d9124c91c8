/*
 * Matches the charts that lie strictly below each source's root using MatchingSolver with
 * DefaultComparator. It then compares the contents of each matched pair through the base class and
 * merges those matches into the same result.
 */
package jaltalio;

/**
 * Matches the charts of two chart sources, and their contents.
 */
public class ChartStructureComparator extends StateflowBaseComparator {

  private final ChartSource left;
  private final ChartSource right;

  public ChartStructureComparator(ChartSource left, ChartSource right, ComparisonOptions options) {
    super(options);
    this.left = left;
    this.right = right;
  }

  public MatchSet compare(ProgressTracker progress) {
    MatchingSolver solver = new MatchingSolver(ChartLookup.getCharts(left),
        ChartLookup.getCharts(right), options);
    solver.run(new DefaultComparator(), 0.5f, progress);
    MatchSet result = new MatchSet(solver.getMatches());
    // The contents are compared only after the chart matches exist, as compareMatchedElements
    // works from those pairs.
    result.addAllMatches(compareMatchedElements(result, progress));
    return result;
  }
}
