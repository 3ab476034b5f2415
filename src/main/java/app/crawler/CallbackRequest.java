package app.crawler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 回调请求: the callback's URL and the params sent with the results.
 */
public class CallbackRequest {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public CallbackRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
