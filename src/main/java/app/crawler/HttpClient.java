/*
 * Runs one HTTP exchange per execute call over the request's proxy. It POSTs form params or a body
 * when present, and decodes the whole response with the Content-Type charset, else UTF-8.
 */
package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP client over the JDK's HttpURLConnection. A request with params or a body is POSTed, else it is a GET.
 */
public class HttpClient {

    private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE);

    public HttpResponse execute(HttpRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection(request.getProxy());
        // The same timeout, in milliseconds, applies to connect and read; 0 waits forever.
        conn.setConnectTimeout(request.getTimeout());
        conn.setReadTimeout(request.getTimeout());
        if (request.getUserAgent() != null) {
            conn.setRequestProperty("User-Agent", request.getUserAgent());
        }
        String body = request.getBody();
        // Params replace any body. Non-null values are URL-encoded in UTF-8 and joined by &, so
        // a=[x y, null] gives a=x+y.
        if (request.getParams() != null) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String[]> param : request.getParams().entrySet()) {
                for (String value : param.getValue()) {
                    if (value != null) {
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(value, "UTF-8"));
                    }
                }
            }
            body = form.toString();
        }
        // An empty form is still non-null, so params with no usable values still send an empty
        // POST.
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Error statuses make getInputStream throw IOException; disconnect runs either way.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            String charset = null;
            // A missing Content-Type becomes the text "null", which does not match, so UTF-8 is
            // used.
            Matcher m = CHARSET.matcher(String.valueOf(conn.getContentType()));
            if (m.find()) {
                charset = m.group(1);
            }
            return new HttpResponse(charset, bytes.toString(charset == null ? "UTF-8" : charset));
        } finally {
            conn.disconnect();
        }
    }
}
