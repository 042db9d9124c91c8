/*
 * Compares the configuration parameter sections of two models. compareModel first walks the root
 * section containers, pairing the top-level sections with ConfigSetComparator. Each matched pair
 * is then expanded through its Components containers into transitions paired by
 * TransitionComparator. The references and subsections of those transitions are matched in turn,
 * and subsections recurse back into compareSectionChildren. The ConfigParameters objects are
 * compared last, when both exist and share a class.
 */
package jaltalio;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Comparator of the configuration parameters of Simulink models.
 *
 */
public class ModelSectionComparator extends BaseComparator {
    /**
     * ConfigSetComparator logs its warnings through this logger.
     */
    static final Logger logger = LoggerFactory.getLogger(ModelSectionComparator.class);


    private final ModelConfig original;
    private final ModelConfig modified;

    public ModelSectionComparator(ModelConfig left, ModelConfig right, ComparisonOptions options) {
        super(options);
        this.original = left;
        this.modified = right;
    }

    public MatchSet compareModel(ProgressTracker progress) {
        MatchSet result = new MatchSet();

        logger.info("====Configuration Parameters comparison started====");

        result.addAllMatches(this.compareSections(original.root, modified.root, progress));

        final ConfigParameters leftCP = original.configParameters;
        final ConfigParameters rightCP = modified.configParameters;
        // When the ConfigParameters classes differ, no match is added at all rather than a
        // low-scored one.
        if (leftCP != null && rightCP != null && haveSameClass(leftCP, rightCP)) {
            result.add(this.compareElements(leftCP, rightCP, progress));
        }

        return result;
    }

    private boolean haveSameClass(ConfigParameters leftCP, ConfigParameters rightCP) {
        return leftCP.getClass().equals(rightCP.getClass());
    }

    private MatchSet compareSections(ContainerElement left, ContainerElement right, ProgressTracker progress) {
        final MatchSet result = new MatchSet();
        // A missing root on either side yields no matches, not even a root-level one.
        if (left == null || right == null) {
            return result;
        }

        // The matched top-level pairs go into the result first and also serve as a work queue; the
        // queue is only drained, never extended, so each pair is expanded once.
        final LinkedList<Match> queue = collectChildPairs(left, right, progress);
        result.addItems(queue);

        while (!queue.isEmpty()) {
            progress.step();
            final Match leftAndRight = queue.remove();
            final SectionChild leftChild = (SectionChild) leftAndRight.getLeft();
            final SectionChild rightChild = (SectionChild) leftAndRight.getRight();
            // Section pairs go through the Components walk; other pairs with children on both
            // sides are logged as unexpected and matched generically with compareCollections.
            if (leftChild instanceof SectionElement && rightChild instanceof SectionElement) {
                final SectionElement leftSection = (SectionElement) leftChild;
                final SectionElement rightSection = (SectionElement) rightChild;
                final MatchSet smatches = compareComponents(leftSection.getChildren(), rightSection.getChildren(), progress);
                result.addAllMatches(smatches);
            } else if (leftChild.hasChildren() && rightChild.hasChildren()) {
                logger.warn("Unexpected children found on model section: " + leftChild.getKind());
                final MatchSet smatches = compareCollections(leftChild.getChildren(), rightChild.getChildren(), progress);
                result.addAllMatches(smatches);
            }
        }
        // The two root containers are scored last, after all their contents.
        final Match smatch = compareElements(left, right, progress);
        result.add(smatch);
        return result;
    }

    /**
     * Every Components container on the left is compared with every Components container on the
     * right, so two on each side produce four pairs, each with its contents compared.
     */
    private MatchSet compareComponents(Collection left, Collection right, ProgressTracker progress) {
        MatchSet result = new MatchSet();
        for (Object leftObj : left) {
            if (!(leftObj instanceof ContainerElement)) {
                continue;
            }
            ContainerElement leftContainer = (ContainerElement) leftObj;
            // Containers whose property value string is not Components are skipped on either side.
            if (!leftContainer.getProperty().getValue().asString().equals("Components")) {
                continue;
            }

            for (Object rightObj : right) {
                if (!(rightObj instanceof ContainerElement)) {
                    continue;
                }
                ContainerElement rightContainer = (ContainerElement) rightObj;
                if (!rightContainer.getProperty().getValue().asString().equals("Components")) {
                    continue;
                }

                Match currComponentMatch = compareElements(leftContainer, rightContainer, progress);
                result.add(currComponentMatch);
                MatchSet contentMatch = compareSectionChildren(leftContainer.getChildren(), rightContainer.getChildren(), progress);
                result.addAllMatches(contentMatch);
            }
        }
        return result;
    }

