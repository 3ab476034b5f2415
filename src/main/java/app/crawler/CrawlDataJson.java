package app.crawler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Crawl-data records as JSON (their own fields only, not the persistence state).
 */
public final class CrawlDataJson {

    private static final Gson gson = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.PROTECTED).create();

    @SuppressWarnings("rawtypes")
    public static String toJson(List records) {
        return gson.toJson(records);
    }
}
