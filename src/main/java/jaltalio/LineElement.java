package jaltalio;

/**
 * A line of a system, from an output port of its source block to an input port of its
 * destination block.
 */
public class LineElement extends ChildElement {

  private final BlockElement source;
  private final BlockElement destination;

  public LineElement(BlockElement source, String sourcePort, BlockElement destination,
      String destinationPort) {
    super("Line");
    this.source = source;
    this.destination = destination;
    set("SrcPort", sourcePort);
    set("DstPort", destinationPort);
  }

  public BlockElement getSource() {
    return source;
  }

  public BlockElement getDestination() {
    return destination;
  }
}
