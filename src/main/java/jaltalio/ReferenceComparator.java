/*
 * Scores two line endpoints, which must be ports.
 */
package jaltalio;

/**
 * Comparator for Simulink line endpoints
 */
class ReferenceComparator extends ScoringComparatorBase implements ElementComparison {

    @Override
    public float compare(ModelElement left, ModelElement right) {
        PortElement leftPort = (PortElement)left;
        PortElement rightPort = (PortElement)right;

        // Two external ports always match fully, and a single external one never does.
        if (leftPort.isExternal() && rightPort.isExternal()) {
            return 1.0f;
        }

        if (leftPort.isExternal() || rightPort.isExternal()) {
            return 0.0f;
        }


        // Equal references dominate: with equal references and an attribute score of 0.4, the
        // result is 0.95 + 0.02 = 0.97, while differing references leave only 0.05 times the
        // score.
        return 0.95f * (valuesEqual(leftPort.getReference(), rightPort.getReference()) ? 1.0f : 0.0f)
                + 0.05f * score(leftPort, rightPort);
    }
}
