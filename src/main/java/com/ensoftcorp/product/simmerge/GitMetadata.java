package com.ensoftcorp.product.simmerge;

/**
 * Where the compared models come from in a git repository. repoUrl, basePath and baseCommitHash
 * are optional.
 */
public class GitMetadata {

  public String repoUrl;
  public String repoLocalPath;
  public String leftPath;
  public String rightPath;
  public String leftCommitHash;
  public String rightCommitHash;
  public String basePath;
  public String baseCommitHash;

  /** True when the models were found in a local repository. */
  public boolean isAvailable() {
    return repoLocalPath != null;
  }
}
