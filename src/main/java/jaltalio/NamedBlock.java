package jaltalio;

/**
 * A named Stateflow object: a state, a datum or an event, for instance.
 */
public class NamedBlock extends ModelElement {

  public NamedBlock(String kind, String name) {
    super(kind);
    set("Name", name);
  }
}
