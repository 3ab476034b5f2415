package app.crawler;

/**
 * JobScheduler component of the ServiceRegistry.
 */
public interface JobScheduler {
}
