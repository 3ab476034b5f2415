/*
 * Carries one fetch request to a plug-in's execute method: the constructor sets seven final fields
 * once, and each getter returns its field unchanged, so the object is only read after it is built.
 */
package com.soso.plugin.bo;

import java.util.List;
import java.util.Map;

/**
 * What a fetch plug-in is asked to fetch.
 */
public class UrlFetchPluginBo {

    private final Map<String, String> pluginHeaders;
    private final Map<String, String> reqParams;
    private final String url;
    private final String method;
    private final List<HttpCookieBo> cookies;
    private final String checkCode;
    private final String postBody;

    /**
     * Arguments are stored as given, with no null checks or copies, so a null argument comes back
     * as null from its getter.
     */
    public UrlFetchPluginBo(Map<String, String> pluginHeaders, Map<String, String> reqParams, String url, String method,
            List<HttpCookieBo> cookies, String checkCode, String postBody) {
        this.pluginHeaders = pluginHeaders;
        this.reqParams = reqParams;
        this.url = url;
        this.method = method;
        this.cookies = cookies;
        this.checkCode = checkCode;
        this.postBody = postBody;
    }

    public Map<String, String> getPluginHeaders() {
        return pluginHeaders;
    }

    public Map<String, String> getReqParams() {
        return reqParams;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Returns the very list passed in, so a change made through it is seen by every holder of that
     * list.
     */
    public List<HttpCookieBo> getCookies() {
        return cookies;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getPostBody() {
        return postBody;
    }
}
