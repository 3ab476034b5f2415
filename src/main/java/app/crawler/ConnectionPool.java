package app.crawler;

/**
 * Connection pool component of the ServiceRegistry.
 */
public class ConnectionPool {

	public ConnectionPool(AppConfig config) {
	}
}
