/*
 * Scores two parameter elements 1 only when they have the same class and
 * ComparatorBase.valuesEqual finds both names and values equal, else 0; it is used to pair
 * subsections.
 */
package jaltalio;

class NamedElementComparator implements ElementComparison {
    @Override
    public float compare(ModelElement left, ModelElement right) {
        final ParameterElement leftPE = (ParameterElement) left;
        final ParameterElement rightPE = (ParameterElement) right;
        final boolean sameName = ComparatorBase.valuesEqual(leftPE.getName(), rightPE.getName());
        final boolean sameValue = ComparatorBase.valuesEqual(leftPE.getValue(), rightPE.getValue());
        return leftPE.getClass().equals(rightPE.getClass()) && sameName && sameValue ? 1.0f : 0.0f;
    }
}
