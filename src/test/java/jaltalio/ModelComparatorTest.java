/*
 * Tests the whole-model comparison and the chart comparison on small models. Each model holds a
 * three-block chain, a subsystem block hosting a chart with data "u" and states, a configuration
 * tree and a parameter object at the root. Results are checked in two places: through the returned
 * association or match set, and through the associations recorded in the shared options field. The
 * checks show that each element gets at most one partner, that a missing chart section on one side
 * is tolerated, and that a chart keeps the pairing its host block earned even against an identical
 * twin.
 */
package jaltalio;

import static jaltalio.TestModels.partner;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModelComparatorTest {

  /**
   * JUnit makes a new test instance per method by default, so each test starts with an options
   * object holding no associations.
   */
  private final ComparisonOptions options = new ComparisonOptions(false);

  /** A machine whose one chart, hosted by the block, holds data "u" and the named states. */
  private static ChartSource machine(BlockElement host, String... states) {
    // The chart sits under a machine, with its data as the first child and the states after it.
    // The host links to the chart, and the returned source wraps the whole machine.
    NamedBlock machine = new NamedBlock("machine", "m");
    ChartElement chart = machine.addChild(new ChartElement("Logic", host));
    chart.addChild(new NamedBlock("data", "u"));
    for (String s : states)
      chart.addChild(new NamedBlock("state", s));
    host.setChart(new ChartSource(chart));
    return new ChartSource(machine);
  }

  /** A subsystem block with the chart's data "u" as parameter. */
  private static BlockElement host(SystemElement system) {
    // The block holds an inner system first and then a "u" parameter, so index 1 of the host is
    // the parameter paired with the chart data.
    BlockElement host = TestModels.block(system, "SubSystem", "Logic", 300);
    host.addChild(new SystemElement("Logic"));
    host.addChild(new BlockDefinition("u", "1"));
    return host;
  }

  private static ModelSource model(String gain, boolean stateflow) {
    SystemElement system = TestModels.chain("Gain", gain);
    ChartSource machine = machine(host(system), "Idle", "Active");
    ContainerElement config = new ContainerElement("Configurations", "ConfigSets");
    config.addChild(new ConfigSetElement("Configuration", "active"))
        .addChild(new ContainerElement("Components", "Components"))
        .addChild(new TransitionElement("Solver"))
        .addChild(new ParameterElement("Parameter", "StopTime", "10"));
    StateflowData data = new StateflowData(machine, List.of(new NamedBlock("data", "k")));
    ModelSource model = new ModelSource("m", new SimulinkData(system, new ModelConfig(config,
        new ConfigParameters())), stateflow ? data : null);
    // The parameter object is added last among the root's children, after whatever the source's
    // construction put there.
    model.getRoot().addChild(new ClassedElement("Object", "Simulink.Parameter")).set("Name", "K");
    return model;
  }

  /**
   * Walks down the tree by child index, one index per level.
   */
  private static ModelElement at(ModelElement e, int... path) {
    for (int i : path)
      e = (ModelElement) e.getChildren().get(i);
    return e;
  }

  private AssociationSet compare(ModelSource left, ModelSource right) {
    return new ModelComparator(left, right, options, new ComparisonLog()).compare(new ProgressTracker());
  }

  /** The right elements that the result pairs with the left one. */
  private static List<ModelElement> partners(AssociationSet result, Object left) {
    List<ModelElement> list = new ArrayList<>();
    for (Object o : result.getAssociations())
      if (((Association) o).getLeft() == left)
        list.add(((Association) o).getRight());
    return list;
  }

  @Test
  void compareChartsMatchesChartsStatesAndHostBlocks() {
    BlockElement lh = host(new SystemElement("s"));
    BlockElement rh = host(new SystemElement("s"));
    ChartSource l = machine(lh, "Idle", "Active");
    ChartSource r = machine(rh, "Idle", "Running", "Done");
    ModelElement lc = at(l, 0, 0);
    ModelElement rc = at(r, 0, 0);
    // Active on the left and Running on the right share the label "run", so they can pair even
    // though their names differ; Done has no counterpart.
    at(lc, 2).set("Label", "run");
    at(rc, 2).set("Label", "run");
    MatchSet result = new ChartComparator(l, r, options).compareCharts(new ProgressTracker());

    ModelElement[][] pairs = {{l, r}, {at(l, 0), at(r, 0)}, {lc, rc}, {at(lc, 0), at(rc, 0)},
        {at(lc, 1), at(rc, 1)}, {at(lc, 2), at(rc, 2)}, {at(lh, 1), at(rh, 1)}};
    for (ModelElement[] p : pairs)
      assertTrue(result.getItems().contains(new Match(p[0], p[1], 1)), p[0].toString());
    assertNull(options.getAssociation(at(rc, 3), Side.RIGHT));
    // The host blocks are associated as a side effect of comparing the charts they host.
    assertEquals(rh, partner(options, lh));
  }

  @Test
  void compareMatchesEachElementOnce() {
    ModelSource l = model("2", true);
    ModelSource r = model("3", true);
    AssociationSet result = compare(l, r);

    List<ModelElement> le = ElementUtils.collectElements(l.getRoot());
    List<ModelElement> re = ElementUtils.collectElements(r.getRoot());
    // Root child 0 is the system, its child 1 the gain block and that block's child 0 the gain
    // value, which differs (2 against 3) and so has no partner.
    ModelElement gain = at(l.getRoot(), 0, 1, 0);
    for (int i = 0; i < le.size(); i++)
      assertEquals(le.get(i) == gain ? List.of() : List.of(re.get(i)), partners(result, le.get(i)),
          le.get(i).toString());
    assertEquals(r.getStateflow().data, partners(result, l.getStateflow().data.get(0)));
  }

  @Test
  void compareWithoutStateflowOnOneSide() {
    ModelSource l = model("2", true);
    ModelSource r = model("2", false);
    AssociationSet result = compare(l, r);

    assertEquals(List.of(r.getSimulink().system), partners(result, l.getSimulink().system));
    // The parameter object is root child 4 on the left but 3 on the right, because the left root
    // holds one more child when chart data is present; it is still paired.
    assertEquals(List.of(at(r.getRoot(), 3)), partners(result, at(l.getRoot(), 4)));
    // With no chart section on the right, the left chart stays unassociated rather than failing
    // the comparison.
    assertNull(partner(options, l.getStateflow().chart));
  }

  @Test
  void laterPassesKeepSimulinkPairs() {
    ModelSource l = model("2", true);
    ModelSource r = model("2", true);
    ModelElement machine = r.getStateflow().chart.getRoot();
    ModelElement hosted = at(machine, 0);
    // Renaming the hosted chart and adding an unhosted twin with the same children means a match
    // by content alone would prefer the twin.
    hosted.set("Name", "Other");
    ChartElement twin = machine.addChild(new ChartElement("Logic", null));
    for (Object s : hosted.getChildren())
      twin.addChild(new NamedBlock(((ModelElement) s).getKind(), ((ModelElement) s).getName()));
    AssociationSet result = compare(l, r);

    // The left chart pairs with the renamed hosted chart, since its host block was already paired
    // in the diagram pass.
    assertEquals(List.of(hosted), partners(result, at(l.getStateflow().chart, 0, 0)));
    assertNull(options.getAssociation(twin, Side.RIGHT));
  }
}
