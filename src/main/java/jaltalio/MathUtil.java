package jaltalio;

public final class MathUtil {

  private MathUtil() {
  }

  /** The smaller size over the larger; 1 when both are 0. */
  public static float sizeSimilarity(int a, int b) {
    if (a == 0 && b == 0)
      return 1.0f;
    return (float) Math.min(a, b) / Math.max(a, b);
  }
}
