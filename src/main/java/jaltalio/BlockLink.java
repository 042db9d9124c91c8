package jaltalio;

/**
 * The library link of a block; its name is the library block's path.
 */
public class BlockLink extends ModelElement {

  public BlockLink(String libraryPath) {
    super("Link");
    set("Name", libraryPath);
  }
}
