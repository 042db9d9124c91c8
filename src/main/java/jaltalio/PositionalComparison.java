package jaltalio;

/** A comparison that also scores the placement of a pair relative to a matched pair. */
public interface PositionalComparison extends ElementComparison {
  float compareRelative(ModelElement xL, ModelElement xR, ModelElement yL, ModelElement yR);
}
