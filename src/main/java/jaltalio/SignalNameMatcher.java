/*
 * Yes-or-no matcher for ports: two parameter elements match when they are of the same class and
 * both values are present with equal, non-null strings. getWeight reports a fixed 1.0.
 */
package jaltalio;

class SignalNameMatcher implements ElementMatcher {

    @Override
    public boolean isMatch(ModelElement left, ModelElement right) {
        final ParameterElement leftParam = (ParameterElement) left;
        final ParameterElement rightParam = (ParameterElement) right;
        if (!leftParam.getClass().equals(rightParam.getClass())) {
            return false;
        }

        final ParameterValue leftValue = leftParam.getValue();
        final ParameterValue rightValue = rightParam.getValue();
        if (leftValue == null || rightValue == null) {
            return false;
        }

        // The comparison is exact, so any difference in case or whitespace rejects the pair.
        final String leftStr = leftValue.getValue().asString();
        final String rightStr = rightValue.getValue().asString();
        if (leftStr == null || rightStr == null) {
            return false;
        }

        return leftStr.equals(rightStr);
    }

    @Override
    public float getWeight() {
        return 1.0f;
    }
}
