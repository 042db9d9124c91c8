/*
 * Sorts matches by descending score. Ties between conflicting matches fall back to their parents'
 * scores, recursively, and a null on either side ends the comparison as equal.
 */
package jaltalio;

import java.util.Comparator;

class MatchComparator implements Comparator {

  final MatchSet owner;

  MatchComparator(MatchSet set) {
    this.owner = set;
  }

  public int compareDescending(Match o1, Match o2) {
    return -compareMatches(o1, o2); // inverts order
  }

  private int compareMatches(Match o1, Match o2) {
    if (o1 == null || o2 == null)
      return 0;

    int ret = Float.compare(o1.getScore(), o2.getScore());
    if (ret == 0 && o1.conflictsWith(o2)) {
      ret = compareMatches(o1.getParent(), o2.getParent());
    }
    return ret;
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareDescending((Match) o1, (Match) o2);
  }
}
