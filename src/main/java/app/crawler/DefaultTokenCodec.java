package app.crawler;

/**
 * Default TokenCodec, created by the ServiceRegistry.
 */
public class DefaultTokenCodec implements TokenCodec {

	public DefaultTokenCodec(AppConfig config) {
	}
}