    /**
     * Pairs section children with TransitionComparator, then expands each matched pair.
     * Transitions with children on both sides get their references and subsections matched, and
     * other pairs with children on both sides are matched generically.
     */
    private MatchSet compareSectionChildren(Collection left, Collection right, ProgressTracker progress) {
        MatchSet result = new MatchSet();
        MatchingSolver solver = new MatchingSolver(left, right, this.options);
        solver.run(new TransitionComparator(), 0.75f, progress);

        for (Match m: solver.getMatches()) {
            result.add(m);
            // The child matches of one pair are gathered in a set before being added to the
            // result.
            Set<Match> set = new HashSet<>();

            ModelElement leftChild = m.getLeft();
            ModelElement rightChild = m.getRight();

            if (leftChild instanceof TransitionElement && rightChild instanceof TransitionElement) {
                TransitionElement leftTransition = (TransitionElement) m.getLeft();
                TransitionElement rightTransition = (TransitionElement) m.getRight();

                if (leftTransition.hasChildren() && rightTransition.hasChildren()) {
                    MatchSet targetsMatches = compareTransitions(
                            leftTransition.getReferences(),
                            rightTransition.getReferences(), progress);
                    MatchSet subsectionMatches = compareSubsections(
                            leftTransition.getSubsections(),
                            rightTransition.getSubsections(), progress);

                    set.addAll(targetsMatches.getItems());
                    set.addAll(subsectionMatches.getItems());
                }
            }

            else if (leftChild.hasChildren() && rightChild.hasChildren()) {
                MatchSet contentMatches = compareCollections(
                        leftChild.getChildren(),
                        rightChild.getChildren(), progress);
                set.addAll(contentMatches.getItems());
            }

            result.addItems(set);
        }
        return result;
    }

    /**
     * Subsections are paired only when class, name and value all agree; each matched container
     * pair recurses into compareSectionChildren, so the nesting depth follows the model.
     */
    private MatchSet compareSubsections(Collection left, Collection right, ProgressTracker progress) {
        MatchSet matchSet = new MatchSet();
        final MatchingSolver solver = new MatchingSolver(left, right, this.options);
        solver.run(new NamedElementComparator(), 0.75f, progress);
        for (final Match match : solver.getMatches()) {
            matchSet.add(match);
            if (match.getLeft() instanceof ContainerElement && match.getRight() instanceof ContainerElement) {
                MatchSet secondLevelMatches = compareSectionChildren(match.getLeft().getChildren(),
                        match.getRight().getChildren(), progress);
                matchSet.addAllMatches(secondLevelMatches);
            }
        }
        return matchSet;
    }

    /**
     * References are paired by equal value; when both matched references resolve to a target, the
     * two targets are also scored as a pair.
     */
    private MatchSet compareTransitions(Collection left, Collection right, ProgressTracker progress) {
        MatchSet matchSet = new MatchSet();
        final MatchingSolver solver = new MatchingSolver(left, right, this.options);
        solver.run(new DataComparator(), 0.75f, progress);
        for (final Match match : solver.getMatches()) {
            matchSet.add(match);
            ReferenceTarget leftTarget = ((ReferenceElement)match.getLeft()).getTarget();
            ReferenceTarget rightTarget = ((ReferenceElement)match.getRight()).getTarget();
            if (leftTarget != null && rightTarget != null) {
                matchSet.add(compareElements(leftTarget, rightTarget, progress));
            }
        }

        return matchSet;
    }

    private LinkedList<Match> collectChildPairs(ContainerElement left, ContainerElement right, ProgressTracker progress) {
        final LinkedList<Match> result = new LinkedList<>();

        // Empty children on either side give an empty queue, so compareSections then scores only
        // the two roots.
        if (left.children.size() < 1 || right.children.size() < 1)
            return result;

        MatchSet matches = matchSections(left.children, right.children, progress);
        for (Match m : matches) {
            result.offer(m);
        }
        return result;
    }

    private MatchSet matchSections(Collection left, Collection right, ProgressTracker progress) {
        final MatchingSolver solverSections = new MatchingSolver(left, right, this.options);
        ConfigSetComparator configSetComparator = new ConfigSetComparator();
        // Section pairs are scored by ConfigSetComparator, with 0.5 passed as the solver's second
        // argument, lower than the 0.75 used for the inner matchings.
        solverSections.run(configSetComparator, 0.5f, progress);
        return new MatchSet(solverSections.getMatches());
    }
}
