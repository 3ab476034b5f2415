package app.crawler;

/**
 * Default ThreadPool, created by the ServiceRegistry.
 */
public class DefaultThreadPool implements ThreadPool {

	public DefaultThreadPool(AppConfig config) {
	}
}
