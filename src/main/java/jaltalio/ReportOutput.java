package jaltalio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What building a report produced beside the document: its figures and screenshot folders. */
public class ReportOutput {

  public static class Statistics {
    public int mainDataLength;
    public long screenshotTimeMillis;
  }

  public final Statistics statistics = new Statistics();
  private final List<File> screenshotFolders = new ArrayList<>();

  public void addScreenshotFolders(File leftFolder, File rightFolder) {
    screenshotFolders.add(leftFolder);
    screenshotFolders.add(rightFolder);
  }

  public List<File> getScreenshotFolders() {
    return screenshotFolders;
  }
}
