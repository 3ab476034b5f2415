package app.crawler;

/**
 * Default HeaderMap, created by the ServiceRegistry.
 */
public class DefaultHeaderMap implements HeaderMap {

	public DefaultHeaderMap(AppConfig config) {
	}
}
