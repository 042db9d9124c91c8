/*
 * Collects, through setters, the state that the report sections read, around a report model and
 * settings fixed at construction. Fields that are never set stay null, or false for the flags.
 * setModels makes the left file and mappings the base when no base is set yet. So in a two-way
 * comparison the base is the left model, while calling setBaseModel first keeps the given base.
 */
package jaltalio;

import java.io.File;

/**
 * What the report sections read: the report model, the settings, the compared files, labels and
 * systems, the flags, the peer review data folder, and the renderer of screenshots. The base
 * model is the left one until a three-way comparison sets it.
 */
public class DiffContext {

  private final DiffReportModel reportModel;
  private final DiffSettings diffSettings;
  /**
   * This stays null unless setAuditProgress is called.
   */
  private AuditProgress auditProgress;
  private File baseModelFile, leftModelFile, rightModelFile;
  private String baseLabel, leftLabel, rightLabel;
  private DataMappings baseMappings, leftMappings, rightMappings;
  private boolean baseBreakLinks, leftBreakLinks, rightBreakLinks;
  private boolean workspaceDiff;
  private File peerReviewDataFolder;
  private ScreenshotEngine screenshotEngine;
  private ModelView leftModelView, rightModelView;

  public DiffContext(DiffReportModel reportModel, DiffSettings diffSettings) {
    this.reportModel = reportModel;
    this.diffSettings = diffSettings;
  }

  public void setModels(File leftModelFile, DataMappings leftMappings, File rightModelFile,
      DataMappings rightMappings) {
    this.leftModelFile = leftModelFile;
    this.leftMappings = leftMappings;
    this.rightModelFile = rightModelFile;
    this.rightMappings = rightMappings;
    // This applies only when no base is set yet: setBaseModel before setModels keeps its base, and
    // after setModels it replaces the left default.
    if (baseModelFile == null)
      setBaseModel(leftModelFile, leftMappings);
  }

  public void setBaseModel(File baseModelFile, DataMappings baseMappings) {
    this.baseModelFile = baseModelFile;
    this.baseMappings = baseMappings;
  }

  /**
   * In a two-way comparison the base label may be null, as in the example.
   */
  public void setLabels(String baseLabel, String leftLabel, String rightLabel) {
    this.baseLabel = baseLabel;
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
  }

  /**
   * Each flag is false until this is called.
   */
  public void setBreakLinks(boolean baseBreakLinks, boolean leftBreakLinks,
      boolean rightBreakLinks) {
    this.baseBreakLinks = baseBreakLinks;
    this.leftBreakLinks = leftBreakLinks;
    this.rightBreakLinks = rightBreakLinks;
  }

  public void setWorkspaceDiff(boolean workspaceDiff) {
    this.workspaceDiff = workspaceDiff;
  }

  public void setAuditProgress(AuditProgress auditProgress) {
    this.auditProgress = auditProgress;
  }

  public void setPeerReviewDataFolder(File peerReviewDataFolder) {
    this.peerReviewDataFolder = peerReviewDataFolder;
  }

  /**
   * The engine and both views are set together; readers get null for all of them until this is
   * called.
   */
  public void setScreenshots(ScreenshotEngine engine, ModelView leftView, ModelView rightView) {
    this.screenshotEngine = engine;
    this.leftModelView = leftView;
    this.rightModelView = rightView;
  }

  public DiffReportModel getReportModel() {
    return reportModel;
  }

  public DiffSettings getDiffSettings() {
    return diffSettings;
  }

  public AuditProgress getAuditProgress() {
    return auditProgress;
  }

  public File getBaseModelFile() {
    return baseModelFile;
  }

  public File getLeftModelFile() {
    return leftModelFile;
  }

  public File getRightModelFile() {
    return rightModelFile;
  }

  public String getBaseLabel() {
    return baseLabel;
  }

  public String getLeftLabel() {
    return leftLabel;
  }

  public String getRightLabel() {
    return rightLabel;
  }

  public DataMappings getBaseMappings() {
    return baseMappings;
  }

  public DataMappings getLeftMappings() {
    return leftMappings;
  }

  public DataMappings getRightMappings() {
    return rightMappings;
  }

  public boolean isBaseBreakLinks() {
    return baseBreakLinks;
  }

  public boolean isLeftBreakLinks() {
    return leftBreakLinks;
  }

  public boolean isRightBreakLinks() {
    return rightBreakLinks;
  }

  public boolean isWorkspaceDiff() {
    return workspaceDiff;
  }

  public File getPeerReviewDataFolder() {
    return peerReviewDataFolder;
  }

  public ScreenshotEngine getScreenshotEngine() {
    return screenshotEngine;
  }

  public ModelView getLeftModelView() {
    return leftModelView;
  }

  public ModelView getRightModelView() {
    return rightModelView;
  }

  /** The URL of images/name on the class path. */
  public String getImagePath(String name) {
    // The image must exist under /images on the class path; otherwise getResource returns null and
    // the toString call throws NullPointerException.
    return DiffContext.class.getResource("/images/" + name).toString();
  }
}
