package app.crawler;

/**
 * Default CookieManager, created by the ServiceRegistry.
 */
public class DefaultCookieManager implements CookieManager {

	public DefaultCookieManager(AppConfig config) {
	}
}
