package jaltalio;

/**
 * The options of the Stateflow pass; they share the associations of the options they wrap.
 */
public class StateflowModel extends ComparisonOptions {

  public StateflowModel(ComparisonOptions options) {
    super(options.getRegistry());
  }
}
