/*
 * Turns a file into its absolute path text, resolved against the current directory.
 */
package com.ensoftcorp.module.util;

import java.io.File;

public final class PathUtils {

  private PathUtils() {
  }

  public static String toPathString(File file) {
    return file.getAbsolutePath();
  }
}
