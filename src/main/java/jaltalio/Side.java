package jaltalio;

/** The side of a comparison that an element belongs to. */
public enum Side {
  LEFT, RIGHT
}
