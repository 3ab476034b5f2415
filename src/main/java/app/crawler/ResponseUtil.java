/*
 * Works out a page's encoding from one fetch: the response charset first, then a meta tag in the
 * body, then the configured fetch encoding.
 */
package app.crawler;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Response helpers.
 */
public final class ResponseUtil {

    /**
     * Captures the name after charset= in a meta tag, with optional quotes, e.g. <meta
     * charset="utf-8"> gives utf-8; only word characters and "-" are taken.
     */
    private static final Pattern META_CHARSET = Pattern.compile("<meta[^>]+charset=[\"']?([\\w-]+)", Pattern.CASE_INSENSITIVE);

    /**
     * The page's encoding: the response's charset, else its meta charset, else the url.fetch.encoding setting.
     */
    public static String detectEncoding(HttpClient client, String url, int timeoutMillis) {
        HttpRequest request = new HttpRequest(client);
        request.setUrl(url);
        request.setTimeout(timeoutMillis);
        try {
            // An IOException from the fetch is logged and the method falls through to the
            // configured encoding; unchecked exceptions are not caught.
            HttpResponse response = client.execute(request);
            if (response.getCharset() != null) {
                return response.getCharset();
            }
            // Used only when the response has no charset; the first matching meta tag wins.
            Matcher m = META_CHARSET.matcher(response.getBody());
            if (m.find()) {
                return m.group(1);
            }
        } catch (IOException e) {
            CrawlerLog.error("detect encoding error: " + url, e);
        }
        return SystemConfig.getInstance().getFetchEncoding();
    }
}
