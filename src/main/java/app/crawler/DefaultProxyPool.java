package app.crawler;

/**
 * Default ProxyPool, created by the ServiceRegistry.
 */
public class DefaultProxyPool implements ProxyPool {

	public DefaultProxyPool(AppConfig config) {
	}
}
