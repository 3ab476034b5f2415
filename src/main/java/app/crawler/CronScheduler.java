package app.crawler;

/**
 * CronScheduler component of the ServiceRegistry.
 */
public interface CronScheduler {
}
