package jaltalio;

import java.util.LinkedList;

/**
 * Questions about blocks and the systems that hold them.
 */
public final class SubsystemLookup {

  private SubsystemLookup() {
  }

  public static boolean isPortBlock(BlockElement block) {
    String type = block.getType();
    return "Inport".equals(type) || "Outport".equals(type) || "InportShadow".equals(type);
  }

  /** The port number of a port block (parameter "Port"), or null. */
  public static String getIdentifier(BlockElement block) {
    ParameterValue port = block.getParameter("Port");
    return port == null ? null : port.getValue().asString();
  }

  public static boolean isSink(BlockElement block) {
    return !block.getInputs().isEmpty() && block.getOutputs().isEmpty();
  }

  public static boolean isSource(BlockElement block) {
    return !block.getOutputs().isEmpty() && block.getInputs().isEmpty();
  }

  public static boolean isHidden(BlockElement block) {
    ParameterValue hidden = block.getParameter("Hidden");
    return hidden != null && "on".equals(hidden.getValue().asString());
  }

  public static boolean hasHiddenBlocks(SystemElement system) {
    for (Object block : system.getBlocks()) {
      if (isHidden((BlockElement) block))
        return true;
    }
    return false;
  }

  public static boolean isNoteBlock(BlockElement block) {
    for (Object port : block.getPorts()) {
      if (((PortElement) port).isNotePort())
        return true;
    }
    return false;
  }

  /** The system's block of that name, or null. */
  public static BlockElement findBlock(SystemElement system, String name) {
    for (Object block : system.getBlocks()) {
      if (name.equals(((BlockElement) block).getName()))
        return (BlockElement) block;
    }
    return null;
  }

  public static SystemElement getParentSystem(BlockElement block) {
    return (SystemElement) block.getParent();
  }

  /**
   * The names from the model's root system down to the mapped system, joined by "/"; null for
   * the root system.
   */
  public static String getSubsystemPath(DataMappings mappings) {
    LinkedList<String> names = new LinkedList<>();
    ModelElement element = mappings.getSystem();
    while (element.getParent() instanceof BlockElement) {
      names.addFirst(element.getParent().getName());
      element = element.getParent().getParent();
    }
    if (names.isEmpty())
      return null;
    names.addFirst(element.getName());
    return String.join("/", names);
  }
}
