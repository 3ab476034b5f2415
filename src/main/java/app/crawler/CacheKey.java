package app.crawler;

/**
 * Keys of the cache and the log store.
 */
public enum CacheKey {
    /** time of the global log cache */
    LCDATE,
    /** the global log messages */
    LOGS,
    /** times of each task's log cache, by task id */
    LCDATE2
}
