package jaltalio;

/** The direction of a line at a block: ending there (IN) or starting there (OUT). */
public enum Direction {
  IN, OUT
}
