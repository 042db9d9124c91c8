package jaltalio;

/**
 * A left element, the right element that corresponds to it, and the score of the pair.
 */
public class Association {

  protected final ModelElement left;
  protected final ModelElement right;
  protected final float score;
  private ComparisonOptions options;

  public Association(ModelElement left, ModelElement right, float score) {
    this.left = left;
    this.right = right;
    this.score = score;
  }

  public ModelElement getLeft() {
    return left;
  }

  public ModelElement getRight() {
    return right;
  }

  public float getScore() {
    return score;
  }

  /** Records this association as the left one of its left element and the right one of its right. */
  public void associate(ComparisonOptions options) {
    AssociationRegistry registry = options.getRegistry();
    registry.getOrCreate(left).setLeft(this);
    registry.getOrCreate(right).setRight(this);
  }

  /** Clears each side only where it still holds this association. */
  public void dissociate(ComparisonOptions options) {
    ElementAssociation leftAssociation = options.getRegistry().getOrCreate(left);
    if (leftAssociation.getLeft() == this)
      leftAssociation.clearLeft();
    ElementAssociation rightAssociation = options.getRegistry().getOrCreate(right);
    if (rightAssociation.getRight() == this)
      rightAssociation.clearRight();
  }

  public void setOptions(ComparisonOptions options) {
    this.options = options;
    associate(options);
  }

  /** The same pair of elements is the same association, whichever pass found it. */
  @Override
  public boolean equals(Object o) {
    return o instanceof Association && left == ((Association) o).left
        && right == ((Association) o).right;
  }

  @Override
  public int hashCode() {
    return 31 * System.identityHashCode(left) + System.identityHashCode(right);
  }

  @Override
  public String toString() {
    return "(" + left + ", " + right + ", " + score + ")";
  }
}
