package app.crawler;

/**
 * Default ScriptLoader, created by the ServiceRegistry.
 */
public class DefaultScriptLoader implements ScriptLoader {

	public DefaultScriptLoader(AppConfig config) {
	}
}
