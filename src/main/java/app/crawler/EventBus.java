package app.crawler;

/**
 * EventBus component of the ServiceRegistry.
 */
public interface EventBus {
}
