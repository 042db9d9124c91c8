/*
 * Records, for one model element, its left-side and right-side associations plus an optional
 * difference, all null until set. Setting a side or the difference when one is already present
 * logs a warning but still overwrites it.
 */
package jaltalio;

public class ElementAssociation {

  private Association left = null;

  private Association right = null;

  private Difference difference = null;

  public ElementAssociation(Association left, Association right) {
    this.left = left;
    this.right = right;
    this.difference = null;
  }

  public ElementAssociation() {
    this.left = null;
    this.right = null;
    this.difference = null;
  }

  /**
   * Clearing first lets a side be reassigned without the warning.
   */
  public void clearLeft() {
    this.left = null;
  }

  public void clearRight() {
    this.right = null;
  }

  public Association getLeft() {
    return left;
  }

  public Association getRight() {
    return right;
  }

  public boolean hasLeft() {
    return this.left != null;
  }

  public boolean hasRight() {
    return this.right != null;
  }

  /**
   * The warning depends on AssociationRegistry's static shared-mode flag, so in shared mode
   * reassignment is silent.
   */
  public void setLeft(Association left) {
    if (this.left != null && !AssociationRegistry.sharedMode)
      AssociationRegistry.logger.warn("Setting association when already associated");
    this.left = left;
  }


  public void setRight(Association right) {
    if (this.right != null && !AssociationRegistry.sharedMode)
      AssociationRegistry.logger.warn("Setting association when already associated");
    this.right = right;
  }

  public Difference getDifference() {
    return difference;
  }

  public void setDifference(Difference difference) {
    if (this.difference != null)
      AssociationRegistry.logger.warn("Setting difference when one is already set");

    this.difference = difference;
  }
}
