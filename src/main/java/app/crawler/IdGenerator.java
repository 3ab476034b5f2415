package app.crawler;

/**
 * IdGenerator component of the ServiceRegistry.
 */
public interface IdGenerator {
}
