/*
 * Holds a comparison mode and answers whether it is three-way; a null mode counts as not
 * three-way.
 */
package jaltalio;

import com.ensoftcorp.product.simmerge.ComparisonMode;

/** The settings of a comparison. */
public class DiffSettings {

  private final ComparisonMode mode;

  public DiffSettings(ComparisonMode mode) {
    this.mode = mode;
  }

  public boolean isThreeWay() {
    return mode == ComparisonMode.THREE_WAY;
  }
}
