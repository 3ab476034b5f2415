package app.crawler;

/**
 * HeaderMap component of the ServiceRegistry.
 */
public interface HeaderMap {
}
