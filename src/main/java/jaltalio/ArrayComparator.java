/*
 * Scores a pair of elements for the matching solver; pairs that are not both block references fall
 * back to the default score.
 */
package jaltalio;

import java.util.Arrays;
import java.util.HashSet;

class ArrayComparator extends ScoringComparatorBase implements ElementComparison {

    @Override
    public float compare(ModelElement left, ModelElement right) {
        if (!(left instanceof BlockRefElement) || !(right instanceof BlockRefElement)) {
            BlockComparator.logger.info(String.format("Comparing %s elements in Arrays.", left.getKind()));
            return new DefaultComparator().compare(left, right);
        }
        BlockRefElement refLeft = (BlockRefElement) left;
        BlockRefElement refRight = (BlockRefElement) right;
        // Value similarity weighs 0.75 and attribute similarity 0.25, with BlockPath left out of
        // the attributes; a value score of 1 and an attribute score of 0.6 give 0.75 + 0.15 = 0.9.
        return 0.75f * compareValues(refLeft.getBlockRef(), refRight.getBlockRef())
                + 0.25f * compareAttributes(refLeft,
                    refRight, new HashSet<>(Arrays.asList("BlockPath")));
    }

}
