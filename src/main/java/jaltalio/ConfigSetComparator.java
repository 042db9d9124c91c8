/*
 * Scores two configuration set elements for section matching; when either one is not a
 * ConfigSetElement, it logs a warning and falls back to the default score.
 */
package jaltalio;

import java.util.Arrays;
import java.util.HashSet;

class ConfigSetComparator extends ScoringComparatorBase implements ElementComparison {
    @Override
    public float compare(ModelElement left, ModelElement right) {

        if (!(left instanceof ConfigSetElement && right instanceof ConfigSetElement)) {
            ModelSectionComparator.logger.warn("Expected Simulink.ConfigSet " +
                    "or Simulink.ConfigSetRef elements but found:  First: " + left.getKind() +
                    " Second: " + right.getKind());
            return new DefaultComparator().compare(left, right);
        }

        ConfigSetElement leftSection = (ConfigSetElement) left;
        ConfigSetElement rightSection = (ConfigSetElement) right;

        // Concrete classes that differ score 0 outright.
        if (!sameConfigClass(leftSection, rightSection))
            return 0.0f;

        // Value similarity weighs 0.8 and attributes other than Name weigh 0.2; for example,
        // values at 1 and attributes at 0.5 give 0.8 + 0.1 = 0.9.
        return 0.8f * compareValues(leftSection.getValue(), rightSection.getValue())
                + 0.2f * compareAttributes(leftSection, rightSection, new HashSet<>(Arrays.asList("Name")));
    }

    private boolean sameConfigClass(ConfigSetElement left, ConfigSetElement right) {
        return left.getClass().equals(right.getClass());
    }
}
