/*
 * Returns a new HttpClient on each call; clients hold no per-instance state.
 */
package app.crawler;

/**
 * Creates HTTP clients.
 */
public final class HttpClientFactory {

    public static HttpClient create() {
        return new HttpClient();
    }
}
