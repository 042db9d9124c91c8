package jaltalio;

import java.io.File;

/** The compared model files; the base file only in a three-way comparison. */
public class ModelFileSet {

  private final File baseFile;
  private final File leftFile;
  private final File rightFile;

  public ModelFileSet(File baseFile, File leftFile, File rightFile) {
    this.baseFile = baseFile;
    this.leftFile = leftFile;
    this.rightFile = rightFile;
  }

  public File getBaseFile() {
    return baseFile;
  }

  public File getLeftFile() {
    return leftFile;
  }

  public File getRightFile() {
    return rightFile;
  }
}
