package jaltalio;

import com.ensoftcorp.product.simmerge.GitMetadata;

/** A comparison that a report is made for. */
public abstract class DiffSession {

  private final GitMetadata gitMetadata;

  protected DiffSession(GitMetadata gitMetadata) {
    this.gitMetadata = gitMetadata;
  }

  /** True for a reopened peer review file, false for a new comparison. */
  public abstract boolean isPeerReview();

  public GitMetadata getGitMetadata() {
    return gitMetadata;
  }
}
