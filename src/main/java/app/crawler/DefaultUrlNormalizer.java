package app.crawler;

/**
 * Default UrlNormalizer, created by the ServiceRegistry.
 */
public class DefaultUrlNormalizer implements UrlNormalizer {

	public DefaultUrlNormalizer(AppConfig config) {
	}
}
