package jaltalio;

import java.util.List;

/**
 * The details of a block: entries for the blocks it holds, each with a "BlockName" property.
 */
public class SubsystemElement extends ModelElement {

  public SubsystemElement() {
    super("Details");
  }

  public List getBlocks() {
    return getChildren();
  }
}
