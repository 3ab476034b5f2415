/*
 * Keeps one process-wide AppConfig. The field is volatile, so a config set on one thread, as
 * CrawlerNode.start does, is seen by the others; it is null until set.
 */
package app.crawler;

/**
 * Holds the node's context.
 */
public final class AppContextHolder {

    private static final AppContextHolder instance = new AppContextHolder();

    private volatile AppConfig config;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public AppConfig getConfig() {
        return config;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }
}
