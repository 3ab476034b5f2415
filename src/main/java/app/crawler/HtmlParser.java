package app.crawler;

/**
 * HtmlParser component of the ServiceRegistry.
 */
public interface HtmlParser {
}
