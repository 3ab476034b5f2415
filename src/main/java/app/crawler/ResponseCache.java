package app.crawler;

/**
 * ResponseCache component of the ServiceRegistry.
 */
public interface ResponseCache {
}
