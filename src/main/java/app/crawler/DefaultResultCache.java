package app.crawler;

/**
 * Default ResultCache, created by the ServiceRegistry.
 */
public class DefaultResultCache implements ResultCache {

	public DefaultResultCache(AppConfig config) {
	}
}
