// Stand-in for the host program's screenshot renderer, which draws a model element as the
// host's editor shows it. It is not rebuilt here: this plain stand-in writes a small SVG that
// names the element, so that the index document can be built and packed.
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class ScreenshotEngine {

  public void write(ModelView view, ModelElement element, File file, ScreenshotOptions options) {
    String text = HtmlFragment.escape(view.getTitle() + ": " + element);
    String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + options.width
        + "\" height=\"" + options.height + "\"><text x=\"4\" y=\"16\">" + text + "</text></svg>";
    try {
      Files.writeString(file.toPath(), svg);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
