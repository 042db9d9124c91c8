/*
 * Tests the HTML index page of a report, built either from a fresh two-way comparison of model
 * files or from metadata saved by an earlier review. Attributes of the page are read back with a
 * regex helper, absent ones as null. The embedded data script is checked three ways: its chk
 * attribute must be the hex SHA-256 of its text, the text must be Base64 of a zstd-compressed tar,
 * and the tar's entry names and contents must match. The filter registry singleton and the
 * work-directory system property are global, so each test's changes to them are undone afterwards.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.*;

import com.ensoftcorp.product.simmerge.AppPaths;
import com.ensoftcorp.product.simmerge.ComparisonMode;
import com.ensoftcorp.product.simmerge.GitMetadata;
import com.ibm.icu.text.DateFormat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.zstandard.ZstdCompressorInputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HtmlIndexReportTest {

  /**
   * JUnit gives each test method a new empty directory, so the model files and the peer review
   * folder never carry over between tests.
   */
  @TempDir
  File dir;

  @AfterEach
  void reset() {
    // The filter registry is a process-wide singleton; a filter left here would appear as an extra
    // filters/ entry in another test's archive.
    FilterRegistry.getInstance().getFilters().clear();
    System.clearProperty(AppPaths.WORK_DIRECTORY);
  }

  /**
   * The model holds the three-block chain with the given gain, plus a Terminator at x 300 when
   * term is true. It has no configuration and no chart data.
   */
  private static ModelSource model(String gain, boolean term) {
    SystemElement s = TestModels.chain("Gain", gain);
    if (term)
      TestModels.block(s, "Terminator", "Term", 300);
    return new ModelSource("m", new SimulinkData(s, null), null);
  }

  /** A new two-way comparison of left.mdl and right.mdl, its peer review data in dir/prdata. */
  private DiffContext context(ModelSource l, ModelSource r) throws IOException {
    // Runs a full comparison with its own association registry, so each call starts with no
    // earlier pairs.
    AssociationSet m = new ModelComparator(l, r, new ComparisonOptions(false), new ComparisonLog())
        .compare(new ProgressTracker());
    DiffContext c = new DiffContext(new DiffReportModel(l.getRoot(), r.getRoot(), m),
        new DiffSettings(ComparisonMode.TWO_WAY));
    File lf = new File(dir, "left.mdl"), rf = new File(dir, "right.mdl"), pr = new File(dir, "prdata");
    // The files must exist on disk because the report copies them into the archive. Their
    // one-letter contents are checked after unpacking.
    Files.writeString(lf.toPath(), "L");
    Files.writeString(rf.toPath(), "R");
    pr.mkdir();
    c.setModels(lf, new DataMappings(l.getSimulink().system), rf,
        new DataMappings(r.getSimulink().system));
    // Only the left label is set, so leftLabel appears on the page and rightLabel is left out.
    c.setLabels(null, "before", null);
    c.setPeerReviewDataFolder(pr);
    c.setScreenshots(new ScreenshotEngine(), new ModelView("left"), new ModelView("right"));
    return c;
  }

  private static String build(DiffSession s, DiffContext c, ReportOutput out) {
    return new HtmlIndexReport(s, c, new ScreenshotOptions(20, 10), new ReportOptions(false), out)
        .build().toString();
  }

  /**
   * Returns the value of the first name="..." attribute in the markup, or null if there is none.
   * The leading space keeps the name from matching the tail of a longer attribute name.
   */
  private static String attr(String html, String name) {
    Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(html);
    return m.find() ? m.group(1) : null;
  }

  /**
   * Lowercase hex SHA-256 of the UTF-8 bytes, the same form as the page's chk attribute.
   */
  private static String sha(String text) throws Exception {
    return HexFormat.of().formatHex(
        MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
  }

  /**
   * Every git field is filled, so any attribute missing from the emitted block shows that field
   * was lost.
   */
  private static GitMetadata git() {
    GitMetadata g = new GitMetadata();
    g.repoLocalPath = "/repo";
    g.leftPath = "l";
    g.rightPath = "r";
    g.leftCommitHash = "1";
    g.rightCommitHash = "2";
    return g;
  }

  @Test
  void newComparisonPacksMainData() throws Exception {
    File work = new File(dir, "work");
    work.mkdir();
    // A file of this name in the work directory is expected in the archive under the same name,
    // next to the model files.
    Files.writeString(new File(work, "WSDiff_baseWS.xml").toPath(), "<ws/>");
    System.setProperty(AppPaths.WORK_DIRECTORY, work.getPath());
    FilterRegistry.getInstance().addFilter(new Filter("f1", "hide lines"));
    ModelSource l = model("2", false), r = model("3", true);
    DiffContext c = context(l, r);
    ReportOutput out = new ReportOutput();
    // The true flag given to this session appears below as peerReview="true" on auditData. The
    // empty GitMetadata produces no git block.
    String html = build(new FileDiffSession(new ModelFileSet(null, c.getLeftModelFile(),
        c.getRightModelFile()), true, new GitMetadata()), c, out);

    assertEquals("twoWay", attr(html, "diffMode"));
    assertFalse(attr(html, "created").isEmpty());
    // A fresh comparison has a creation time but an empty update time; only a reopened review
    // fills updated.
    assertEquals("", attr(html, "updated"));
    assertEquals(c.getRightModelFile().getAbsolutePath(), attr(html, "rightModelPath"));
    assertEquals("before", attr(html, "leftLabel"));
    assertNull(attr(html, "rightLabel"));
    assertNull(attr(html, "leftSubsystem"));
    // A two-way comparison leaves out every base attribute, while the left and right break-links
    // flags are still written as false.
    assertNull(attr(html, "baseModelPath"));
    assertNull(attr(html, "baseBreakLinks"));
    assertEquals("false", attr(html, "leftBreakLinks"));
    assertFalse(html.contains("gitMetadata"));

    // The pattern requires the auditTags and auditData scripts to follow the data script directly.
    // This pins their order, and it pins the empty audit tags of a new review.
    Matcher d = Pattern.compile("<script id=\"data\" type=\"text/plain\" chk=\"(\\w+)\">([^<]+)"
        + "</script><script id=\"auditTags\" type=\"text/xml\"><auditTags/></script>"
        + "<script id=\"auditData\" type=\"text/xml\"><auditData peerReview=\"true\"/>").matcher(html);
    assertTrue(d.find());
    assertEquals(sha(d.group(2)), d.group(1));
    // mainDataLength counts the Base64 text on the page, not the decoded or decompressed bytes.
    assertEquals(d.group(2).length(), out.statistics.mainDataLength);
    Map<String, String> files = new TreeMap<>();
    // The decoding runs in layers, Base64 to zstd to tar. Each entry's bytes are read as UTF-8
    // text keyed by entry name.
    try (TarArchiveInputStream tar = new TarArchiveInputStream(new ZstdCompressorInputStream(
        new ByteArrayInputStream(Base64.getDecoder().decode(d.group(2)))))) {
      // getNextEntry moves to the next entry, and readAllBytes then reads only that entry's data.
      for (TarArchiveEntry e; (e = tar.getNextEntry()) != null;)
        files.put(e.getName(), new String(tar.readAllBytes(), StandardCharsets.UTF_8));
    }
    TreeSet<String> names = new TreeSet<>(List.of("leftmodel/left.mdl", "rightmodel/right.mdl",
        "WSDiff_baseWS.xml", "filters/f1", "data.log"));
    // Each element on each side is expected to have its own screenshot, named by its element id.
    for (ModelElement e : ElementUtils.collectElements(l.getRoot()))
      names.add("leftscreenshots/" + ElementUtils.getElementId(e) + ".svg");
    for (ModelElement e : ElementUtils.collectElements(r.getRoot()))
      names.add("rightscreenshots/" + ElementUtils.getElementId(e) + ".svg");
    // The count is 5 fixed entries, 14 left screenshots and 15 right ones; the right has one more
    // element, the Terminator. A TreeSet drops repeated names, so this count also shows that the
    // element ids are distinct.
    assertEquals(5 + 14 + 15, names.size());
    assertEquals(names, files.keySet());
    assertEquals("R", files.get("rightmodel/right.mdl"));
    assertEquals("hide lines", files.get("filters/f1"));
    // e_0_5 is the Terminator's id, as the data.log line below ties that id to Block Term.
    assertTrue(files.get("rightscreenshots/e_0_5.svg").contains("right: Block(Term)"));
    assertTrue(files.get("data.log").contains("right\te_0_5\tBlock\tTerm\n"));
    File pr = c.getPeerReviewDataFolder();
    // The screenshot folders are reported inside the peer review folder, left then right.
    assertEquals(List.of(new File(pr, "leftscreenshots"), new File(pr, "rightscreenshots")),
        out.getScreenshotFolders());
    // No compressed copy of the peer review folder is left beside it.
    assertFalse(new File(dir, "prdata.tar.zst").exists());
  }

  @Test
  void reopenedReviewKeepsCreatedDateAndMainData() throws Exception {
    // The saved attributes describe a three-way review, although the context passed below is
    // two-way. The assertions show the saved values win.
    Map<String, String> a = Map.of("diffMode", "threeWay", "created", "Jan 2, 2020, 3:04 PM",
        "baseModelPath", "/m/b.mdl", "leftModelPath", "/m/l.mdl", "rightModelPath", "/m/r.mdl");
    // No report model is given, because a reopened review takes its main data from the saved
    // metadata.
    DiffContext c = new DiffContext(null, new DiffSettings(ComparisonMode.TWO_WAY));
    String html = build(new MetadataDiffSession(new DiffMetadata(a, "QUJD"), new GitMetadata()), c,
        new ReportOutput());

    assertEquals("threeWay", attr(html, "diffMode"));
    assertEquals("Jan 2, 2020, 3:04 PM", attr(html, "created"));
    // updated is written in ICU's medium-date, short-time form. Parsing it back and comparing it
    // with now within two minutes shows it is set at build time.
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
    long updated = df.parse(attr(html, "updated")).getTime();
    assertTrue(Math.abs(updated - System.currentTimeMillis()) < 120_000);
    assertEquals("/m/b.mdl", attr(html, "baseModelPath"));
    assertEquals("/m/l.mdl", attr(html, "leftModelPath"));
    assertEquals("false", attr(html, "baseBreakLinks"));
    // The saved main data is written unchanged, and chk is the SHA-256 of that same text.
    assertTrue(html.contains("<script id=\"data\" type=\"text/plain\" chk=\"" + sha("QUJD")
        + "\">QUJD</script>"));
    // A session rebuilt from metadata reports peerReview as false.
    assertTrue(html.contains("<auditData peerReview=\"false\"/>"));
  }

  @Test
  void optionalAttributesLeftOutWhenNullOrEmpty() {
    Map<String, String> a = new HashMap<>(Map.of("diffMode", "twoWay", "created", "x",
        "leftModelPath", "/l", "rightModelPath", "/r", "leftLabel", "", "rightSubsystem", "s/A"));
    DiffSession s = new MetadataDiffSession(new DiffMetadata(a, "QQ=="), new GitMetadata());
    String html = build(s, new DiffContext(null, null), new ReportOutput());
    // The empty leftLabel is left out just as the missing rightLabel is, so empty and null are
    // treated alike.
    assertNull(attr(html, "leftLabel"));
    assertNull(attr(html, "rightLabel"));
    assertEquals("s/A", attr(html, "rightSubsystem"));
    assertNull(attr(html, "baseModelPath"));
    assertNull(attr(html, "baseBreakLinks"));
    assertFalse(html.contains("gitMetadata"));
    // With every git field filled, the block is written with the attributes in this fixed order.
    s = new MetadataDiffSession(new DiffMetadata(a, "QQ=="), git());
    assertTrue(build(s, new DiffContext(null, null), new ReportOutput())
        .contains("<script id=\"gitMetadata\" repoLocalPath=\"/repo\" leftPath=\"l\" "
            + "rightPath=\"r\" leftCommitHash=\"1\" rightCommitHash=\"2\"></script>"));
  }

  @Test
  void uncommittedRightSideWritesGitBlockWithEmptyHash() throws Exception {
    DiffContext c = context(model("2", false), model("2", false));
    GitMetadata g = git();
    // A null commit hash for an uncommitted side is written as an empty attribute value, and the
    // block is still emitted.
    g.rightCommitHash = null;
    ModelFileSet files = new ModelFileSet(null, c.getLeftModelFile(), c.getRightModelFile());
    String html = build(new FileDiffSession(files, true, g), c, new ReportOutput());
    assertTrue(html.contains("<script id=\"gitMetadata\" repoLocalPath=\"/repo\" leftPath=\"l\" "
        + "rightPath=\"r\" leftCommitHash=\"1\" rightCommitHash=\"\"></script>"));
  }

  @Test
  void uncopyableModelFileFailsTheIndex() throws Exception {
    DiffContext c = context(model("2", false), model("2", false));
    // The left model file does not exist, so copying it into the archive fails.
    ModelFileSet files = new ModelFileSet(null, new File(dir, "gone.mdl"), c.getRightModelFile());
    // The copy failure surfaces as IllegalStateException from build rather than as a page with
    // missing data.
    assertThrows(IllegalStateException.class,
        () -> build(new FileDiffSession(files, false, git()), c, new ReportOutput()));
  }
}
