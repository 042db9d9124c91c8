/*
 * Builds the metrics section of an HTML diff report: a heading, a table with a header row and one
 * row per diff category, a copy button, an embedded script that turns the table into Markdown on
 * the clipboard, and an audit progress paragraph when anything has been audited. Counts come from
 * the report model's category index and summary counts held by the diff context. The table id
 * "metrics-table-id", the paragraph id "audit-progress-id" and the onclick function name are
 * shared with the script text, so each pair must change together.
 */
package jaltalio;

import com.ensoftcorp.product.simmerge.l10n.messages.MessageKey;
import com.ibm.icu.text.DecimalFormat;

import java.util.Map;

public class MetricsReportSection extends HtmlReportSection {

	public MetricsReportSection(DiffContext diffState, ReportOptions reportOptions) {
		super(diffState, reportOptions);
	}

	@Override
	public HtmlDocument build() {
		HtmlDocument reportMetrics = new HtmlDocument();
		reportMetrics.addClass("metrics");

		HtmlHeading peerReviewSummaryHeading = new HtmlHeading(
				2, new HtmlText(messages().translate(MessageKey.peerreview_summary)));
		reportMetrics.addChild(peerReviewSummaryHeading);
		DiffReportModel diffRoot = diffState.getReportModel();
		DiffCategoryIndex diffIndex = diffRoot.getCategoryIndex();
		DiffCounts reportDiffSummary = diffRoot.getSummaryCounts();
		
		HtmlTable metricsTable = new HtmlTable();
        metricsTable.addClass("metrics-table");
        metricsTable.setAttribute("id","metrics-table-id");
        metricsTable.setBorder(0);
		// The header row gets seven cells, an empty corner, four icons, total and percent,
		// matching the seven cells each metrics row adds.
		metricsTable.addRow(); // header row
		
		metricsTable.addCell(new HtmlText(""));
		// The copy script prefers a header cell's alt attribute to its text, so these alt values
		// become the Markdown column titles.
		Map<String,String> addIconAttrs = Map.of("alt","+", "title", "Number of added elements");
		metricsTable.addCellWithAttributes(createImage("addition_16.png"), addIconAttrs);
		Map<String,String> deleteIconAttrs = Map.of("alt","-", "title", "Number of deleted elements");
		metricsTable.addCellWithAttributes(createImage("deletion_16.png"), deleteIconAttrs);
		Map<String,String> changeIconAttrs = Map.of("alt","&#0916", "title", "Number of changed elements");
		metricsTable.addCellWithAttributes(createImage("delta_16.png"), changeIconAttrs);
		Map<String,String> unchangedIconAttrs = Map.of("alt","=", "title", "Number of unchanged elements");
		metricsTable.addCellWithAttributes(createImage("unchanged_grayscale_16.png"), unchangedIconAttrs);
		Map<String,String> titleAttrs = Map.of("title", "Total number of differences");
		metricsTable.addCellWithAttributes(
				new HtmlText(messages().translate(MessageKey.report_diff_total)), titleAttrs);
		Map<String,String> percentAttrs = Map.of("title", "Percentage of differences");
		metricsTable.addCellWithAttributes(
				new HtmlText(messages().translate(MessageKey.report_diff_percent)), percentAttrs);

		addMetricsRow("Configuration Parameters", metricsTable,
				diffIndex.getCounts(DiffCategory.configParams));

		// Five categories are merged with ElementCountSet.combine into a single row.
		ElementCountSet modelPropsMetrics = diffIndex.getCounts(DiffCategory.modelProps);
		ElementCountSet rootSystemMetrics = diffIndex.getCounts(DiffCategory.rootSystem);
		ElementCountSet blockMetrics = diffIndex.getCounts(DiffCategory.block);
		ElementCountSet lineMetrics = diffIndex.getCounts(DiffCategory.line);
		ElementCountSet annotationMetrics = diffIndex.getCounts(DiffCategory.annotation);
		addMetricsRow("Simulink", metricsTable, ElementCountSet
				.combine(modelPropsMetrics, rootSystemMetrics,
						blockMetrics, lineMetrics, annotationMetrics));

		addMetricsRow("Stateflow", metricsTable,
				diffIndex.getCounts(DiffCategory.stateflow));

		ElementCountSet baseWsMetrics = diffIndex.getCounts(DiffCategory.baseWorkspace);
		ElementCountSet modelWsMetrics = diffIndex.getCounts(DiffCategory.modelWorkspace);
		ElementCountSet wsMetrics = ElementCountSet.combine(baseWsMetrics, modelWsMetrics);
		// The workspace row appears only when the combined base and model workspace sets hold at
		// least one element.
		if (wsMetrics.getElementCount() > 0) {
			addMetricsRow("Workspace Variables", metricsTable, wsMetrics);
		}

		// The summary row shows the model's overall summary counts, not a sum of the rows above.
		addMetricsRow(messages().translate(MessageKey.report_summary),
				metricsTable, reportDiffSummary);
		
		HtmlDocument tableContainer = new HtmlDocument();
		tableContainer.addClass("table-container");
		tableContainer.addChild(metricsTable);
		tableContainer.addChild(createCopyButton());
		tableContainer.addChild(createCopyScript());
		reportMetrics.addChild(tableContainer);
		
		// Add the audit progress paragraph if data is available
		AuditProgress auditProgress = diffState.getAuditProgress();
		// Percent is audited over items plus additional items, computed in float and printed with
		// at most two decimals: 3 audited of 8 gives "37.5".
		if (auditProgress != null) {
			int n = auditProgress.getAuditedCount();
			// Nothing is shown while no item has been audited.
			if (n > 0) {
				int itemCount = auditProgress.getItemCount();
				int additionalItemCount = auditProgress.getAdditionalItemCount();
				int p = itemCount+additionalItemCount;
				DecimalFormat df = new DecimalFormat("0.##");
				String percentStr = df.format(((float)n / (float)p) * 100.0f);
				HtmlText progressText = new HtmlText(messages().translate(
						MessageKey.peerreview_audit_process, 
						n, p, percentStr));
				HtmlParagraph aprow = new HtmlParagraph(progressText);
				aprow.addClass("audit-progress");
				// The copy script looks up this id to append the progress line in bold.
				aprow.setAttribute("id","audit-progress-id");
				reportMetrics.addChild(aprow);
			}
		}
		return reportMetrics;
	}
	
