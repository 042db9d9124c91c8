/*
 * Matches the blocks of the two root systems first, then appends the matches of the two
 * configurations, and returns everything as one MatchSet.
 */
package jaltalio;

/**
 * The Simulink pass: the root systems, then the configurations.
 */
public class SimulinkComparator extends BaseComparator {

  private final SimulinkData left;
  private final SimulinkData right;

  public SimulinkComparator(SimulinkData left, SimulinkData right, ComparisonOptions options) {
    super(options);
    this.left = left;
    this.right = right;
  }

  public MatchSet compare(ProgressTracker progress) {
    MatchSet result = new BlockMatcher(left.system, right.system, options).matchBlocks(progress);
    // Configurations are compared only when both sides have one; otherwise the result holds only
    // the block matches.
    if (left.config != null && right.config != null)
      result.addAllMatches(
          new ModelSectionComparator(left.config, right.config, options).compareModel(progress));
    return result;
  }
}
