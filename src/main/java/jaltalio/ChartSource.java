package jaltalio;

/**
 * A source of Stateflow charts. The model's source adopts its root; a block's own source has the
 * chart element as root, which already lies in the model's Stateflow tree.
 */
public class ChartSource extends ModelElement {

  private final ModelElement root;

  public ChartSource(ModelElement root) {
    super("ChartSource");
    set("Name", root.getName());
    this.root = root;
    if (root.getParent() == null)
      addChild(root);
  }

  public ModelElement getRoot() {
    return root;
  }
}