	/**
	 * Draws a 16 by 16 icon from two path layers; clicking calls copyTableToMarkdown, which
	 * createCopyScript defines.
	 */
	private HtmlDiv createCopyButton() {
		SvgElement pathlayerbg = new SvgElement("path");
		pathlayerbg.setAttribute("d", "M4 1.5H3a2 2 0 0 0-2 2V14a2 2 0 0 0 2 2h10a2 2 0 0 0 2-2V3.5a2 2 0 0 0-2-2h-1v1h1a1 1 0 0 1 1 1V14a1 1 0 0 1-1 1H3a1 1 0 0 1-1-1V3.5a1 1 0 0 1 1-1h1v-1z");
		SvgElement pathlayerfg = new SvgElement("path");
		pathlayerfg.setAttribute("d", "M9.5 1a.5.5 0 0 1 .5.5v1h4a.5.5 0 0 1 .5.5V3a.5.5 0 0 1-.5.5h-4v1a.5.5 0 0 1-.5.5h-3a.5.5 0 0 1-.5-.5v-1H2a.5.5 0 0 1-.5-.5v-.5a.5.5 0 0 1 .5-.5h4v-1a.5.5 0 0 1 .5-.5h3z");
		XmlNodeList pathlayers = new XmlNodeList();
		pathlayers.add(pathlayerbg);
		pathlayers.add(pathlayerfg);
		SvgElement iconsvg = new SvgElement("svg", pathlayers);
		iconsvg.setAttribute("width", "16");
		iconsvg.setAttribute("height", "16");
		iconsvg.setAttribute("viewBox", "0 0 16 16");
		iconsvg.setAttribute("fill", "black");

		HtmlDiv copyButtonDiv = new HtmlDiv(iconsvg);
		copyButtonDiv.addClass("copy-button");
		copyButtonDiv.setAttribute("onclick", "copyTableToMarkdown()");
		copyButtonDiv.setAttribute("title", "Copy to clipboard");
		return copyButtonDiv;
	}
	
