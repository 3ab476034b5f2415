package app.crawler;

/**
 * RequestQueue component of the ServiceRegistry.
 */
public interface RequestQueue {
}
