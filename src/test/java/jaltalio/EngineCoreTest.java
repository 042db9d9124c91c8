/*
 * Tests the core matching engine on parameter objects that differ only in Name and Value. It
 * covers the solver that pairs left and right elements above a score threshold, the match set that
 * settles pairs competing for one element, and the registry that records accepted pairs.
 * ComparisonOptions carries the recorded associations from call to call, so a later solver run
 * over the same options sees earlier pairs. Options built with true share one registry; options
 * built with false each get their own.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EngineCoreTest {

  /**
   * Builds a parameter object whose only distinguishing properties are Name and Value, so the
   * comparator's score depends on these two alone.
   */
  private static ClassedElement object(String name, String value) {
    ClassedElement e = new ClassedElement("Object", "Simulink.Parameter");
    e.set("Name", name);
    e.set("Value", value);
    return e;
  }

  @Test
  void solverKeepsTheBestPairsAboveTheThresholdAndAssociatesThem() {
    ClassedElement a = object("a", "1"), b = object("b", "2");
    ClassedElement a1 = object("a", "1"), a2 = object("a", "9");
    ComparisonOptions options = new ComparisonOptions(false);

    // a-a1 1.0 beats a-a2 0.83; b-a2 (0.67) is under the threshold.
    MatchingSolver solver = new MatchingSolver(List.of(a, b), List.of(a1, a2), options);
    // The threshold 0.7 admits a-a1 and a-a2, and a-a1 wins. It rejects b-a2, so only one match
    // survives and only that pair is written into options.
    solver.run(new DefaultComparator(), 0.7f, new ProgressTracker());
    assertEquals(Set.of(new Match(a, a1, 1f)), solver.getMatches());
    assertTrue(options.areAssociated(a, a1));
    // b is unassociated because its one candidate scored under 0.7, not because it lost to another
    // pair.
    assertFalse(options.isAssociated(b, Side.LEFT));
    // a2 stays free because a took a1 and b's score was too low; a losing candidate gets no
    // association.
    assertFalse(options.isAssociated(a2, Side.RIGHT));

    // A second run leaves a and a1 alone, so b pairs with a2 at a lower threshold.
    solver = new MatchingSolver(List.of(a, b), List.of(a1, a2), options);
    solver.run(new DefaultComparator(), 0.6f, new ProgressTracker());
    assertEquals(Set.of(new Match(b, a2, 0f)), solver.getMatches());
    // The first run's pair stays recorded after the second run, so associations accumulate in
    // options across solvers.
    assertTrue(options.areAssociated(a, a1));
  }

  @Test
  void markConflictsKeepsEqualScoresAndDropsLowerOnes() {
    ClassedElement x = object("x", "1");
    ClassedElement y1 = object("x", "1"), y2 = object("x", "1"), y3 = object("x", "1");
    ComparisonOptions options = new ComparisonOptions(false);
    // Only the lower-scoring pair is associated beforehand, so the test can check that dropping a
    // match also removes its association.
    Match low = new Match(x, y3, 0.8f);
    low.associate(options);
    MatchSet set = new MatchSet();
    set.add(new Match(x, y1, 0.9f));
    set.add(new Match(x, y2, 0.9f));
    set.add(low);

    // x is claimed by three matches: two tie at 0.9 and one has 0.8. Resolution keeps every match
    // sharing the top score and discards the rest.
    set.markConflicts(options);
    assertEquals(2, set.size());
    assertFalse(set.getItems().contains(low));
    // x had been associated only through the dropped match, and the kept ties were not associated
    // by markConflicts, so x ends up with no association.
    assertFalse(options.isAssociated(x, Side.LEFT));
    assertFalse(options.isAssociated(y3, Side.RIGHT));
  }

  @Test
  void sharedRegistriesSeeOneAnothersAssociationsOwnOnesDoNot() {
    ClassedElement a = object("a", "1"), b = object("a", "1");
    try {
      ComparisonOptions first = new ComparisonOptions(true);
      ComparisonOptions second = new ComparisonOptions(true);
      new Match(a, b, 1f).associate(first);
      // first and second were built with true, so a pair associated through first is visible
      // through second.
      assertTrue(second.areAssociated(a, b));

      ComparisonOptions own = new ComparisonOptions(false);
      ComparisonOptions other = new ComparisonOptions(false);
      ClassedElement c = object("c", "1"), d = object("c", "1");
      new Match(c, d, 1f).associate(own);
      assertTrue(own.areAssociated(c, d));
      // A registry built with false sees nothing recorded through another false registry.
      assertFalse(other.isAssociated(c, Side.LEFT));
    } finally {
      // Placed in finally so it runs even when an assertion above fails; the instance is
      // discarded, so only its constructor's effects matter.
      new AssociationRegistry(false);
    }
  }
}
