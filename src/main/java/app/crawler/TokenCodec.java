package app.crawler;

/**
 * TokenCodec component of the ServiceRegistry.
 */
public interface TokenCodec {
}
