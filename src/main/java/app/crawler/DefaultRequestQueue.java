package app.crawler;

/**
 * Default RequestQueue, created by the ServiceRegistry.
 */
public class DefaultRequestQueue implements RequestQueue {

	public DefaultRequestQueue(AppConfig config) {
	}
}
