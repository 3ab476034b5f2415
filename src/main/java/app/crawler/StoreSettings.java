package app.crawler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings kept with the stores; a key that is not set answers null.
 */
public class StoreSettings extends ConcurrentHashMap<String, String> {

    private static final long serialVersionUID = 1L;

    public String getString(String key) {
        return get(key);
    }
}
