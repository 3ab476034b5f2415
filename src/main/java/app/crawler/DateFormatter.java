package app.crawler;

/**
 * DateFormatter component of the ServiceRegistry.
 */
public interface DateFormatter {
}
