package app.crawler;

/**
 * PageLoader component of the ServiceRegistry.
 */
public interface PageLoader {
}
