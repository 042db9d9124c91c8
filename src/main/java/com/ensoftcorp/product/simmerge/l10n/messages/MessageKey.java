package com.ensoftcorp.product.simmerge.l10n.messages;

/** The keys of the report's messages, in messages.properties. */
public enum MessageKey {
  peerreview_summary, peerreview_audit_process, report_diff_total, report_diff_percent,
  report_summary
}
