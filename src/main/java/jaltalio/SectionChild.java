package jaltalio;

/**
 * A section of a model configuration.
 */
public class SectionChild extends ModelElement {

  public SectionChild(String kind, String name) {
    super(kind);
    set("Name", name);
  }
}
