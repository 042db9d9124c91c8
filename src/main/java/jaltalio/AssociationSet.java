/*
 * Collects associations in a set, and each addition resets the cache field to null.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

//holds set of associations 
public final class AssociationSet {
  private final Set associations;

  private Map cache = null;

  public AssociationSet() {
    associations = new HashSet();
  }

  /**
   * Keeps the caller's set itself, so later additions show up in it.
   */
  public AssociationSet(Set associations) {
    super();
    this.associations = associations;
  }

  public void addAssociation(Association association) {
    associations.add(association);
    cache = null;
  }

  public Set getAssociations() {
    return associations;
  }
}
