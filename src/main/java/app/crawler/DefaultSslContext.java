package app.crawler;

/**
 * Default SslContext, created by the ServiceRegistry.
 */
public class DefaultSslContext implements SslContext {

	public DefaultSslContext(AppConfig config) {
	}
}
