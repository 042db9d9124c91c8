package jaltalio;

/**
 * The Simulink part of a model: its root system and its configuration.
 */
public class SimulinkData {

  public final SystemElement system;
  public final ModelConfig config;

  public SimulinkData(SystemElement system, ModelConfig config) {
    this.system = system;
    this.config = config;
  }
}
