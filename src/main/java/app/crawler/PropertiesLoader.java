/*
 * Reads a classpath resource into Properties as UTF-8 text, and throws FileNotFoundException when
 * the resource is absent.
 */
package app.crawler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Loads a properties file from the classpath.
 */
public final class PropertiesLoader {

    public static Properties load(String path) throws IOException {
        // The path is resolved against this class's package unless it begins with "/";
        // try-with-resources closes the stream on every path.
        try (InputStream in = PropertiesLoader.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new FileNotFoundException(path);
            }
            Properties properties = new Properties();
            // Reading through a UTF-8 reader rather than the raw stream keeps non-Latin-1 text as
            // written.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return properties;
        }
    }
}
