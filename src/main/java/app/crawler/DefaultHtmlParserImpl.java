package app.crawler;

/**
 * Default HtmlParser, created by the ServiceRegistry.
 */
public class DefaultHtmlParserImpl implements HtmlParser {

	public DefaultHtmlParserImpl(AppConfig config) {
	}
}
