package app.crawler;

/**
 * Default SessionStore, created by the ServiceRegistry.
 */
public class DefaultSessionStore implements SessionStore {

	public DefaultSessionStore(AppConfig config) {
	}
}
