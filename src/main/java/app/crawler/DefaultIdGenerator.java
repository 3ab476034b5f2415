package app.crawler;

/**
 * Default IdGenerator, created by the ServiceRegistry.
 */
public class DefaultIdGenerator implements IdGenerator {

	public DefaultIdGenerator(AppConfig config) {
	}
}
