/*
 * Gson serializer that writes each Date as a string in the given SimpleDateFormat pattern.
 */
package app.crawler;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes dates in a date format.
 */
public class DateConverter implements JsonSerializer<Date> {

    private final String dateFormat;

    public DateConverter(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
        // A formatter made per call is never shared, as SimpleDateFormat is not thread-safe; an
        // invalid pattern fails here, on first use, not in the constructor.
        return new JsonPrimitive(new SimpleDateFormat(dateFormat).format(date));
    }
}