	/**
	 * The script emits a header line, a "---" separator per header cell, then one line per body
	 * row from td cells, escaping pipes; in the Java text "\\|" becomes the JavaScript regex for a
	 * pipe and "\\\\|" becomes a backslash-pipe replacement.
	 */
	private HtmlDataBlock createCopyScript() {
		HtmlDataBlock copyScript = new HtmlDataBlock(
		"        function copyTableToMarkdown() {\r\n" +
		"            const table = document.getElementById('metrics-table-id');\r\n" +
		"            const auditProgress = document.getElementById('audit-progress-id');\r\n" +
		"            const rows = table.querySelectorAll('tr');\r\n" +
		"            let markdown = '';\r\n" +
		"\r\n" +
		"            // Process header row\r\n" +
		"            const headers = rows[0].querySelectorAll('th');\r\n" +
		"            const headerRow = Array.from(headers).map(th => {\r\n" +
		"                // Use the 'alt' attribute if present, otherwise fall back to textContent\r\n" +
		"                const headerText = th.hasAttribute('alt') ? th.getAttribute('alt') : th.textContent.trim();\r\n" +
		"                // Escape pipes in header text to avoid breaking GFM syntax\r\n" +
		"                return headerText.replace(/\\|/g, '\\\\|');\r\n" +
		"            }).join(' | ');\r\n" +
		"            markdown += `| ${headerRow} |\\n`;\r\n" +
		"\r\n" +
		"            // Add separator row with alignment (default: left)\r\n" +
		"            const separatorRow = Array.from(headers).map(() => '---').join(' | ');\r\n" +
		"            markdown += `| ${separatorRow} |\\n`;\r\n" +
		"\r\n" +
		"            // Process body rows\r\n" +
		"            for (let i = 1; i < rows.length; i++) {\r\n" +
		"                const cells = rows[i].querySelectorAll('td');\r\n" +
		"                const row = Array.from(cells).map(cell => {\r\n" +
		"                    let text = cell.textContent.trim();\r\n" +
		"                    // Escape pipes in cell content to avoid breaking GFM syntax\r\n" +
		"                    return text.replace(/\\|/g, '\\\\|');\r\n" +
		"                }).join(' | ');\r\n" +
		"                markdown += `| ${row} |\\n`;\r\n" +
		"            }\r\n" +
		"\r\n" +
		"            // Append the paragraph content if it exists\r\n" +
		"            if (auditProgress) {\r\n" +
		"                const auditProgressText = auditProgress.textContent.trim();\r\n" +
		"                if (auditProgressText) {\r\n" +
		"                    markdown += `\\n**${auditProgressText}**\\n`;\r\n" +
		"                }\r\n" +
		"            }\r\n" +
		"            \r\n" +
		"            // Copy to clipboard\r\n" +
		"            navigator.clipboard.writeText(markdown).catch(err => {\r\n" +
		"                console.error('Failed to copy: ', err);\r\n" +
		"                alert('Failed to copy to clipboard.');\r\n" +
		"            });\r\n" +
		"        }");
		return copyScript;
	}

	/**
	 * Shorthand that always shows real added and deleted counts.
	 */
	private void addMetricsRow(String header, HtmlTable metricsTable, DiffCounts counts) {
		addMetricsRowWithNa(header, metricsTable, counts, false);
	}

	/**
	 * Adds one row of exactly seven cells in header column order; when naForAddAndDelete is true,
	 * the added and deleted cells show "N/A" instead of counts.
	 */
	private void addMetricsRowWithNa(String header, HtmlTable metricsTable, DiffCounts counts, boolean naForAddAndDelete) {
		metricsTable.addRow();
		metricsTable.addCell(new HtmlText(header)); // The category column
		metricsTable.addCell(new HtmlText(naForAddAndDelete ? "N/A" : counts.getAddedCount())); // The addition column
		metricsTable.addCell(new HtmlText(naForAddAndDelete ? "N/A" : counts.getDeletedCount())); // The deletion column
		metricsTable.addCell(new HtmlText(counts.getChangedCount())); // The change column
		metricsTable.addCell(new HtmlText(counts.getUnchangedCount())); // The unchanged column
		metricsTable.addCell(new HtmlText(counts.getDifferenceCount())); // The total differences column
		metricsTable.addCell(new HtmlText(counts.getDifferencePercent())); // The percent differences column
	}
	
	/**
	 * The image's alt text is the file name itself, and the diff context resolves the file name to
	 * its path.
	 */
	public HtmlImage createImage(String imageName) {
		Map<String, String> attributes = Map.of("alt", imageName); 
		return new HtmlImage(diffState.getImagePath(imageName),
				attributes);
	}

	/**
	 * The metrics section adds no extra section.
	 */
	@Override
	public HtmlFragment getAdditionalSection() {
		return null;
	}

}
