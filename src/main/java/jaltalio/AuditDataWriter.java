package jaltalio;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The audit records that the program registers (element id and status), written as XML. */
public final class AuditDataWriter {

  private static final AuditDataWriter INSTANCE = new AuditDataWriter();

  private final List<String[]> records = new ArrayList<>();

  private AuditDataWriter() {
  }

  public static AuditDataWriter getInstance() {
    return INSTANCE;
  }

  public void addRecord(String elementId, String status) {
    records.add(new String[] {elementId, status});
  }

  /** The flag is recorded on the root element: true for a new peer review file. */
  public void write(StreamResult result, boolean peerReviewXml) {
    Document doc = AuditTagsWriter.newDocument();
    Element root = doc.createElement("auditData");
    root.setAttribute("peerReview", Boolean.toString(peerReviewXml));
    doc.appendChild(root);
    for (String[] record : records) {
      Element element = doc.createElement("record");
      element.setAttribute("element", record[0]);
      element.setAttribute("status", record[1]);
      root.appendChild(element);
    }
    AuditTagsWriter.transform(doc, result);
  }
}
