/*
 * Holds, unchanged after construction, three counts of a peer review audit: items audited, items,
 * and additional items.
 */
package jaltalio;

/** How far a peer review's audit has come. */
public class AuditProgress {

  private final int auditedCount;
  private final int itemCount;
  private final int additionalItemCount;

  public AuditProgress(int auditedCount, int itemCount, int additionalItemCount) {
    this.auditedCount = auditedCount;
    this.itemCount = itemCount;
    this.additionalItemCount = additionalItemCount;
  }

  public int getAuditedCount() {
    return auditedCount;
  }

  public int getItemCount() {
    return itemCount;
  }

  public int getAdditionalItemCount() {
    return additionalItemCount;
  }
}
