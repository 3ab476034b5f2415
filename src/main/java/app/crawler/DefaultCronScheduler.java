package app.crawler;

/**
 * Default CronScheduler, created by the ServiceRegistry.
 */
public class DefaultCronScheduler implements CronScheduler {

	public DefaultCronScheduler(AppConfig config) {
	}
}
