/*
 * Mutable description of one HTTP call that HttpClient.execute reads: URL, form params, raw body,
 * user agent, timeout and proxy.
 */
package app.crawler;

import java.net.Proxy;
import java.util.Map;

/**
 * An HTTP request: form params or a body make it a POST.
 */
public class HttpRequest {

    private final HttpClient client;
    private String url;
    /**
     * Each key maps to an array, so one name can repeat in the form; when non-null, params replace
     * body in HttpClient.
     */
    private Map<String, String[]> params;
    private String body;
    private String userAgent;
    /**
     * Stays 0 unless set, which HttpURLConnection treats as no timeout.
     */
    private int timeout;
    /**
     * Defaults to NO_PROXY because HttpClient passes it to openConnection, which rejects null;
     * setting null here makes execute throw IllegalArgumentException.
     */
    private Proxy proxy = Proxy.NO_PROXY;

    public HttpRequest(HttpClient client) {
        this.client = client;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String[]> getParams() {
        return params;
    }

    public void setParams(Map<String, String[]> params) {
        this.params = params;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** timeout in milliseconds */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }
}
