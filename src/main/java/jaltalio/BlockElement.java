/*
 * A system block that holds its type and name as properties and its position as a field, and finds
 * its ports, parameters, subsystem and library link by scanning its children by class. Ports are
 * then split by their kind into inputs, outputs and control ports. The chart is not a child; it is
 * kept in a field set through setChart.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of a system. Its children are its ports, parameters (BlockDefinition), subsystem,
 * library link and details; its chart is held apart, as the chart lies in the Stateflow tree.
 */
public class BlockElement extends ChildElement {

  private final Position position;
  /**
   * This stays null until setChart is called; hasContent counts it.
   */
  private ChartSource chart;

  public BlockElement(String type, String name, Position position) {
    super("Block");
    set("BlockType", type);
    set("Name", name);
    this.position = position;
  }

  public String getType() {
    return getProperties().getString("BlockType");
  }

  public Position getPosition() {
    return position;
  }

  /** The text of the block's library link, or null. */
  public String getReference() {
    BlockLink link = getLink();
    return link == null ? null : link.getName();
  }

  public List getParameters() {
    return childrenOf(BlockDefinition.class);
  }

  /**
   * Returns the value of the first parameter whose name matches, or null when none does; the name
   * must not be null.
   */
  public ParameterValue getParameter(String name) {
    for (Object p : getParameters()) {
      BlockDefinition def = (BlockDefinition) p;
      if (name.equals(def.getName()))
        return def.getValue();
    }
    return null;
  }

  public List getPorts() {
    return childrenOf(PortElement.class);
  }

  public List getInputs() {
    return portsOf(PortElement.IN);
  }

  public List getOutputs() {
    return portsOf(PortElement.OUT);
  }

  public List getControlPorts() {
    return portsOf(PortElement.CONTROL);
  }

  public SystemElement getSubsystem() {
    // The first SystemElement child, in child order, or null.
    return (SystemElement) firstChild(SystemElement.class);
  }

  public BlockLink getLink() {
    return (BlockLink) firstChild(BlockLink.class);
  }

  @Override
  public SubsystemElement getComparable() {
    return (SubsystemElement) firstChild(SubsystemElement.class);
  }

  public ChartSource getChart() {
    return chart;
  }

  public void setChart(ChartSource chart) {
    this.chart = chart;
  }

  /**
   * True when the block has any port, parameter, subsystem or chart; a library link alone does not
   * count.
   */
  public boolean hasContent() {
    return !getPorts().isEmpty() || !getParameters().isEmpty() || getSubsystem() != null
        || chart != null;
  }

  /**
   * Example: with ports IN 1, OUT 1 and IN 2, kind IN returns the two IN ports in child order.
   */
  private List portsOf(String kind) {
    List list = new ArrayList();
    for (Object port : getPorts()) {
      if (kind.equals(((PortElement) port).getKind()))
        list.add(port);
    }
    return list;
  }

  private Object firstChild(Class type) {
    List list = childrenOf(type);
    return list.isEmpty() ? null : list.get(0);
  }
}
