/*
 * A node of a diff tree that records one element pair, its status and its category. It also holds
 * a mutable child list that builders fill after construction.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/** The difference of one element pair, and those of the elements under it. */
public class ElementDiff {

  public enum Status {
    ADDED, DELETED, CHANGED, UNCHANGED
  }

  private final ElementPair elementPair;
  private final Status status;
  private final DiffCategory category;
  private final List<ElementDiff> children = new ArrayList<>();

  public ElementDiff(ElementPair elementPair, Status status, DiffCategory category) {
    this.elementPair = elementPair;
    this.status = status;
    this.category = category;
  }

  public ElementPair getElementPair() {
    return elementPair;
  }

  public Status getStatus() {
    return status;
  }

  public DiffCategory getCategory() {
    return category;
  }

  /**
   * Returns the live list, and the report model adds child diffs to it directly.
   */
  public List<ElementDiff> getChildren() {
    return children;
  }
}
