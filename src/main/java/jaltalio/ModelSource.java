package jaltalio;

/**
 * A whole model. Its root holds the root system, the configuration and the chart source; a
 * caller adds the other (generic) elements to the root.
 */
public class ModelSource {

  private final ModelElement root;
  private final SimulinkData simulink;
  private final StateflowData stateflow;

  public ModelSource(String name, SimulinkData simulink, StateflowData stateflow) {
    this.root = new ClassedElement("Model", "Simulink.BlockDiagram");
    root.set("Name", name);
    this.simulink = simulink;
    this.stateflow = stateflow;
    root.addChild(simulink.system);
    if (simulink.config != null) {
      root.addChild(simulink.config.root);
      if (simulink.config.configParameters != null)
        root.addChild(simulink.config.configParameters);
    }
    if (stateflow != null)
      root.addChild(stateflow.chart);
  }

  public ModelElement getRoot() {
    return root;
  }

  public SimulinkData getSimulink() {
    return simulink;
  }

  public StateflowData getStateflow() {
    return stateflow;
  }

  public int elementCount() {
    return ElementUtils.collectElements(root).size() - 1;
  }
}
