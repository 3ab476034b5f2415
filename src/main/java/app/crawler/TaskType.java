package app.crawler;

/**
 * Kinds of publish task.
 */
public enum TaskType {
    /** crawl data */
    DEPOLY,
    WEBHOOKS
}
