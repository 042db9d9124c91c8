/*
 * Wraps a varargs array of doubles as passed, without copying it.
 */
package jaltalio;

public class DoubleTuple {

  public final double[] values;

  public DoubleTuple(double... values) {
    this.values = values;
  }
}
