package app.crawler;

/**
 * FormValidator component of the ServiceRegistry.
 */
public interface FormValidator {
}
