/*
 * Exercises block matching and block comparison on small models built in code: chains with
 * annotations, textless annotations, lines with free ends, a subsystem host, a branching neighbour
 * search, integrator ports and the special cases of element scores. Every case uses fresh
 * ComparisonOptions(false) and a new ProgressTracker.
 */
package jaltalio;

import static jaltalio.TestModels.block;
import static jaltalio.TestModels.line;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BlockMatcherTest {

  /**
   * Looks the pair up by building a Match with score 0 and testing containment, so the check
   * depends on how Match defines equality.
   */
  private static void matched(MatchSet s, Object l, Object r) {
    assertTrue(s.getItems().contains(new Match((ModelElement) l, (ModelElement) r, 0)), l + "~" + r);
  }

  /**
   * Compares by identity on both sides, so the element must appear in no match at all.
   */
  private static void unmatched(MatchSet s, Object e) {
    assertTrue(s.getItems().stream().noneMatch(m -> m.getLeft() == e || m.getRight() == e), "" + e);
  }

  private static MatchSet compare(BlockElement l, BlockElement r) {
    return new BlockComparator(l, r, new ComparisonOptions(false)).compareBlocks(new ProgressTracker());
  }

  @Test
  void matchBlocksMatchesRenamedGainLinesAndAnnotation() {
    SystemElement l = TestModels.chain("Gain", "2"), r = TestModels.chain("Gain2", "3");
    l.addChild(new AnnotationElement("note", new Position(100, 80)));
    // At the same place, the texts differ by one edit, a textSimilarity of 1 - 1/5 = 0.8, and the
    // test expects them paired.
    r.addChild(new AnnotationElement("note!", new Position(100, 80)));
    // Exists only on the right, so it must stay out of every match.
    BlockElement added = block(r, "Terminator", "Term", 300);
    MatchSet s = new BlockMatcher(l, r, new ComparisonOptions(false)).matchBlocks(new ProgressTracker());
    List lc = l.getChildren(), rc = r.getChildren();
    matched(s, l, r);
    for (int i = 0; i < 6; i++) // In1, Gain, Out1, two lines, annotation
      matched(s, lc.get(i), rc.get(i));
    BlockElement lIn = (BlockElement) lc.get(0), lGain = (BlockElement) lc.get(1);
    BlockElement rIn = (BlockElement) rc.get(0), rGain = (BlockElement) rc.get(1);
    matched(s, lIn.getParameters().get(0), rIn.getParameters().get(0));
    matched(s, lGain.getInputs().get(0), rGain.getInputs().get(0));
    unmatched(s, rGain.getParameters().get(0));
    unmatched(s, added);
  }

  private static MatchSet matchBlocks(SystemElement l, SystemElement r) {
    return new BlockMatcher(l, r, new ComparisonOptions(false)).matchBlocks(new ProgressTracker());
  }

  @Test
  void annotationsWithoutTextPairWithEachOtherOnly() {
    SystemElement l = new SystemElement("l"), r = new SystemElement("r");
    AnnotationElement l1 = l.addChild(new AnnotationElement(null, new Position(0, 0)));
    AnnotationElement l2 = l.addChild(new AnnotationElement(null, new Position(300, 0)));
    AnnotationElement lt = l.addChild(new AnnotationElement("note", new Position(100, 80)));
    AnnotationElement r1 = r.addChild(new AnnotationElement(null, new Position(0, 0)));
    AnnotationElement r2 = r.addChild(new AnnotationElement(null, new Position(300, 0)));
    // rt sits exactly where r1 does, while lt is 128 units away (hypot of 100 and 80), yet the
    // text pair must still join and the textless annotations pair among themselves.
    AnnotationElement rt = r.addChild(new AnnotationElement("note", new Position(0, 0)));
    MatchSet s = matchBlocks(l, r);
    matched(s, l1, r1);
    matched(s, l2, r2);
    matched(s, lt, rt);
  }

  @Test
  void linesWithFreeEndsPairWithTheirCounterparts() {
    SystemElement l = TestModels.chain("Gain", "2"), r = TestModels.chain("Gain", "2");
    BlockElement lGain = (BlockElement) l.getChildren().get(1);
    BlockElement rGain = (BlockElement) r.getChildren().get(1);
    // Gives each Gain an input 2 for the free-source line to end at; since getReference skips
    // lines without a source, that port stays external.
    lGain.addChild(new PortElement(PortElement.IN, "2", null));
    rGain.addChild(new PortElement(PortElement.IN, "2", null));
    LineElement lOne = l.addChild(new LineElement(null, "1", lGain, "2")); // free source
    LineElement rOne = r.addChild(new LineElement(null, "1", rGain, "2"));
    // A line attached at neither end, still expected to pair with its right twin.
    LineElement lNone = l.addChild(new LineElement(null, "3", null, null));
    LineElement rNone = r.addChild(new LineElement(null, "3", null, null));
    MatchSet s = matchBlocks(l, r);
    matched(s, lOne, rOne);
    matched(s, lNone, rNone);
  }

  /**
   * Builds a subsystem block with children of each kind the block comparison handles; two hosts
   * differ only in the control port's signal.
   */
  private static BlockElement host(String signal) {
    BlockElement b = new BlockElement("SubSystem", "Sub", new Position(0, 0));
    b.addChild(new PortElement(PortElement.IN, "1", null));
    b.addChild(new PortElement(PortElement.OUT, "1", "y")).addChild(new BlockRefElement("Sub/Out1"));
    b.addChild(new PortElement(PortElement.CONTROL, "1", signal));
    b.addChild(new BlockDefinition("Idle", null));
    b.addChild(TestModels.chain("Gain", "2"));
    b.addChild(new BlockLink("lib/Sub"));
    b.addChild(new SubsystemElement()).addChild(new BlockEntry("Out1"));
    ChartElement chart = new ChartElement("Sub", b);
    chart.addChild(new NamedBlock("state", "Idle"));
    b.setChart(new ChartSource(chart));
    return b;
  }

  @Test
  void compareBlocksMatchesPortsParametersContentsChartLinkAndDetails() {
    BlockElement l = host("en"), r = host("en2");
    MatchSet s = compare(l, r);
    PortElement lOut = (PortElement) l.getOutputs().get(0), rOut = (PortElement) r.getOutputs().get(0);
    matched(s, l.getInputs().get(0), r.getInputs().get(0));
    matched(s, lOut, rOut);
    matched(s, lOut.getChildren().get(0), rOut.getChildren().get(0));
    // The control ports differ in signal, en against en2, and the right one is expected to stay
    // unmatched.
    unmatched(s, r.getControlPorts().get(0));
    matched(s, l.getParameters().get(0), r.getParameters().get(0));
    matched(s, l.getSubsystem().getBlocks().get(1), r.getSubsystem().getBlocks().get(1));
    matched(s, l.getChart().getRoot().getChildren().get(0), r.getChart().getRoot().getChildren().get(0));
    matched(s, l.getLink(), r.getLink());
    matched(s, l.getComparable().getBlocks().get(0), r.getComparable().getBlocks().get(0));
  }

  @Test
  void searchBranchesOnEqualCandidatesAndKeepsTheLargestBranch() {
    SystemElement l = new SystemElement("l"), r = new SystemElement("r");
    BlockElement lc = block(l, "Constant", "C", 0), lg = block(l, "Gain", "Gain", 100);
    line(l, lc, lg);
    line(l, lg, block(l, "Outport", "Out1", 200));
    BlockElement rc = block(r, "Constant", "C1", 0);
    BlockElement g2 = r.addChild(new BlockElement("Gain", "Gain2", new Position(100, 50)));
    // The two right gains share a type and sit at mirrored heights, so only their neighbours tell
    // them apart: the constant feeds Gain1, not Gain2.
    BlockElement g1 = r.addChild(new BlockElement("Gain", "Gain1", new Position(100, -50)));
    BlockElement ro = block(r, "Outport", "Out1", 200);
    line(r, g2, ro); // Gain2 is met first and ties with Gain1
    line(r, rc, g1);
    line(r, g1, ro);
    MatchSet s = new BlockMatcher(l, r, new ComparisonOptions(false)).matchBlocks(new ProgressTracker());
    // The branch through Gain1 also pairs the constants, so it holds more matches, the first thing
    // the search ranks by, and Gain2 is left out.
    matched(s, lg, g1);
    matched(s, lc, rc);
    unmatched(s, g2);
  }

  private static BlockElement integrator(String saturation, String... ports) {
    BlockElement b = new BlockElement("DiscreteIntegrator", "DI", new Position(0, 0));
    b.addChild(new BlockDefinition("ShowStatePort", "on"));
    b.addChild(new BlockDefinition("ShowSaturationPort", saturation));
    for (String p : ports)
      b.addChild(new BlockDefinition(p, null));
    return b;
  }

  private static Object port(BlockElement b, int i) {
    // Parameters 0 and 1 are the two flags, so port i is at index i + 1, e.g. port 1 at index 2.
    return b.getParameters().get(i + 1); // port "i"
  }

  @Test
  void integratorStatePortPairsAcrossNumbersByTheSaturationFlag() {
    BlockElement off = integrator("off", "1", "2"), on = integrator("on", "1", "2", "3");
    MatchSet s = compare(off, on);
    // When only one side shows saturation, port 2 of the other side pairs with its port 3, and its
    // own port 2 has no partner.
    matched(s, port(off, 1), port(on, 1));
    matched(s, port(off, 2), port(on, 3));
    unmatched(s, port(on, 2));
    // Swapping the sides must give the same pairing.
    s = compare(on, off);
    matched(s, port(on, 3), port(off, 2));
    unmatched(s, port(on, 2));
    BlockElement on2 = integrator("on", "1", "2", "3");
    s = compare(on, on2);
    // With equal flags the ports pair by number.
    matched(s, port(on, 2), port(on2, 2));
    matched(s, port(on, 3), port(on2, 3));
  }

  private static float score(BlockElement a, BlockElement b, ComparisonOptions o) {
    // The BlockMatcher over null systems only serves to build the ElementComparator; the score
    // comes from compare alone.
    return new ElementComparator(new BlockMatcher(null, null, o)).compare(a, b);
  }

  /**
   * Two same-type blocks with different names in separate systems, each given one definition, so
   * only the type and the values vary between calls.
   */
  private static float score(String type, String param, String lv, String rv) {
    BlockElement a = block(new SystemElement("l"), type, "B", 0);
    BlockElement b = block(new SystemElement("r"), type, "B1", 0);
    a.addChild(new BlockDefinition(param, lv));
    b.addChild(new BlockDefinition(param, rv));
    return score(a, b, new ComparisonOptions(false));
  }

  @Test
  void elementScoreSpecialCases() {
    // A Sum block with equal inputs gives the base score that the cases below are written against.
    float base = score("Sum", "Inputs", "++", "++");
    // Equal Gain or Constant values add base of the remaining gap: a base of 0.5 would give 0.5 +
    // 0.5 * 0.5 = 0.75.
    assertEquals(base + (1 - base) * base, score("Gain", "Gain", "2", "2"), 1e-6);
    assertEquals(base + (1 - base) * base, score("Constant", "Value", "1", "1"), 1e-6);
    // Equal From tags add only 70 % of that: a base of 0.5 would give 0.5 + 0.5 * 0.35 = 0.675.
    assertEquals(base + (1 - base) * 0.7f * base, score("From", "GotoTag", "A", "A"), 1e-6);
    // Different Goto tags scale the base down by 0.75.
    assertEquals(0.75f * base, score("Goto", "GotoTag", "A", "B"), 1e-6);
    // For Logic operators, AND against OR keeps 0.8 of the base, and any pair involving NOT keeps
    // only 0.6.
    assertEquals(0.8f * base, score("Logic", "Operator", "AND", "OR"), 1e-6);
    assertEquals(0.6f * base, score("Logic", "Operator", "AND", "NOT"), 1e-6);
    assertEquals(0.6f * base, score("Logic", "Operator", "NOT", "OR"), 1e-6);
    SystemElement ls = new SystemElement("l"), rs = new SystemElement("r");
    BlockElement p = block(ls, "Inport", "In1", 0), q = block(rs, "Inport", "In1", 0);
    BlockElement a = ls.addChild(new InportShadowBlock("B", new Position(0, 0), p));
    BlockElement b = rs.addChild(new InportShadowBlock("B1", new Position(0, 0), q));
    ComparisonOptions o = new ComparisonOptions(false);
    // Shadow blocks whose inports are not yet associated score 0.
    assertEquals(0f, score(a, b, o));
    // Associating the inports lifts the shadow score to 0.7 + 0.3 * base, e.g. 0.85 for a base of
    // 0.5.
    new Match(p, q, 1).associate(o);
    assertEquals(0.7f + 0.3f * base, score(a, b, o), 1e-6);
  }
}
