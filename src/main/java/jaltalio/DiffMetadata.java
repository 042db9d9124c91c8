/*
 * Wraps the attribute map of a peer review file's index document together with its main data text.
 * Each getter reads one named attribute and returns whatever the map holds for it. The comparison
 * mode is derived from the diffMode attribute.
 */
package jaltalio;

import com.ensoftcorp.product.simmerge.ComparisonMode;

import java.util.Map;

/**
 * What a peer review file stored: the attributes of its index document and its main data.
 */
public class DiffMetadata {

  /**
   * The map is stored as the caller passed it, so the caller's later changes show through here.
   */
  private final Map<String, String> attributes;
  private final String mainData;

  public DiffMetadata(Map<String, String> attributes, String mainData) {
    this.attributes = attributes;
    this.mainData = mainData;
  }

  /** The version of the index document's format. */
  public static String getVersion() {
    return "1.0";
  }

  public ComparisonMode getComparisonMode() {
    // Only the exact text threeWay selects three-way. A missing attribute or any other value,
    // including a different capitalisation, falls back to two-way.
    return "threeWay".equals(attributes.get("diffMode")) ? ComparisonMode.THREE_WAY
        : ComparisonMode.TWO_WAY;
  }

  public String getCreatedDate() {
    return attributes.get("created");
  }

  public String getBaseModelPath() {
    return attributes.get("baseModelPath");
  }

  public String getBaseLabel() {
    return attributes.get("baseLabel");
  }

  public String getBaseSubsystem() {
    return attributes.get("baseSubsystem");
  }

  public String getLeftModelPath() {
    return attributes.get("leftModelPath");
  }

  public String getLeftLabel() {
    return attributes.get("leftLabel");
  }

  public String getLeftSubsystem() {
    return attributes.get("leftSubsystem");
  }

  public String getRightModelPath() {
    return attributes.get("rightModelPath");
  }

  public String getRightLabel() {
    return attributes.get("rightLabel");
  }

  public String getRightSubsystem() {
    return attributes.get("rightSubsystem");
  }

  public String getMainData() {
    return mainData;
  }
}
