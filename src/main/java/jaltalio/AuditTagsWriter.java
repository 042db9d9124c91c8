/*
 * A single process-wide instance collects tag names and writes them as an auditTags element with
 * one tag child per name, carrying a name attribute. The names are written in the order they were
 * added, and the XML declaration is left out. The package-level newDocument and transform helpers
 * are shared with AuditDataWriter.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The audit tags that the program registers, written as XML. */
public final class AuditTagsWriter {

  private static final AuditTagsWriter INSTANCE = new AuditTagsWriter();

  /**
   * Tags keep their order and duplicates, and the list is never cleared, so each write includes
   * every tag added so far.
   */
  private final List<String> tags = new ArrayList<>();

  private AuditTagsWriter() {
  }

  public static AuditTagsWriter getInstance() {
    return INSTANCE;
  }

  public void addTag(String tag) {
    tags.add(tag);
  }

  public void write(StreamResult result) {
    Document doc = newDocument();
    Element root = doc.createElement("auditTags");
    doc.appendChild(root);
    for (String tag : tags) {
      Element element = doc.createElement("tag");
      element.setAttribute("name", tag);
      root.appendChild(element);
    }
    transform(doc, result);
  }

  /**
   * A parser configuration failure is rethrown unchecked, so callers need no checked exception.
   */
  static Document newDocument() {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  static void transform(Document doc, StreamResult result) {
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      // With the declaration omitted, the output can be placed inside a larger document.
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      transformer.transform(new DOMSource(doc), result);
    } catch (TransformerException e) {
      throw new IllegalStateException(e);
    }
  }
}
