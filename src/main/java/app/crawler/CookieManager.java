package app.crawler;

/**
 * CookieManager component of the ServiceRegistry.
 */
public interface CookieManager {
}
