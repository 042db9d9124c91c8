/*
 * Orders blocks by the string of their BlockName property in natural String order; the shared
 * INSTANCE serves both for sorting and for the merge walk in BlockComparator.
 */
package jaltalio;

import java.util.Comparator;

class BlockNameComparator implements Comparator {
    public static final BlockNameComparator INSTANCE = new BlockNameComparator();

    private BlockNameComparator() {
    }

    public int compareByName(BlockEntry leftBlock, BlockEntry rightBlock) {
        return blockNameOf(leftBlock).compareTo(blockNameOf(rightBlock));
    }

    private String blockNameOf(BlockEntry block) {
        return block.getProperties().get("BlockName").getValue().asString();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByName((BlockEntry) o1, (BlockEntry) o2);
    }
}
