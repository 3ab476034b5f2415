package app.crawler;

/**
 * ScriptLoader component of the ServiceRegistry.
 */
public interface ScriptLoader {
}
