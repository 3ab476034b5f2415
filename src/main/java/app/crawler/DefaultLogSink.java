package app.crawler;

/**
 * Default LogSink, created by the ServiceRegistry.
 */
public class DefaultLogSink implements LogSink {

	public DefaultLogSink(AppConfig config) {
	}
}
