package app.crawler;

/**
 * RetryTimer component of the ServiceRegistry.
 */
public interface RetryTimer {
}
