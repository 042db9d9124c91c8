/*
 * An iterable set of matches with greedy conflict resolution in descending score order.
 * removeConflicts keeps the first match for each element. markConflicts does the same but lets
 * matches of equal score share elements and dissociates the matches it drops.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MatchSet implements Iterable<Match> {

  protected Set<Match> matches;

  public MatchSet() {
    matches = new LinkedHashSet();
  }

  /**
   * The given set is used as is, not copied.
   */
  public MatchSet(Set matches) {
    this.matches = matches;
  }

  public void add(Match a) {
    matches.add(a);
  }

  @Override
  public Iterator<Match> iterator() {
    return matches.iterator();
  }

  /**
   * Returns a sorted copy, highest score first, and the set itself keeps its order.
   */
  public List<Match> sortedList() {
    ArrayList<Match> list = new ArrayList<Match>(matches);
    Collections.sort(list, new MatchComparator(this));
    return list;
  }

  /**
   * E.g. (A,X,0.9), (A,Y,0.8), (B,Y,0.7) keeps A-X, drops A-Y, and keeps B-Y because no kept match
   * claimed Y.
   */
  public void removeConflicts() {
    ArrayList<Match> list = new ArrayList<Match>(matches);
    Collections.sort(list, new MatchComparator(this));

    HashSet leftUsed = new HashSet();
    HashSet rightUsed = new HashSet();

    for (Match match : list) {
      boolean conflict = leftUsed.contains(match.left) || rightUsed.contains(match.right);
      if (conflict) {
        matches.remove(match);
      } else {
        leftUsed.add(match.left);
        rightUsed.add(match.right);
      }
    }
  }

  public void markConflicts(ComparisonOptions options) {
    ArrayList<Match> list = new ArrayList<Match>(matches);
    Collections.sort(list, new MatchComparator(this));

    HashSet leftUsedOld = new HashSet();
    HashSet rightUsedOld = new HashSet();
    HashSet leftUsed = new HashSet();
    HashSet rightUsed = new HashSet();
    float prevScore = -1;

    for (Match match : list) {
      // Elements used at the previous score level move to the old sets only when the score
      // changes, so only strictly higher scores block. E.g. with (A,X,0.9), (A,Y,0.9), (B,X,0.7),
      // both 0.9 matches stay and B-X is removed.
      if (match.score != prevScore) {
        prevScore = match.score;
        if (!leftUsed.isEmpty()) {
          leftUsedOld.addAll(leftUsed);
          leftUsed = new HashSet();
        }
        if (!rightUsed.isEmpty()) {
          rightUsedOld.addAll(rightUsed);
          rightUsed = new HashSet();
        }
      }
      boolean conflict = leftUsedOld.contains(match.left) || rightUsedOld.contains(match.right);
      if (conflict) {
        matches.remove(match);
        match.dissociate(options);
      } else {
        leftUsed.add(match.left);
        rightUsed.add(match.right);
      }
    }
  }

  public boolean isEmpty() {
    return matches.isEmpty();
  }

  public void addAllMatches(MatchSet otherSet) {
    matches.addAll(otherSet.matches);
  }

  public void addItems(Collection items) {
    matches.addAll(items);
  }

  /**
   * Returns the live set, so changes through it alter this MatchSet.
   */
  public Collection<Match> getItems() {
    return matches;
  }

  public boolean hasConflict(Match o) {
    for (Iterator i = matches.iterator(); i.hasNext();) {
      Match match = (Match) i.next();
      if (match.conflictsWith(o))
        return true;
    }
    return false;
  }

  public int size() {
    return matches.size();
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();

    b.append("[");
    for (Iterator i = matches.iterator(); i.hasNext();) {
      Match m = (Match) i.next();
      b.append(m.toString());
      b.append(", ");
    }
    b.append("]");

    return b.toString();
  }

  public float averageScore() {
    float sum = 0;
    for (Match m : matches) {
      sum += m.getScore();
    }
    // An empty set yields NaN from 0 / 0 in float arithmetic.
    return sum / matches.size();
  }

  public void applyTo(ComparisonOptions options) {
    for (Association m : matches) {
      m.associate(options);
    }
  }

}
