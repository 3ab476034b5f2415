package app.crawler;

/**
 * Reads values and nodes from a document by XPath.
 */
public interface XPathReader {

	String selectValue(String xpath, String type, String attribute, boolean fromNodes, int index);

	void selectNodes(String expression);

	boolean isQueried();

	int countNodes();
}
