/*
 * Counts the status of each element difference per category.
 */
package jaltalio;

import java.util.EnumMap;
import java.util.Map;

/** The counts of each category. */
public class DiffCategoryIndex {

  private final Map<DiffCategory, ElementCountSet> counts = new EnumMap<>(DiffCategory.class);

  void add(ElementDiff diff) {
    counts.computeIfAbsent(diff.getCategory(), c -> new ElementCountSet()).count(diff.getStatus());
  }

  public ElementCountSet getCounts(DiffCategory category) {
    // A category with no differences gets a fresh empty set, which is not stored, so changes made
    // to it are lost.
    return counts.getOrDefault(category, new ElementCountSet());
  }
}
