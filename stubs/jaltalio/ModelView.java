// Stand-in for the host program's view of an open model, in which the screenshot renderer
// draws. It is not rebuilt here: this plain stand-in only carries the title of the model.
package jaltalio;

public class ModelView {

  private final String title;

  public ModelView(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
}
