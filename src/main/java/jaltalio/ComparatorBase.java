package jaltalio;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Base of the scoring comparators: equality of values and of properties.
 */
public abstract class ComparatorBase {

  public static boolean valuesEqual(Object a, Object b) {
    return Objects.equals(a, b);
  }

  /** The share of property names, over both elements, whose values are equal. */
  public float score(ModelElement a, ModelElement b) {
    return compareAttributes(a, b, Set.of());
  }

  /** Like score, leaving out the excluded property names. */
  public float compareAttributes(ModelElement a, ModelElement b, Set excluded) {
    Set<String> names = new HashSet<>(a.getProperties().keySet());
    names.addAll(b.getProperties().keySet());
    names.removeAll(excluded);
    if (names.isEmpty())
      return 1.0f;
    int equal = 0;
    for (String name : names) {
      if (valuesEqual(a.getProperties().get(name), b.getProperties().get(name)))
        equal++;
    }
    return (float) equal / names.size();
  }
}
