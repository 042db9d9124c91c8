package jaltalio;

/**
 * A Stateflow chart, hosted by a Simulink block.
 */
public class ChartElement extends ModelElement {

  private final BlockElement block;

  public ChartElement(String name, BlockElement block) {
    super("Chart");
    set("Name", name);
    this.block = block;
  }

  public BlockElement getBlock() {
    return block;
  }
}
