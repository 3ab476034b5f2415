/*
 * Groups the node's three in-memory concurrent maps. Each is created once with this holder and
 * returned as the same instance on every call; Logs and LogDao share the log store through it.
 */
package app.crawler;

/**
 * The node's stores: log store, retry store and their settings.
 */
public class Stores {

    private final PersistentKeyValueStore logStore = new PersistentKeyValueStore();
    private final RetryStore retryStore = new RetryStore();
    private final StoreSettings settings = new StoreSettings();

    public PersistentKeyValueStore getLogStore() {
        return logStore;
    }

    public RetryStore getRetryStore() {
        return retryStore;
    }

    public StoreSettings getSettings() {
        return settings;
    }
}
