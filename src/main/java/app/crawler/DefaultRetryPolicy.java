package app.crawler;

/**
 * Default RetryPolicy, created by the ServiceRegistry.
 */
public class DefaultRetryPolicy implements RetryPolicy {

	public DefaultRetryPolicy(AppConfig config) {
	}
}
