package jaltalio;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Similarity of texts and collections, and the neighbours of a block.
 */
public final class SimilarityUtil {

  private SimilarityUtil() {
  }

  /** 1 - edit distance / length of the longer text; 1 for two empty texts. */
  public static float textSimilarity(String a, String b) {
    int longer = Math.max(a.length(), b.length());
    if (longer == 0)
      return 1.0f;
    return 1.0f - (float) editDistance(a, b) / longer;
  }

  private static int editDistance(String a, String b) {
    int[] previous = new int[b.length() + 1];
    int[] current = new int[b.length() + 1];
    for (int j = 0; j <= b.length(); j++)
      previous[j] = j;
    for (int i = 1; i <= a.length(); i++) {
      current[0] = i;
      for (int j = 1; j <= b.length(); j++) {
        int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
        current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
      }
      int[] swap = previous;
      previous = current;
      current = swap;
    }
    return previous[b.length()];
  }

  /** Jaccard similarity over the kind and name of the elements; 1 for two empty collections. */
  public static float collectionSimilarity(Collection a, Collection b) {
    Set keysA = keys(a);
    Set keysB = keys(b);
    Set union = new HashSet(keysA);
    union.addAll(keysB);
    if (union.isEmpty())
      return 1.0f;
    return (float) intersection(keysA, keysB).size() / union.size();
  }

  private static Set keys(Collection elements) {
    Set keys = new HashSet();
    for (Object e : elements) {
      ModelElement element = (ModelElement) e;
      keys.add(element.getKind() + ":" + element.getName());
    }
    return keys;
  }

  public static float combine(float a, float b) {
    return (a + b) / 2f;
  }

  /** The blocks at the other end of the element's lines in that direction. */
  public static Set getConnectedBlocks(ModelElement element, Direction direction) {
    Set blocks = new LinkedHashSet();
    for (Object l : Connections.getLines(element, direction)) {
      LineElement line = (LineElement) l;
      blocks.add(direction == Direction.IN ? line.getSource() : line.getDestination());
    }
    blocks.remove(null); // a free end is no neighbour
    return blocks;
  }

  /** The names of the elements. */
  public static Set getIdentifiers(Set elements) {
    Set names = new HashSet();
    for (Object e : elements)
      names.add(((ModelElement) e).getName());
    return names;
  }

  public static Set intersection(Set a, Set b) {
    Set common = new HashSet(a);
    common.retainAll(b);
    return common;
  }
}
