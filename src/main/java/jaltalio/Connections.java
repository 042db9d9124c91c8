package jaltalio;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The lines around the elements of a system.
 */
public final class Connections {

  private Connections() {
  }

  /** The lines of the element's system that end at it (IN) or start at it (OUT). */
  public static Set getLines(ModelElement element, Direction direction) {
    Set lines = new LinkedHashSet();
    ModelElement system = element.getParent();
    if (!(system instanceof SystemElement))
      return lines;
    for (Object child : system.getChildren()) {
      if (child instanceof LineElement) {
        LineElement line = (LineElement) child;
        if ((direction == Direction.IN ? line.getDestination() : line.getSource()) == element)
          lines.add(line);
      }
    }
    return lines;
  }

  /** The blocks that a line connects; empty for every other child. */
  public static List getParents(ChildElement child) {
    List parents = new ArrayList();
    if (child instanceof LineElement) {
      parents.add(((LineElement) child).getSource());
      parents.add(((LineElement) child).getDestination());
      parents.removeIf(end -> end == null); // a free end is no parent
    }
    return parents;
  }
}
