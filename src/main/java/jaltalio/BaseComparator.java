/*
 * Shared base for the comparators: it holds the comparison options and offers three ways to pair
 * elements. compareElements wraps a pair in a Match scored 1.0 that carries the options.
 * compareGenericElements applies compareElements to the comparable counterparts of pairs that are
 * already matched. compareCollections pairs two child collections with a MatchingSolver and
 * recurses into the children of each matched pair.
 */
package jaltalio;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class of comparison classes.
 */
public abstract class BaseComparator {

    private static final Logger logger = LoggerFactory.getLogger(BaseComparator.class);

    /**
     * These options are handed to every solver and every Match built by subclasses;
     * isStateflowModel tests whether this options object is itself a StateflowModel.
     */
    protected final ComparisonOptions options;

    public BaseComparator(ComparisonOptions options) {
        this.options = options;
    }

    protected boolean isStateflowModel() {
        return options instanceof StateflowModel;
    }

    public Match compareElements(ModelElement left, ModelElement right, ProgressTracker progress) {
        // The score is fixed at 1.0, so any pair handed here counts as a full match; each call
        // advances progress by 2.
        Match m = new Match(left, right, 1.0f);
        m.setOptions(this.options);
        progress.advance(2);
        return m;
    }

    /**
     * Compares the comparable counterparts of the given matched elements.
     * Block elements are skipped.
     */
    public MatchSet compareGenericElements(MatchSet anchors, ProgressTracker progress) {
        logger.debug("Comparing generic elements...");

        MatchSet matchSet = new MatchSet();

        // Only the left side of each anchor is tested for being a block; both comparables must
        // exist before they are compared.
        for (Match anchor : anchors) {
            ModelElement left = anchor.getLeft();
            ModelElement right = anchor.getRight();

            //Block elements are not compared here.
            if (left instanceof BlockElement) {
                continue;
            }
            if (left.isComparable() && right.isComparable()) {
                Match match = compareElements(left.getComparable(), right.getComparable(), progress);
                matchSet.add(match);
            }
        }

        return matchSet;
    }

    /**
     * Matches the two collections and recursively compares the children of the matched elements.
     */
    public MatchSet compareCollections(Collection leftChildren, Collection rightChildren, ProgressTracker progress) {
        MatchSet result = new MatchSet();
        // An empty collection on either side ends the recursion with no matches, so leaf elements
        // return an empty set.
        if (leftChildren.size() == 0 || rightChildren.size() == 0)
            return result;

        MatchingSolver solver = new MatchingSolver(leftChildren, rightChildren, this.options);
        solver.run(new DefaultComparator(), 0.5f, progress);

        result = new MatchSet(solver.getMatches());

        MatchSet matchSet = new MatchSet();
        for (Match match : result) {
            final Collection leftGrandChildren = match.getLeft().getChildren();
            final Collection rightGrandChildren = match.getRight().getChildren();
            // The walk is depth-first: each matched pair's children are matched the same way, and
            // all descendant matches are added after the top-level ones.
            matchSet.addAllMatches(compareCollections(leftGrandChildren, rightGrandChildren, progress));
        }
        result.addAllMatches(matchSet);
        return result;
    }
}
