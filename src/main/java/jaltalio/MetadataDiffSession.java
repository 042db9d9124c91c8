/*
 * The session for a reopened peer review file. isPeerReview always returns true, and the session
 * keeps the stored metadata for building the report.
 */
package jaltalio;

import com.ensoftcorp.product.simmerge.GitMetadata;

/** A reopened peer review file. */
public class MetadataDiffSession extends DiffSession {

  private final DiffMetadata metadata;

  public MetadataDiffSession(DiffMetadata metadata, GitMetadata gitMetadata) {
    super(gitMetadata);
    this.metadata = metadata;
  }

  @Override
  public boolean isPeerReview() {
    return true;
  }

  public DiffMetadata getMetadata() {
    return metadata;
  }
}
