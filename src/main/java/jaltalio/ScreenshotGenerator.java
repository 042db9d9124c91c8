package jaltalio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues screenshots of elements and has the engine write them, the left model's into the left
 * folder and the right model's into the right one.
 */
public class ScreenshotGenerator {

  private record Request(ModelElement element, String fileName, ScreenshotRole role) {
  }

  private final ScreenshotOptions options;
  private final ScreenshotEngine engine;
  private final ModelView leftView;
  private final ModelView rightView;
  private final List<Request> queue = new ArrayList<>();

  public ScreenshotGenerator(ScreenshotOptions options, ScreenshotEngine engine, ModelView leftView,
      ModelView rightView) {
    this.options = options;
    this.engine = engine;
    this.leftView = leftView;
    this.rightView = rightView;
  }

  public void addScreenshot(ModelElement element, String fileName, ScreenshotRole role) {
    queue.add(new Request(element, fileName, role));
  }

  /** Writes the queued screenshots; the queue is emptied when clearQueue is set. */
  public void writeScreenshots(File leftFolder, File rightFolder, boolean clearQueue) {
    for (Request r : queue) {
      if (r.role() == ScreenshotRole.Target)
        engine.write(leftView, r.element(), new File(leftFolder, r.fileName()), options);
      else
        engine.write(rightView, r.element(), new File(rightFolder, r.fileName()), options);
    }
    if (clearQueue)
      queue.clear();
  }
}
