/*
 * Holds a parameter's text, which may be null; equality and hashing go through Objects, so two
 * null texts are equal and hash alike.
 */
package jaltalio;

import java.util.Objects;

/**
 * The text of a parameter value.
 */
public class Value {

  private final String text;

  public Value(String text) {
    this.text = text;
  }

  public String asString() {
    return text;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Value && Objects.equals(text, ((Value) o).text);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(text);
  }

  @Override
  public String toString() {
    return text;
  }
}
