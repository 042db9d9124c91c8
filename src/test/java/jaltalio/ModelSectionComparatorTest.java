/*
 * Tests the configuration-section comparator on a tree running from the configuration root through
 * a configuration set and a components container down to a named transition. The transition holds
 * a reference, a StopTime parameter and a nested options container. compareModel returns a match
 * set and also records associations in the shared options, reaching the reference targets and the
 * parameter objects. Sections of other types fall back to the default comparator, and a transition
 * whose name differs is left unpaired.
 */
package jaltalio;

import static jaltalio.TestModels.partner;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ModelSectionComparatorTest {

  private final ComparisonOptions options = new ComparisonOptions(false);

  /** root -> config set -> Components -> Solver(reference, StopTime, Options -> Inner -> Tol). */
  private static ContainerElement config(String value, String stopTime) {
    ContainerElement root = new ContainerElement("Configurations", "ConfigSets");
    ConfigSetElement set = root.addChild(new ConfigSetElement("Configuration", "active"));
    ContainerElement components = set.addChild(new ContainerElement("Components", "Components"));
    TransitionElement solver = components.addChild(new TransitionElement("Solver"));
    // The solver's Value differs between the two sides (ode45 against ode23), yet the solver is
    // still paired; the value does not block the match.
    solver.set("Value", value);
    solver.addChild(new ReferenceElement("Target", "grt", new ReferenceTarget("grt.tlc")));
    solver.addChild(new ParameterElement("Parameter", "StopTime", stopTime));
    ContainerElement sub = solver.addChild(new ContainerElement("Options", "Options"));
    TransitionElement inner = sub.addChild(new TransitionElement("Inner"));
    inner.addChild(new ParameterElement("Parameter", "Tol", "1e-3"));
    return root;
  }

  private static ModelElement at(ModelElement e, int... path) {
    for (int i : path)
      e = (ModelElement) e.getChildren().get(i);
    return e;
  }

  private MatchSet compare(ModelConfig left, ModelConfig right) {
    return new ModelSectionComparator(left, right, options).compareModel(new ProgressTracker());
  }

  @Test
  void compareModelPairsSectionsComponentsReferencesAndSubsections() {
    ConfigParameters lp = new ConfigParameters();
    ConfigParameters rp = new ConfigParameters();
    ContainerElement l = config("ode45", "10");
    ContainerElement r = config("ode23", "20");
    MatchSet result = compare(new ModelConfig(l, lp), new ModelConfig(r, rp));

    // Paths from the root: the set, Components, Solver, the reference, the Options container,
    // Inner and the Tol parameter. Index 1 under Solver, StopTime, is left out because its value
    // differs.
    int[][] paired = {{}, {0}, {0, 0}, {0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 2},
        {0, 0, 0, 2, 0}, {0, 0, 0, 2, 0, 0}};
    for (int[] p : paired)
      assertTrue(result.getItems().contains(new Match(at(l, p), at(r, p), 1)), Arrays.toString(p));
    ReferenceElement ref = (ReferenceElement) at(l, 0, 0, 0, 0);
    // Pairing the references also associates their targets, though the targets are not children in
    // the tree.
    assertEquals(((ReferenceElement) at(r, 0, 0, 0, 0)).getTarget(), partner(options, ref.getTarget()));
    // The configuration parameter objects passed beside the trees are associated as well.
    assertEquals(rp, partner(options, lp));
    assertNull(partner(options, at(l, 0, 0, 0, 1)));
    assertNull(options.getAssociation(at(r, 0, 0, 0, 1), Side.RIGHT));
    // The match set holds ten matches: the eight path pairs above and two more, while the
    // unmatched StopTime parameters add none.
    assertEquals(10, result.size());
  }

  @Test
  void otherSectionsFallBackToDefaultComparator() {
    ContainerElement l = new ContainerElement("Configurations", "ConfigSets");
    // The left has a hardware section but no configuration set, so the default comparator is the
    // only way to pair these sections.
    SectionChild board = l.addChild(new SectionChild("Hardware", "board"));
    board.addChild(new ParameterElement("Parameter", "Word", "8"));
    ContainerElement r = new ContainerElement("Configurations", "ConfigSets");
    r.addChild(new ConfigSetElement("Configuration", "active"));
    SectionChild board2 = r.addChild(new SectionChild("Hardware", "board2"));
    board2.addChild(new ParameterElement("Parameter", "Word", "8"));
    compare(new ModelConfig(l, null), new ModelConfig(r, null));

    // board and board2 differ in name yet pair, and so do their Word parameters of equal value.
    assertEquals(board2, partner(options, board));
    assertEquals(at(board2, 0), partner(options, at(board, 0)));
  }

  @Test
  void transitionWithOtherNameIsNotMatched() {
    ContainerElement l = config("ode45", "10");
    ContainerElement r = config("ode45", "10");
    // Renaming only the transition leaves everything above it identical on both sides.
    at(r, 0, 0, 0).set("Name", "Solver2");
    compare(new ModelConfig(l, null), new ModelConfig(r, null));

    assertEquals(at(r, 0, 0), partner(options, at(l, 0, 0)));
    // The Components containers still pair, but the renamed transition gets no partner and neither
    // do the children below it.
    assertNull(partner(options, at(l, 0, 0, 0)));
  }
}
