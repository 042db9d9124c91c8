/*
 * Hands out the ElementAssociation record for a model element. It creates and stores one in a
 * per-instance map on first request, or in shared mode asks the DataMappingSerializer singleton
 * instead.
 */
package jaltalio;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssociationRegistry {
  final static Logger logger = LoggerFactory.getLogger(AssociationRegistry.class);
  private Map map = new HashMap();
  /** when set, associations come from the shared instance */
  static boolean sharedMode = false;
  
  /**
   * The flag is static, so constructing any registry switches the mode for every registry and for
   * ElementAssociation's warnings.
   */
  public AssociationRegistry(boolean sharedMode) {
    AssociationRegistry.sharedMode = sharedMode;
  }
  
  public Map getMap() {
    return map;
  }
  
  public ElementAssociation getOrCreate(ModelElement element) {
    if (sharedMode) { // delegate to the shared instance
      return DataMappingSerializer.getInstance().getElementAssociation(element);
    } else {
      ElementAssociation association = (ElementAssociation) map.get(element);
      if (association == null) {
        association = new ElementAssociation();
        map.put(element, association);
      }
      return association;
    }
  }
}
