package app.crawler;

/**
 * Default ProxyRouter, created by the ServiceRegistry.
 */
public class DefaultProxyRouter implements ProxyRouter {

	public DefaultProxyRouter(AppConfig config) {
	}
}
