/*
 * Parses an XML string into a dom4j document with external general and parameter entities switched
 * off, then answers XPath queries on it. selectNodes stores a node list and sets the queried flag.
 * selectValue reads from the whole document, or relative to one stored node picked by index.
 * Calling selectValue with fromNodes true, or countNodes, before selectNodes meets a null list.
 */
package app.crawler;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Dom4jXPathReader implements XPathReader {

	private List<Node> nodes;
	private boolean queried = false;

	private Document document = null;

	@SuppressWarnings("deprecation")
	public Dom4jXPathReader(String text) {
		try {
			// external entities are not resolved while parsing
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// On a parse error the stack trace is printed and document stays null, so later
			// queries on it throw instead of returning values.
			document = reader.read(new StringReader(text));
		} catch (DocumentException | SAXException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String selectValue(String xpath, String type, String attribute, boolean fromNodes, int index) {
		String result = "";
		try {
			Node node = null;
			if ( fromNodes ) {
				// An empty list leaves node null, so the method returns null. An index past the
				// end of the list throws, and the catch below handles it.
				if ( ! nodes.isEmpty() ) {
					if ( "".equals(xpath.trim()) ) {
						node = nodes.get(index);
					} else {
						Node n = nodes.get(index).selectSingleNode(xpath);
						if ( n != null )
							node = n;
					}
				}
			} else {
				Node n = document.selectSingleNode(xpath);
				if ( n != null )
					node = n;
			}
			
			// Null, not the empty string, tells the caller that no node matched.
			if ( node == null )
				return null;
			// All three content types return the node's text. Any other type value falls through
			// to the attribute branch.
			if ( "outerHTML".equals(type) ) {
				//TODO: 是不包含标签本身
				result += node.getText();
			} else if ( "innerHTML".equals(type) ) {
				result += node.getText();
			} else if ( "innerTEXT".equals(type) ) {
				result += node.getText();
			} else {
				if ( attribute != null && !"".equals(attribute.trim()) ) {
					// The cast throws for a node that is not an element, and the catch below
					// handles it. A missing attribute gives the empty string.
					String nodeAttributeValue = ((Element)node).attributeValue(attribute);
					result += nodeAttributeValue == null ? "" : nodeAttributeValue;
				} else {
					result += node.getText();
				}
			}
			
		}
		catch (Exception e) {
			CrawlerLog.error("xpath with dom4j error",e);
			// A failure returns a fixed prefix followed by the exception message, not null.
			result = "采集错误:"+e.getMessage();
		}

		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void selectNodes(String expression) {
		nodes = document.selectNodes(expression);
		queried = true;
	}

	@Override
	public boolean isQueried() {

		return queried;
	}

	@Override
	public int countNodes() {

		return nodes.size();
	}

}
