/*
 * Compares two Stateflow charts. It scores the chart sources and their roots, runs a structure
 * comparison and compares the elements matched so far. Then, for every chart of the original that
 * the options associate with a modified chart, it runs a full BlockComparator on the two owning
 * blocks. All results are merged into one MatchSet.
 */
package jaltalio;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ChartComparator extends StateflowBaseComparator {

    private static final Logger logger = LoggerFactory.getLogger(ChartComparator.class);

    private final ChartSource original;
    private final ChartSource modified;

    public ChartComparator(ChartSource original, ChartSource modified, ComparisonOptions options) {
        super(options);
        this.original = original;
        this.modified = modified;
    }

    public MatchSet compareCharts(ProgressTracker progress) {
        logger.debug("Comparing charts...");
        progress.step();

        Match rootMatch = compareElements(original, modified, progress);
        Match root = compareElements(original.getRoot(), modified.getRoot(), progress);

        ChartStructureComparator comparator = new ChartStructureComparator(original, modified, options);
        MatchSet structureMatchSet = comparator.compare(progress);

        MatchSet mainMatchSet = new MatchSet();
        mainMatchSet.add(rootMatch);
        mainMatchSet.add(root);

        // compareMatchedElements sees only the two root-level matches, not the structure matches
        // added afterwards.
        mainMatchSet.addAllMatches(this.compareMatchedElements(mainMatchSet, progress));
        mainMatchSet.addAllMatches(structureMatchSet);

        List<ChartElement> charts = ChartLookup.getCharts(original);
        for (ChartElement chart : charts) {
            // This relies on associations already present in the options, so charts that earlier
            // steps did not associate are skipped.
            if (this.options.isAssociated(chart, Side.LEFT)) {
                ChartElement modifiedChart = (ChartElement)this.options.getAssociation(chart, Side.LEFT).getRight();
                BlockElement originalBlock = chart.getBlock();
                BlockElement modifiedBlock = modifiedChart.getBlock();
                // A chart with no owning block on either side is only logged as an error and adds
                // no matches.
                if (originalBlock != null && modifiedBlock != null) {
                    this.compareElements(originalBlock, modifiedBlock, progress);
                    BlockComparator blockComparator = new BlockComparator(originalBlock, modifiedBlock, this.options);
                    MatchSet blockComparison = blockComparator.compareBlocks(progress);
                    mainMatchSet.addItems(blockComparison.getItems());
                } else {
                    logger.error("Block for Simulink based Stateflow element not found.");
                }
            }
        }
        return mainMatchSet;
    }
}
