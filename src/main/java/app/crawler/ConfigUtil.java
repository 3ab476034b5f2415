/*
 * Loads the messages bundle once at class load; getString throws MissingResourceException for an
 * unknown key.
 */
package app.crawler;

import java.util.ResourceBundle;

/**
 * Messages of messages.properties.
 */
public final class ConfigUtil {

    private static final ResourceBundle messages = ResourceBundle.getBundle("messages");

    public static String getString(String key) {
        return messages.getString(key);
    }
}
