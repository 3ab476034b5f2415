package app.crawler;

/**
 * An HTTP response: its body, and the charset its content type named (null if none).
 */
public class HttpResponse {

    private final String charset;
    private final String body;

    public HttpResponse(String charset, String body) {
        this.charset = charset;
        this.body = body;
    }

    public String getCharset() {
        return charset;
    }

    public String getBody() {
        return body;
    }
}
