package jaltalio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the comparators that score values, positions, attributes and structure.
 */
public abstract class ScoringComparatorBase extends ComparatorBase {

  private final Map<List<ModelElement>, Float> scoreCache = new HashMap<>();

  /** Both missing score 1, one missing 0, else the similarity of their texts. */
  public float compareValues(ParameterValue a, ParameterValue b) {
    if (a == null && b == null)
      return 1.0f;
    if (a == null || b == null)
      return 0.0f;
    return SimilarityUtil.textSimilarity(a.getValue().asString(), b.getValue().asString());
  }

  public boolean sameValue(ParameterValue a, ParameterValue b) {
    return valuesEqual(a, b);
  }

  public boolean matchesText(Value value, String text) {
    return value != null && text.equals(value.asString());
  }

  /** 1 at the same place, falling towards 0 with the distance; two missing positions score 1. */
  public float comparePositions(Position a, Position b) {
    if (a == null && b == null)
      return 1.0f;
    if (a == null || b == null)
      return 0.0f;
    double[] pa = a.getCoordinates().values;
    double[] pb = b.getCoordinates().values;
    double distance = Math.hypot(pa[0] - pb[0], pa[1] - pb[1]);
    return (float) (1.0 / (1.0 + distance / 100.0));
  }

  public boolean compatibleTypes(BlockElement a, BlockElement b) {
    return valuesEqual(a.getType(), b.getType());
  }

  /** Both blocks have a reference and the references are equal. */
  public boolean areRelated(BlockElement a, BlockElement b) {
    return a.getReference() != null && a.getReference().equals(b.getReference());
  }

  /** The size similarity of the children and of the properties, averaged. */
  public float simpleStructureScore(ModelElement a, ModelElement b) {
    return SimilarityUtil.combine(
        MathUtil.sizeSimilarity(a.getChildren().size(), b.getChildren().size()),
        MathUtil.sizeSimilarity(a.getProperties().size(), b.getProperties().size()));
  }

  public Float getCachedScore(ModelElement a, ModelElement b) {
    return scoreCache.get(List.of(a, b));
  }

  public void cacheScore(ModelElement a, ModelElement b, float score) {
    scoreCache.put(List.of(a, b), score);
  }
}
