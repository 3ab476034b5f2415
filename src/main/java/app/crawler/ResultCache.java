package app.crawler;

/**
 * ResultCache component of the ServiceRegistry.
 */
public interface ResultCache {
}
