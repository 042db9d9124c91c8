/*
 * Scores two block parameter definitions as 1 or 0 for the solver in BlockComparator. A missing
 * name, or string values that differ, rejects the pair. Otherwise the result depends on what the
 * owning blocks contain. For chart or subsystem blocks, the named inner element is looked up on
 * each side and the options are asked whether the two are associated. Integrator blocks apply
 * port-number rules, and all other blocks compare names.
 */
package jaltalio;

class BlockParameterComparator
        extends ScoringComparatorBase
        implements ElementComparison {

    /**
     * Kept only for its options, which serve the association lookups.
     */
    final BlockComparator comparator;

    BlockParameterComparator(BlockComparator comparator) {
        this.comparator = comparator;
    }

    /**
     * Compare two BlockDefinitions
     *
     */
    @Override
    public float compare(ModelElement left, ModelElement right) {

        BlockDefinition leftDef = (BlockDefinition) left;
        BlockDefinition rightDef = (BlockDefinition) right;

        final String leftName = leftDef.getName();
        final String rightName = rightDef.getName();
        // A null name on either side scores 0 before any value or block is inspected.
        if (leftName == null || rightName == null) {
            return 0.0f;
        }

        // Values are checked only when both exist; if either is null, the pair is not rejected
        // here.
        if (leftDef.getValue() != null && rightDef.getValue() != null) {
            if (!leftDef.getValue().getValue().asString().equals(rightDef.getValue().getValue().asString()))
                return 0.0f;
        }

        final BlockElement leftBlock = (BlockElement) leftDef.getBlock();
        final BlockElement rightBlock = (BlockElement) rightDef.getBlock();

        boolean matches;
        // An inner element of the same name is looked up in each chart, and the pair matches only
        // when the options report those two as associated.
        if (leftBlock.getChart() != null && rightBlock.getChart() != null) {
            final NamedBlock leftNamedBlock = ChartLookup.findNamedBlock(leftBlock.getChart(), leftName);
            final NamedBlock rightNamedBlock = ChartLookup.findNamedBlock(rightBlock.getChart(), rightName);
            matches = this.comparator.options.areAssociated(leftNamedBlock, rightNamedBlock);
        } else if (leftBlock.getSubsystem() != null && rightBlock.getSubsystem() != null) {
            final BlockElement leftInnerBlock = SubsystemLookup.findBlock(leftBlock.getSubsystem(), leftName);
            final BlockElement rightInnerBlock = SubsystemLookup.findBlock(rightBlock.getSubsystem(), rightName);
            matches = this.comparator.options.areAssociated(leftInnerBlock, rightInnerBlock);
        } else if (leftBlock.getType().equals("DiscreteIntegrator") || leftBlock.getType().equals("Integrator")) {
            // Only the left block's type is checked; ShowStatePort and ShowSaturationPort count as
            // enabled only when present with the value "on".
            final ParameterValue leftShowStatePort    = leftBlock.getParameter("ShowStatePort");
            final ParameterValue leftShowSaturation   = leftBlock.getParameter("ShowSaturationPort");
            final ParameterValue rightShowStatePort   = rightBlock.getParameter("ShowStatePort");
            final ParameterValue rightShowSaturation  = rightBlock.getParameter("ShowSaturationPort");

            final boolean leftState       = leftShowStatePort       != null && "on" .equals(leftShowStatePort.getValue().asString());
            final boolean leftSaturation  = leftShowSaturation      != null && "on" .equals(leftShowSaturation.getValue().asString());
            final boolean rightState      = rightShowStatePort      != null && "on" .equals(rightShowStatePort.getValue().asString());
            final boolean rightSaturation = rightShowSaturation     != null && "on" .equals(rightShowSaturation.getValue().asString());

            // Port 1 pairs only with port 1. Ports 2 and 3 may swap: left 2 matches right 3 when
            // the left saturation port is off, and left 3 matches right 2 when the right one is
            // off. For example, left 2 without saturation against right 3 scores 1.
            if (leftName.equals("1")) {
                matches = rightName.equals("1");
            } else if (leftName.equals("2")) {
                if (rightName.equals("2")) {
                    // When both are port 2, the state and saturation settings must agree on both
                    // sides.
                    matches = (leftState == rightState && leftSaturation == rightSaturation);
                } else if (rightName.equals("3")) {
                    matches = (!leftSaturation);
                } else {
                    matches = false;
                }

            } else if (leftName.equals("3")) {
                if (rightName.equals("3")) {
                    matches = true;
                } else if (rightName.equals("2")) {
                    matches = (!rightSaturation);
                } else {
                    matches = false;
                }
            } else {
                matches = leftName.equals(rightName);
            }
        } else {
            matches = leftName.equals(rightName);
        }

        return matches ? 1.0f : 0.0f;
    }

}
