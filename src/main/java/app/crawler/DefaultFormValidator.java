package app.crawler;

/**
 * Default FormValidator, created by the ServiceRegistry.
 */
public class DefaultFormValidator implements FormValidator {

	public DefaultFormValidator(AppConfig config) {
	}
}
