package jaltalio;

import com.ensoftcorp.product.simmerge.GitMetadata;

/** A new comparison of model files. */
public class FileDiffSession extends DiffSession {

  private final ModelFileSet modelFiles;
  private final boolean workspaceResults;

  public FileDiffSession(ModelFileSet modelFiles, boolean workspaceResults,
      GitMetadata gitMetadata) {
    super(gitMetadata);
    this.modelFiles = modelFiles;
    this.workspaceResults = workspaceResults;
  }

  @Override
  public boolean isPeerReview() {
    return false;
  }

  public ModelFileSet getModelFiles() {
    return modelFiles;
  }

  /** True when the workspace variables were compared too. */
  public boolean hasWorkspaceResults() {
    return workspaceResults;
  }
}
