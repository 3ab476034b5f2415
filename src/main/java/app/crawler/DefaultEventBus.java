package app.crawler;

/**
 * Default EventBus, created by the ServiceRegistry.
 */
public class DefaultEventBus implements EventBus {

	public DefaultEventBus(AppConfig config) {
	}
}
