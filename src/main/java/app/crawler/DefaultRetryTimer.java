package app.crawler;

/**
 * Default RetryTimer, created by the ServiceRegistry.
 */
public class DefaultRetryTimer implements RetryTimer {

	public DefaultRetryTimer(AppConfig config) {
	}
}
