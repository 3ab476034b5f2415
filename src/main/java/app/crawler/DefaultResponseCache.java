package app.crawler;

/**
 * Default ResponseCache, created by the ServiceRegistry.
 */
public class DefaultResponseCache implements ResponseCache {

	public DefaultResponseCache(AppConfig config) {
	}
}
