package app.crawler;

/**
 * Default TemplateEngine, created by the ServiceRegistry.
 */
public class DefaultTemplateEngine implements TemplateEngine {

	public DefaultTemplateEngine(AppConfig config) {
	}
}
