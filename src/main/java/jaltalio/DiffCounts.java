/*
 * Tallies element diffs by status. Each call to count adds one to a tally, and the getters report
 * the four tallies, their difference total and a percentage. The fields are protected so that a
 * subclass can add tallies to them directly.
 */
package jaltalio;

import com.ibm.icu.text.DecimalFormat;

/** The numbers of added, deleted, changed and unchanged elements. */
public class DiffCounts {

  protected int added;
  protected int deleted;
  protected int changed;
  protected int unchanged;

  void count(ElementDiff.Status status) {
    switch (status) {
      case ADDED:
        added++;
        break;
      case DELETED:
        deleted++;
        break;
      case CHANGED:
        changed++;
        break;
      // UNCHANGED lands here, and so would any status that has no case of its own.
      default:
        unchanged++;
    }
  }

  public int getAddedCount() {
    return added;
  }

  public int getDeletedCount() {
    return deleted;
  }

  public int getChangedCount() {
    return changed;
  }

  public int getUnchangedCount() {
    return unchanged;
  }

  public int getDifferenceCount() {
    return added + deleted + changed;
  }

  /** The differences over all elements, in percent ("0.##"). */
  public String getDifferencePercent() {
    // With 3 added, 1 changed and 4 unchanged, all is 8 and the result is "50". With no elements
    // at all, the guard gives "0" instead of dividing zero by zero.
    int all = getDifferenceCount() + unchanged;
    return new DecimalFormat("0.##").format(all == 0 ? 0 : 100.0 * getDifferenceCount() / all);
  }
}
