package jaltalio;

/**
 * The configuration of a model: the root container of its sections and its parameters.
 */
public class ModelConfig {

  public final ContainerElement root;
  public final ConfigParameters configParameters;

  public ModelConfig(ContainerElement root, ConfigParameters configParameters) {
    this.root = root;
    this.configParameters = configParameters;
  }
}
