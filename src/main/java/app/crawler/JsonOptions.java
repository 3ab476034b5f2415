/*
 * Collects Gson type adapters and builds a Gson lazily.
 */
package app.crawler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * How values are written as JSON: converters by type.
 */
public class JsonOptions {

    private final GsonBuilder builder = new GsonBuilder();
    private Gson gson;

    public <T> JsonOptions registerConverter(Class<T> type, Object converter) {
        builder.registerTypeAdapter(type, converter);
        return this;
    }

    public Gson build() {
        // Each build makes a fresh Gson and caches it; getGson ignores converters registered after
        // that until build is called again.
        gson = builder.create();
        return gson;
    }

    Gson getGson() {
        return gson == null ? build() : gson;
    }
}
