package jaltalio;

/**
 * An entry of a block's details, naming one block.
 */
public class BlockEntry extends ModelElement {

  public BlockEntry(String blockName) {
    super("BlockEntry");
    set("BlockName", blockName);
  }
}
