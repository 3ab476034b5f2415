package app.crawler;

/**
 * SessionStore component of the ServiceRegistry.
 */
public interface SessionStore {
}
