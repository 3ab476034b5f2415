package app.crawler;

/**
 * How a task's data is returned.
 */
public enum RequestMode {
    R4,
    DEFAULT
}
