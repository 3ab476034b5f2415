package app.crawler;

/**
 * SessionTable component of the ServiceRegistry.
 */
public interface SessionTable {
}
