/*
 * Writes a map as JSON with the options' Gson, which is built on first use.
 */
package app.crawler;

import java.util.Map;

/**
 * JSON helpers.
 */
public final class JsonUtil {

    public static String toJson(Map<String, Object> map, JsonOptions options) {
        return options.getGson().toJson(map);
    }
}
