package app.crawler;

/**
 * UrlNormalizer component of the ServiceRegistry.
 */
public interface UrlNormalizer {
}
