/*
 * Generic scorer that several comparators use as a fallback and that compareCollections uses for
 * its matching. A pair scores 0 if the two differ in class or kind, or in their class, property or
 * type names. All other pairs get 0.5 plus half of a similarity, which mixes the attribute score
 * with the share of children paired by name.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Generic Simulink model element comparator.
 *
 * Check type of the elements
 * Calling score function to check properties
 * Returning total score
 */
public class DefaultComparator extends ComparatorBase implements ElementComparison {

    /**
     * Other comparators in the package create this class directly.
     */
    protected DefaultComparator() {

    }

    @Override
    public float compare(ModelElement left, ModelElement right) {

        if (!sameKind(left, right))
            return 0.0f;

        // Classed elements must agree on $ClassName and $PropName, and container elements on Type
        // and PropName; the casts on right hold because sameKind has already required the same
        // class.
        if (left instanceof ClassedElement) {
            ClassedElement leftClassedElement = (ClassedElement) left;
            ClassedElement rightClassedElement = (ClassedElement) right;
            if (!valuesEqual(leftClassedElement.getAttribute("$ClassName"), rightClassedElement.getAttribute("$ClassName"))) {
                return 0.0f;
            }
            if (!valuesEqual(leftClassedElement.getAttribute("$PropName"), rightClassedElement.getAttribute("$PropName"))) {
                return 0.0f;
            }
        }

        if (left instanceof ContainerElement) {
            ContainerElement leftContainerElement = (ContainerElement) left;
            ContainerElement rightContainerElement = (ContainerElement) right;

            if (!valuesEqual(leftContainerElement.getAttribute("Type"), rightContainerElement.getAttribute("Type"))) {
                return 0.0f;
            }

            if (!valuesEqual(leftContainerElement.getAttribute("PropName"), rightContainerElement.getAttribute("PropName"))) {
                return 0.0f;
            }
        }
        // Leaves use the attribute score alone, so a score of 0.6 gives 0.5 + 0.3 = 0.8.
        float distance = score(left, right);


        //Neither element has children
        if (!left.hasChildren() && !right.hasChildren())
            return 0.5f + 0.5f * distance;
        //At least one of the elements has children, so we have to indicate it in the total score
        else {
            // With children, the attribute and child scores are averaged first: a score of 0.6 and
            // a child ratio of 0.5 give 0.5 + 0.5 * 0.55 = 0.775.
            float childrenScore = childMatchRatio(left, right);
            return 0.5f + 0.5f * ((distance + childrenScore) / 2f);
        }
    }

    /**
     * The same runtime class and equal kind strings are both required.
     */
    protected boolean sameKind(ModelElement left, ModelElement right) {

        if (!left.getClass().equals(right.getClass()))
            return false;

        return (left.getKind().equals(right.getKind()));
    }

    /**
     * Calculate the similarity ratio of the children of the two blocks
     * @param left left element
     * @param right right element
     */
    private float childMatchRatio(ModelElement left, ModelElement right) {
        if (!left.hasChildren() && !right.hasChildren())
            return 1.0f;

        List<ModelElement> leftChildren = new ArrayList<>(left.getChildren());
        List<ModelElement> rightChildren = new ArrayList<>(right.getChildren());
        // The denominator is the larger child count, so unmatched extras on either side lower the
        // ratio; for example, 2 matched children out of 3 and 4 give 0.5.
        int n = Math.max(leftChildren.size(), rightChildren.size());

        int matchedChildrenCount = 0;
        for (Iterator<ModelElement> iterLeft = leftChildren.iterator(); iterLeft.hasNext(); ) {
            ModelElement leftChild = iterLeft.next();
            for (Iterator<ModelElement> iterRight = rightChildren.iterator(); iterRight.hasNext(); ) {
                ModelElement rightChild = iterRight.next();
                String leftName = leftChild.getProperties().getString("Name");
                String rightName = rightChild.getProperties().getString("Name");

                //Same children name + score >= 0.8
                if (leftChild.getClass().getName().equals(rightChild.getClass().getName()) && leftName != null && leftName.equals(rightName)) {
                    // Reached only for children with the same class name and equal non-null Name;
                    // the pair then counts when its attribute score is at least 0.8.
                    float childrenScore = score(leftChild, rightChild);
                    if (childrenScore >= 0.8f) {
                        matchedChildrenCount++;
                        // Removing both children keeps each from being matched twice; the break
                        // then moves on to the next left child.
                        iterLeft.remove();
                        iterRight.remove();
                        break;
                    }
                }
            }
        }
        return (float) matchedChildrenCount / n;
    }
}
