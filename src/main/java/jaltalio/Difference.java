package jaltalio;

/** A difference recorded for an element. */
public class Difference {
}
