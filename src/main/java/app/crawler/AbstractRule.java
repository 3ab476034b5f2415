package app.crawler;

/**
 * Base of the list rules.
 */
public abstract class AbstractRule implements ListRule {
}
