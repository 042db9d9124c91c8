/*
 * Entry point for comparing two whole models. It runs the Simulink, Stateflow and generic
 * comparisons in that order, merges every Match they return into one set and wraps it as an
 * AssociationSet. Progress is started with the combined element count of both models and finished
 * after the three steps.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelComparator {

    private static final Logger logger = LoggerFactory.getLogger(ModelComparator.class);

    private final ModelSource original;
    private final ModelSource modified;
    private final ComparisonOptions options;

    public ModelComparator(ModelSource original, ModelSource modified,
            ComparisonOptions options, ComparisonLog log) {
        // Both models must be non-null, and construction fails otherwise; the options are kept as
        // given.
        this.original = Objects.requireNonNull(original);
        this.modified = Objects.requireNonNull(modified);
        this.options = options;
    }

    public AssociationSet compare(ProgressTracker progress) {
        progress.start(original.elementCount() + modified.elementCount());
        // Matches from the three comparisons are merged in a HashSet, so they collapse under Match
        // equality.
        Set<Match> matches = new HashSet<Match>();
        matches.addAll(this.compareSimulink(progress).getItems());
        matches.addAll(this.compareStateflow(progress).getItems());
        matches.addAll(this.compareGenerics(progress).getItems());

        progress.finish();
        return new AssociationSet(matches);
    }

    private MatchSet compareGenerics(ProgressTracker progress) {
        logger.info("===Comparison of generic elements started===");

        GenericComparator comparator =
                new GenericComparator(original.getRoot(), modified.getRoot(), this.options);
        return comparator.compare(progress);
    }

    private MatchSet compareSimulink(ProgressTracker progress) {
        logger.info("===Simulink comparison started===");

        SimulinkComparator comparator =
                new SimulinkComparator(original.getSimulink(), modified.getSimulink(), this.options);
        return comparator.compare(progress);
    }

    private MatchSet compareStateflow(ProgressTracker progress) {
        logger.info("===Stateflow comparison started===");

        StateflowData originalSF = original.getStateflow();
        StateflowData modifiedSF = modified.getStateflow();
        MatchSet stateflowMatches = new MatchSet();

        // If either model has no Stateflow data, the result is empty.
        if (originalSF == null || modifiedSF == null) {
            return stateflowMatches;
        }

        StateflowComparator comparator =
                new StateflowComparator(originalSF.chart, modifiedSF.chart, options);
        // The chart comparison and the data comparison share one StateflowComparator.
        stateflowMatches.addAllMatches(comparator.compare(progress));
        stateflowMatches.addAllMatches(comparator.compareData(originalSF, modifiedSF, progress));
        return stateflowMatches;
    }
}
