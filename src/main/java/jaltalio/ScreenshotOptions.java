package jaltalio;

/** The size of the screenshots, in pixels. */
public class ScreenshotOptions {

  public final int width;
  public final int height;

  public ScreenshotOptions(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
