package app.crawler;

/**
 * RetryPolicy component of the ServiceRegistry.
 */
public interface RetryPolicy {
}
