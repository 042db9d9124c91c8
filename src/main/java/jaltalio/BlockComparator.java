/*
 * Compares one pair of matched blocks in full by running several independent matchings and merging
 * their results. Inputs are paired through ReferenceComparator, outputs and control ports by equal
 * signal value, and parameters through BlockParameterComparator. Subsystem contents, the Stateflow
 * chart, the library link and the comparable details are compared only when both sides have them.
 * Each matching returns its own MatchSet, and compareBlocks unions them into one set.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Comparator of Simulink blocks - common of every type of blocks
 *
 * This block comparator has to call all of the other comparator (including children comparisons)
 *
 */
public class BlockComparator extends BaseComparator {
    /**
     * ArrayComparator also logs its fallback message through this logger.
     */
    static final Logger logger = LoggerFactory.getLogger(BlockComparator.class);

    private final BlockElement left, right;

    public BlockComparator(BlockElement left, BlockElement right, ComparisonOptions options) {
        super(options);
        this.left = left;
        this.right = right;
    }

    /**
     * Calls all of the other compare functions in this class to compare elements and child elements
     *
     */
    public MatchSet compareBlocks(ProgressTracker progress) {

        MatchSet blockMatchSet = new MatchSet();
        MatchSet stateflowMatchSet = new MatchSet();
        MatchSet linkMatchSet = new MatchSet();
        // Inputs go through matchLines, while outputs and control ports go through comparePorts,
        // so inputs are matched by port reference rather than by signal name.
        MatchSet inputMatchSet = matchLines(this.left.getInputs(), this.right.getInputs(), progress);
        MatchSet outputMatchSet =
                comparePorts(this.left.getOutputs(), this.right.getOutputs(), progress);
        MatchSet controlMatchSet = comparePorts(
                this.left.getControlPorts(), this.right.getControlPorts(), progress);
        // Subsystem contents are compared only when both blocks have one; the chart comparison is
        // nested inside this check, so a chart on a block without a subsystem is not compared
        // here.
        if (this.left.getSubsystem() != null && this.right.getSubsystem() != null) {
            BlockMatcher matcher =
                    new BlockMatcher(this.left.getSubsystem(), this.right.getSubsystem(), this.options);
            blockMatchSet = matcher.matchBlocks(progress);
            if (this.left.getChart() != null && this.right.getChart() != null) {
                stateflowMatchSet =
                        new ChartComparator(left.getChart(), right.getChart(), options)
                                .compareCharts(progress);
            }
        }
        // Parameters are paired with BlockParameterComparator, which receives this comparator so
        // it can reach the shared options for association lookups.
        MatchSet blockParameterSet =
                matchSignals(this.left.getParameters(), this.right.getParameters(), progress);
        BlockLink leftLink = left.getLink();
        BlockLink rightLink = right.getLink();
        if (leftLink != null && rightLink != null) {
            LinkComparator linkComparator = new LinkComparator(leftLink, rightLink, options);
            linkMatchSet = linkComparator.compare(progress);
        }
        MatchSet detailMatchSet =
                compareBlockDetails(this.left.getComparable(), this.right.getComparable(), progress);
        // A HashSet merges the eight partial results, so the order of the final MatchSet does not
        // follow the order of the steps above.
        Set<Match> matchSet = new HashSet<>();
        matchSet.addAll(blockParameterSet.getItems());
        matchSet.addAll(inputMatchSet.getItems());
        matchSet.addAll(outputMatchSet.getItems());
        matchSet.addAll(controlMatchSet.getItems());
        matchSet.addAll(blockMatchSet.getItems());
        matchSet.addAll(stateflowMatchSet.getItems());
        matchSet.addAll(linkMatchSet.getItems());
        matchSet.addAll(detailMatchSet.getItems());
        return new MatchSet(matchSet);
    }

    private MatchSet matchSignals(Collection leftParams, Collection rightParams, ProgressTracker progress) {
        final MatchingSolver solver = new MatchingSolver(leftParams, rightParams, options);
        solver.run(new BlockParameterComparator(this), 0.75f, progress);
        return new MatchSet(solver.getMatches());
    }

    /**
     * Ports are paired by SignalNameMatcher, which accepts a pair only when both carry equal
     * non-null string values; the children of each matched port pair are then matched with
     * ArrayComparator.
     */
    private MatchSet comparePorts(List left, List right, ProgressTracker progress) {
        MatchSet matchSet = new MatchSet();

        //No ports
        if (left.size() < 1 || right.size() < 1)
            return matchSet;

        List orderedLeft = new ArrayList(left);
        List orderedRight = new ArrayList(right);

        //Matching ports
        final MatchingSolver solver = new MatchingSolver(orderedLeft, orderedRight, options);

        solver.run(new SignalNameMatcher(), progress);
        // matchSet grows inside the loop below, so the loop walks a copy; child matches added
        // there are not revisited.
        matchSet.addItems(solver.getMatches());

        //Compare the child elements of the matched ports
        for (final Match m : new ArrayList<>(matchSet.getItems())) {
            ModelElement leftPort = m.getLeft();
            ModelElement rightPort = m.getRight();
            if (leftPort.hasChildren() && rightPort.hasChildren()) {
                final MatchingSolver portChildrenSolver =
                        new MatchingSolver(leftPort.getChildren(), rightPort.getChildren(), options);
                portChildrenSolver.run(new ArrayComparator(), 0.75f, progress);
                matchSet.addItems(portChildrenSolver.getMatches());
            }
        }

        return matchSet;
    }

    /**
     * Scores the two comparable subsystems as a pair, then pairs their blocks by equal BlockName
     * with a merge walk over both lists sorted by name.
     */
    private MatchSet compareBlockDetails(SubsystemElement left, SubsystemElement right, ProgressTracker progress) {
        MatchSet matchSet = new MatchSet();

        if (left == null || right == null)
            return matchSet;

        matchSet.add(compareElements(left, right, progress));
        ArrayList<BlockEntry> leftBlocks = new ArrayList<>(left.getBlocks());
        // Both lists must be sorted in the same name order for the merge walk below to find every
        // equal-name pair.
        Collections.sort(leftBlocks, BlockNameComparator.INSTANCE);
        ArrayList<BlockEntry> rightBlocks = new ArrayList<>(right.getBlocks());
        Collections.sort(rightBlocks, BlockNameComparator.INSTANCE);
        int leftIdx = 0, rightIdx = 0;
        // Example: with left names A, C, D and right names C, D, E, A < C advances left, then C =
        // C and D = D match, left runs out and E is never visited. Duplicate names pair off one to
        // one in sorted order.
        while (leftIdx < leftBlocks.size() && rightIdx < rightBlocks.size()) {
            BlockEntry leftBlock = leftBlocks.get(leftIdx);
            BlockEntry rightBlock = rightBlocks.get(rightIdx);
            switch (Integer.signum(BlockNameComparator.INSTANCE.compareByName(leftBlock, rightBlock))) {
                case -1:
                    ++leftIdx;
                    break;
                case 0:
                    matchSet.add(compareElements(leftBlock, rightBlock, progress));
                    ++leftIdx;
                    ++rightIdx;
                    break;
                case 1:
                    ++rightIdx;
                    break;
            }
        }
        return matchSet;
    }

    private MatchSet matchLines(Collection left, Collection right, ProgressTracker progress) {
        final MatchingSolver solverLines = new MatchingSolver(left, right, options);
        // ReferenceComparator gives two external ports a score of 1 and a single external port 0;
        // otherwise the score rests mostly on equal references.
        solverLines.run(new ReferenceComparator(), 0.75f, progress);
        return new MatchSet(solverLines.getMatches());
    }
}
