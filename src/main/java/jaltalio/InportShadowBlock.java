package jaltalio;

/**
 * A shadow of an Inport block: it carries the same port.
 */
public class InportShadowBlock extends BlockElement {

  private final BlockElement port;

  public InportShadowBlock(String name, Position position, BlockElement port) {
    super("InportShadow", name, position);
    this.port = port;
  }

  public BlockElement getPort() {
    return port;
  }
}
