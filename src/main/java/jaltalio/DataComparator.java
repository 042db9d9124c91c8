/*
 * Scores two reference elements 1 when ComparatorBase.valuesEqual finds their values equal and 0
 * otherwise; any other element type fails the cast.
 */
package jaltalio;

class DataComparator implements ElementComparison {
    @Override
    public float compare(ModelElement left, ModelElement right) {
        ReferenceElement leftReference = (ReferenceElement) left;
        ReferenceElement rightReference = (ReferenceElement) right;
        return ComparatorBase.valuesEqual(leftReference.getValue(), rightReference.getValue()) ? 1.0f : 0.0f;
    }
}
