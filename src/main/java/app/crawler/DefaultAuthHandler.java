package app.crawler;

/**
 * Default AuthHandler, created by the ServiceRegistry.
 */
public class DefaultAuthHandler implements AuthHandler {

	public DefaultAuthHandler(AppConfig config) {
	}
}
