package jaltalio;

/**
 * The Stateflow pass. Its options are a StateflowModel, which shares the associations of the
 * options it wraps.
 */
public class StateflowComparator extends BaseComparator {

  private final ChartSource left;
  private final ChartSource right;

  public StateflowComparator(ChartSource left, ChartSource right, ComparisonOptions options) {
    super(new StateflowModel(options));
    this.left = left;
    this.right = right;
  }

  public MatchSet compare(ProgressTracker progress) {
    return new ChartComparator(left, right, options).compareCharts(progress);
  }

  public MatchSet compareData(StateflowData left, StateflowData right, ProgressTracker progress) {
    return compareCollections(left.data, right.data, progress);
  }
}
