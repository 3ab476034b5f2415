package app.crawler;

/**
 * ThreadPool component of the ServiceRegistry.
 */
public interface ThreadPool {
}
