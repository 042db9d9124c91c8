package jaltalio;

/**
 * A configuration section whose children hold its "Components" containers.
 */
public class SectionElement extends SectionChild {

  public SectionElement(String kind, String name) {
    super(kind, name);
  }
}
