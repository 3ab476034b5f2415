package app.crawler;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL helpers.
 */
public final class UrlUtil {

	/**
	 * Resolves url against baseUrl; an empty url stays empty, and one that can't be resolved is returned as it is.
	 */
	public static String resolve(String baseUrl, String url) {
		if (url == null || url.trim().isEmpty()) {
			return url;
		}
		try {
			return new URL(baseUrl == null ? null : new URL(baseUrl), url.trim()).toString();
		} catch (MalformedURLException e) {
			// The untrimmed input comes back, also when baseUrl itself is malformed.
			return url;
		}
	}
}
