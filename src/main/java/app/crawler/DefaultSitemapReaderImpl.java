package app.crawler;

/**
 * Default SitemapReader, created by the ServiceRegistry.
 */
public class DefaultSitemapReaderImpl implements SitemapReader {

	public DefaultSitemapReaderImpl(AppConfig config) {
	}
}
