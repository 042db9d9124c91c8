package jaltalio;

/**
 * A parameter of a block.
 */
public class BlockDefinition extends ParameterElement {

  public BlockDefinition(String name, String value) {
    super("Parameter", name, value);
  }

  public ModelElement getBlock() {
    return getParent();
  }
}
