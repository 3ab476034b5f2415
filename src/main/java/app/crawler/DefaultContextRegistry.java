package app.crawler;

/**
 * Default ContextRegistry, created by the ServiceRegistry.
 */
public class DefaultContextRegistry implements ContextRegistry {

	public DefaultContextRegistry(AppConfig config) {
	}
}
