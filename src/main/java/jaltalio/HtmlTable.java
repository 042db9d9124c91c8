package jaltalio;

import java.util.Map;

/** A table whose first row holds header cells. */
public class HtmlTable extends HtmlFragment {

  /**
   * The most recently added row; every cell goes into it, so addRow must come before the first
   * cell.
   */
  private HtmlFragment row;

  public HtmlTable() {
    super("table");
  }

  public void setBorder(int border) {
    setAttribute("border", Integer.toString(border));
  }

  public void addRow() {
    row = new HtmlFragment("tr");
    addChild(row);
  }

  public void addCell(HtmlFragment content) {
    addCellWithAttributes(content, Map.of());
  }

  public void addCellWithAttributes(HtmlFragment content, Map<String, String> attributes) {
    // children counts rows, so cells are th only while the table has exactly one row. After a
    // second addRow, cells are td.
    HtmlFragment cell = new HtmlFragment(children.size() == 1 ? "th" : "td");
    attributes.forEach(cell::setAttribute);
    cell.addChild(content);
    row.addChild(cell);
  }
}
