/*
 * Tests the metrics section, an HTML table that counts added, deleted, changed and unchanged
 * elements for each part of a compared model. The table is followed by a copy-to-Markdown button
 * and an optional audit-progress paragraph. A real comparison of two small models feeds a
 * DiffContext, and the rows helper flattens each table row into a pipe-joined string. In each row
 * the fifth number is added plus deleted plus changed, and the last is that sum as a percentage of
 * all four counts. For the first diagram row, 2+2+0 = 4 of 17 gives 23.53.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class MetricsReportSectionTest {

  /** In1 -> Gain -> Out1; the left has a note, the right gain 3, a Terminator, StopTime 20. */
  private static ModelSource model(boolean right) {
    // The gain differs, a Terminator is added on the right and a note only on the left, so each
    // side has an element the other lacks.
    SystemElement s = TestModels.chain("Gain", right ? "3" : "2");
    if (right)
      TestModels.block(s, "Terminator", "Term", 300);
    else
      s.addChild(new AnnotationElement("note", new Position(0, 80)));
    ConfigParameters p = new ConfigParameters();
    p.set("StopTime", right ? "20" : "10");
    // StopTime 10 against 20 gives the one changed configuration parameter, which makes the
    // configuration row read 1 of 2 changed, or 50.
    return new ModelSource("m",
        new SimulinkData(s, new ModelConfig(new ContainerElement("Cfg", "ConfigSets"), p)), null);
  }

  private static DiffContext compared() {
    return compared(model(false), model(true));
  }

  private static DiffContext compared(ModelSource l, ModelSource r) {
    AssociationSet m = new ModelComparator(l, r, new ComparisonOptions(false), new ComparisonLog())
        .compare(new ProgressTracker());
    return new DiffContext(new DiffReportModel(l.getRoot(), r.getRoot(), m), null);
  }

  private static String build(DiffContext c) {
    return new MetricsReportSection(c, new ReportOptions(false)).build().toString();
  }

  /** The table's rows, each as its cells' markup joined by "|". */
  private static List<String> rows(String html) {
    List<String> rows = new ArrayList<>();
    // The non-greedy groups split one line of markup into rows and cells. Header and data cells
    // are both taken, and their attributes are ignored.
    Matcher tr = Pattern.compile("<tr>(.*?)</tr>").matcher(html);
    while (tr.find()) {
      List<String> cells = new ArrayList<>();
      Matcher td = Pattern.compile("<t[hd][^>]*>(.*?)</t[hd]>").matcher(tr.group(1));
      while (td.find())
        cells.add(td.group(1));
      rows.add(String.join("|", cells));
    }
    return rows;
  }

  @Test
  void buildsTableButtonAndAuditParagraph() throws Exception {
    DiffContext c = compared();
    c.setAuditProgress(new AuditProgress(3, 8, 2));
    String html = build(c);

    // Gain 2 -> 3 is a deleted and an added parameter; the note is deleted, Term added.
    List<String> rows = rows(html);
    // The header row is skipped. In the total row, 2+2+1 = 5 differences over 2+2+1+14 = 19
    // elements gives 26.32, and the empty chart row shows 0 rather than a division by zero.
    assertEquals(List.of("Configuration Parameters|0|0|1|1|1|50", "Simulink|2|2|0|13|4|23.53",
        "Stateflow|0|0|0|0|0|0", "All Elements|2|2|1|14|5|26.32"), rows.subList(1, rows.size()));
    String header = html.substring(html.indexOf("<tr>"), html.indexOf("</tr>"));
    // The header is built only from th cells.
    assertFalse(header.contains("<td"));
    List<String> alts = new ArrayList<>();
    Matcher th = Pattern.compile("<th[^>]* alt=\"([^\"]*)\"").matcher(header);
    while (th.find())
      alts.add(th.group(1));
    // The four icon columns carry added, deleted, changed and unchanged as alt text, with the
    // changed symbol written as a numeric character reference.
    assertEquals(List.of("+", "-", "&#0916", "="), alts);
    Matcher img = Pattern.compile("<img src=\"([^\"]*)\"").matcher(header);
    for (int i = 0; i < 4; i++) {
      assertTrue(img.find());
      // Each icon URL must resolve and open, so the images are reachable from the page.
      URI.create(img.group(1)).toURL().openStream().close();
    }
    // Splitting on "<th" gives one piece more than there are cells: seven header cells, the label
    // column plus one per number column.
    assertEquals(7, header.split("<th").length - 1);

    assertTrue(html.contains("<table class=\"metrics-table\" id=\"metrics-table-id\""));
    assertTrue(html.contains("onclick=\"copyTableToMarkdown()\""));
    assertTrue(html.contains("<script>        function copyTableToMarkdown() {"));
    // AuditProgress(3, 8, 2) is shown as 3 of 10, the total being 8 plus 2, and 3 of 10 is 30
    // percent.
    assertTrue(html.endsWith("<p class=\"audit-progress\" id=\"audit-progress-id\">"
        + "Audit progress: 3 of 10 items audited (30%)</p></div>"));
  }

  /** The model with a model workspace holding the variables, each given as name=value. */
  private static ModelSource withWorkspace(boolean right, String... variables) {
    ModelSource m = model(right);
    // The workspace is added as a child of the model root, and each variable becomes a named,
    // valued child of it.
    ModelElement ws =
        m.getRoot().addChild(new ClassedElement("ModelWorkspace", "Simulink.ModelWorkspace"));
    for (String v : variables) {
      ModelElement e = ws.addChild(new ClassedElement("Variable", "double"));
      e.set("Name", v.split("=")[0]);
      e.set("Value", v.split("=")[1]);
    }
    return m;
  }

  @Test
  void workspaceRowOnlyWithElements() {
    assertFalse(build(compared()).contains("Workspace"));
    DiffContext c = compared(withWorkspace(false, "k=1", "n=2"),
        withWorkspace(true, "k=5", "n=2", "t=3"));
    // Row 4 follows the header, configuration, diagram and chart rows, so the workspace row comes
    // just before the total. k changed, t was added and n is unchanged; 2 differences over 1+0+1+2
    // = 4 gives 50.
    assertEquals("Workspace Variables|1|0|1|2|2|50", rows(build(c)).get(4));
  }

  @Test
  void noAuditParagraphWhenNothingAudited() {
    DiffContext c = compared();
    // The paragraph is left out both when no progress is set and when nothing has been audited
    // yet.
    assertFalse(build(c).contains("audit-progress\""));
    c.setAuditProgress(new AuditProgress(0, 8, 2));
    assertFalse(build(c).contains("audit-progress\""));
  }

  @Test
  void matchedPairIsChangedOnlyWhenItsPropertiesDiffer() {
    SystemElement l = new SystemElement("s"), r = new SystemElement("s");
    BlockElement a = TestModels.block(l, "Gain", "A", 0), b = TestModels.block(l, "Gain", "B", 0);
    BlockElement a2 = TestModels.block(r, "Gain", "A", 9), b2 = TestModels.block(r, "Gain", "B2", 0);
    // The associations are built by hand instead of by a comparison, so the test controls exactly
    // which pairs exist.
    AssociationSet m = new AssociationSet();
    m.addAssociation(new Association(l, r, 1));
    m.addAssociation(new Association(a, a2, 1));
    m.addAssociation(new Association(b, b2, 1));
    // A pair outside the two trees is left out: C is deleted.
    BlockElement c = TestModels.block(l, "Gain", "C", 0);
    m.addAssociation(new Association(c, new BlockElement("Gain", "C", null), 1));
    DiffContext ctx = new DiffContext(new DiffReportModel(l, r, m), null);
    // Row 2 is the diagram row: 0 added, C deleted, and of the three matched pairs one changed and
    // two unchanged, so 2 differences over 4 gives 50.
    assertEquals("Simulink|0|1|1|2|2|50", rows(build(ctx)).get(2));
  }
}
