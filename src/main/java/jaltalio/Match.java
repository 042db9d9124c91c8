/*
 * A scored association between a left and a right element that may point to the parent match it
 * was derived from.
 */
package jaltalio;

public final class Match extends Association {
  protected final Match parent;

  public Match(ModelElement a, ModelElement b, float score) {
    this(a, b, score, null);
  }

  public Match(ModelElement a, ModelElement b, float score, Match parent) {
    super(a, b, score);
    this.parent = parent;
  }

  public Match(Association match) {
    this(match.getLeft(), match.getRight(), match.getScore());
  }

  /**
   * Sharing exactly one side is a conflict, while an identical pair or a fully disjoint pair is
   * not.
   */
  public boolean conflictsWith(Match o) {
    return this.getLeft() == o.getLeft() && this.getRight() != o.getRight() || this.getLeft() != o.getLeft() && this.getRight() == o.getRight();
  }

  public Match getParent() {
    return parent;
  }
  
  

}
