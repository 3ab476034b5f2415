package app.crawler;

/**
 * Default SessionTable, created by the ServiceRegistry.
 */
public class DefaultSessionTable implements SessionTable {

	public DefaultSessionTable(AppConfig config) {
	}
}
