/*
 * Wraps a Value so that properties compare, hash and print by its text; two wrappers holding equal
 * text are equal.
 */
package jaltalio;

/**
 * The value of a property or parameter.
 */
public class ParameterValue {

  private final Value value;

  public ParameterValue(String text) {
    this.value = new Value(text);
  }

  public Value getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ParameterValue && value.equals(((ParameterValue) o).value);
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return value.toString();
  }
}
