package jaltalio;

import java.util.ArrayList;

/** The children of an element, gathered before it is made. */
public class XmlNodeList extends ArrayList<HtmlFragment> {
}
