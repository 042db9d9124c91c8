package jaltalio;

/** Small models built in code, as a caller of the library builds them. */
final class TestModels {

  private TestModels() {
  }

  static BlockElement block(SystemElement system, String type, String name, double x) {
    return system.addChild(new BlockElement(type, name, new Position(x, 0)));
  }

  static LineElement line(SystemElement system, BlockElement source, BlockElement destination) {
    return system.addChild(new LineElement(source, "1", destination, "1"));
  }

  /** In1 -> gain -> Out1, with ports, the port numbers and the gain's value. */
  static SystemElement chain(String gainName, String gainValue) {
    SystemElement system = new SystemElement("sys");
    BlockElement in = block(system, "Inport", "In1", 0);
    in.addChild(new BlockDefinition("Port", "1"));
    in.addChild(new PortElement(PortElement.OUT, "1", "u"));
    BlockElement gain = block(system, "Gain", gainName, 100);
    gain.addChild(new BlockDefinition("Gain", gainValue));
    gain.addChild(new PortElement(PortElement.IN, "1", null));
    gain.addChild(new PortElement(PortElement.OUT, "1", "y"));
    BlockElement out = block(system, "Outport", "Out1", 200);
    out.addChild(new BlockDefinition("Port", "1"));
    out.addChild(new PortElement(PortElement.IN, "1", null));
    line(system, in, gain);
    line(system, gain, out);
    return system;
  }

  /** The right element matched with the left one, or null. */
  static ModelElement partner(ComparisonOptions options, ModelElement left) {
    Association a = options.getAssociation(left, Side.LEFT);
    return a == null ? null : a.getRight();
  }
}
