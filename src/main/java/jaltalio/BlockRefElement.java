package jaltalio;

/**
 * A reference from a port to a block, by its path.
 */
public class BlockRefElement extends ModelElement {

  public BlockRefElement(String blockPath) {
    super("BlockRef");
    set("BlockPath", blockPath);
  }

  public ParameterValue getBlockRef() {
    return getAttribute("BlockPath");
  }
}
