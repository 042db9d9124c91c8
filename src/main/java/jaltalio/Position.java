package jaltalio;

/**
 * The place of a block or annotation in its system.
 */
public class Position {

  private final DoubleTuple coordinates;

  public Position(double x, double y) {
    this.coordinates = new DoubleTuple(x, y);
  }

  public DoubleTuple getCoordinates() {
    return coordinates;
  }
}
