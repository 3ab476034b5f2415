package app.crawler;

/**
 * SitemapReader component of the ServiceRegistry.
 */
public interface SitemapReader {
}
