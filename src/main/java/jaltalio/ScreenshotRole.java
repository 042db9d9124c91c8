package jaltalio;

/** Whose screenshot it is: the left model's (Target) or the right model's (Contributor). */
public enum ScreenshotRole {
  Target, Contributor
}
