package app.crawler;

/**
 * ContextRegistry component of the ServiceRegistry.
 */
public interface ContextRegistry {
}
