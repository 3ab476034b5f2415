package app.crawler;

/**
 * Default PageLoader, created by the ServiceRegistry.
 */
public class DefaultPageLoader implements PageLoader {

	public DefaultPageLoader(AppConfig config) {
	}
}
