package app.crawler;

/**
 * TemplateEngine component of the ServiceRegistry.
 */
public interface TemplateEngine {
}
