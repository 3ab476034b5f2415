package app.crawler;

/**
 * Default DateFormatter, created by the ServiceRegistry.
 */
public class DefaultDateFormatter implements DateFormatter {

	public DefaultDateFormatter(AppConfig config) {
	}
}
