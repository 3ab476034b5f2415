package app.crawler;

/**
 * SslContext component of the ServiceRegistry.
 */
public interface SslContext {
}
