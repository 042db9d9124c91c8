package com.ensoftcorp.product.simmerge;

import java.io.File;

/** The folders of the program. */
public final class AppPaths {

  /** The system property that names the work directory. */
  public static final String WORK_DIRECTORY = "jaltalio.workDirectory";

  private AppPaths() {
  }

  /** The folder named by the system property jaltalio.workDirectory, else the current one. */
  public static File getWorkDirectory() {
    return new File(System.getProperty(WORK_DIRECTORY, "."));
  }
}
