package app.crawler;

/**
 * AuthHandler component of the ServiceRegistry.
 */
public interface AuthHandler {
}
