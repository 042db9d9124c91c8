/*
 * Holds an immutable x/y offset; sameAs compares both coordinates exactly, with no tolerance.
 */
package jaltalio;

public class Offset {

  private final double x;
  private final double y;

  public Offset(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public boolean sameAs(Offset o) {
    return x == o.x && y == o.y;
  }
}
