package app.crawler;

/**
 * LogSink component of the ServiceRegistry.
 */
public interface LogSink {
}
