package app.crawler;

/**
 * Default JobScheduler, created by the ServiceRegistry.
 */
public class DefaultJobScheduler implements JobScheduler {

	public DefaultJobScheduler(AppConfig config) {
	}
}
