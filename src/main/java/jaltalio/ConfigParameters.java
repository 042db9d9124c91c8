package jaltalio;

/**
 * The configuration parameters of a model, as properties.
 */
public class ConfigParameters extends ModelElement {

  public ConfigParameters() {
    super("ConfigParameters");
  }
}
