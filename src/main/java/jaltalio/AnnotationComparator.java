package jaltalio;

/**
 * Comparison of annotations (text/note blocks)
 */
class AnnotationComparator extends ScoringComparatorBase implements ElementComparison {

  final BlockMatcher owner;

  AnnotationComparator(BlockMatcher owner) {
    super();
    this.owner = owner;
  }

  /**
   * Annotations with incompatible types score 0. Otherwise the score combines content similarity
   * and position similarity.
   */
  @Override
  public float compare(ModelElement a, ModelElement b) {
    AnnotationElement aA = (AnnotationElement)a;
    AnnotationElement bA = (AnnotationElement)b;

    if (!annotationsCompatible(aA, bA))
      return 0.0f;

    float nameScore = compareValues(aA.getContent(), bA.getContent());
    float posScore = comparePositions(aA.getPosition(), bA.getPosition());

    return SimilarityUtil.combine(nameScore, posScore);
  }

  /**
   * Compatible when both types are missing. Also compatible when one type is missing and the other
   * is note_annotation. Every other case is decided by sameValue.
   */
  private boolean annotationsCompatible(AnnotationElement aA, AnnotationElement bA) {
    ParameterValue ptA = aA.getAnnotationType();
    ParameterValue ptB = bA.getAnnotationType();
    if (ptA == null && ptB == null) {
      return true;   // total compatible
    } else if (ptA == null && matchesText(ptB.getValue(), "note_annotation")) { // A is unknown, B is known
      // compatible
    } else if (ptB == null && matchesText(ptA.getValue(), "note_annotation")) { // B unknown, A known
      // compatible
    } else {
      return sameValue(ptA, ptB); // check
    }

    return true;
  }

  /**
   * Custom comparison that gives a fixed score when both values are missing
   */
  @Override
  public float compareValues(ParameterValue a, ParameterValue b) {
    // Two annotations without content still score 0.95. If exactly one lacks content, the score is
    // 0.
    if (a == null && b == null) {
      return 0.95f;
    } else if (a == null || b == null) {
      return 0.0f;
    } else {
      return super.compareValues(a, b);
    }
  }
}
