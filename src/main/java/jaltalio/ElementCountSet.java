package jaltalio;

/** The counts of one category, which can be combined with others. */
public class ElementCountSet extends DiffCounts {

  public static ElementCountSet combine(ElementCountSet... sets) {
    ElementCountSet sum = new ElementCountSet();
    for (ElementCountSet set : sets) {
      sum.added += set.added;
      sum.deleted += set.deleted;
      sum.changed += set.changed;
      sum.unchanged += set.unchanged;
    }
    return sum;
  }

  public int getElementCount() {
    return getDifferenceCount() + unchanged;
  }
}
