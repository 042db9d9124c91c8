package jaltalio;

/**
 * A port of a block. Its kind is its direction (IN, OUT, CONTROL or NOTE), its name the port
 * number and its value the signal name, or for a note port the note's text.
 */
public class PortElement extends ParameterElement {

  public static final String IN = "in";
  public static final String OUT = "out";
  public static final String CONTROL = "control";
  public static final String NOTE = "note";

  public PortElement(String kind, String number, String value) {
    super(kind, number, value);
  }

  /** An endpoint that no line of the block's system feeds. */
  public boolean isExternal() {
    return getReference() == null;
  }

  /**
   * For an input, the source block and port of the line that ends here, as "name:port"; else
   * null.
   */
  public String getReference() {
    ModelElement block = getParent();
    if (!IN.equals(getKind()) || block == null || !(block.getParent() instanceof SystemElement))
      return null;
    for (Object child : block.getParent().getChildren()) {
      if (child instanceof LineElement) {
        LineElement line = (LineElement) child;
        if (line.getSource() != null && line.getDestination() == block
            && getName().equals(line.getProperties().getString("DstPort")))
          return line.getSource().getName() + ":" + line.getProperties().getString("SrcPort");
      }
    }
    return null;
  }

  public boolean isNotePort() {
    return NOTE.equals(getKind());
  }
}
