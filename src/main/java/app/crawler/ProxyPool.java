package app.crawler;

/**
 * ProxyPool component of the ServiceRegistry.
 */
public interface ProxyPool {
}
