package jaltalio;

/** A saved filter of the report: its name and its definition. */
public class Filter {

  private final String name;
  private final String definition;

  public Filter(String name, String definition) {
    this.name = name;
    this.definition = definition;
  }

  public String getName() {
    return name;
  }

  public String getDefinition() {
    return definition;
  }
}
