/*
 * Scores section children; pairs that are not both transitions fall back to the default score.
 */
package jaltalio;

class TransitionComparator extends ScoringComparatorBase implements ElementComparison {
    @Override
    public float compare(ModelElement left, ModelElement right) {
        if (!(left instanceof TransitionElement && right instanceof TransitionElement))
            return new DefaultComparator().compare(left, right);

        TransitionElement leftTransition = (TransitionElement)left;
        TransitionElement rightTransition = (TransitionElement)right;

        //Transition Name

        if (!leftTransition.getName().equals(rightTransition.getName()))
            return 0.0f;

        // Equal names guarantee at least 0.75, and differing names score 0; for example, an
        // attribute score of 0.4 gives 0.75 + 0.1 = 0.85.
        return 0.75f + 0.25f * score(leftTransition, rightTransition);
    }
}
