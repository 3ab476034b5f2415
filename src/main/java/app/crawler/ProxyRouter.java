package app.crawler;

/**
 * ProxyRouter component of the ServiceRegistry.
 */
public interface ProxyRouter {
}
