package com.soso.plugin;

import com.soso.plugin.bo.UrlFetchPluginBo;

import java.util.Map;

/**
 * A user's URL fetch plug-in, loaded by class name. It is created with its arguments (a String[] constructor).
 * The result map may hold "encoding" (String), "cookies" (List of HttpCookieBo), "content" (String),
 * "realURL" (String) and "exceptionURL" (List of String).
 */
public interface UrlFetchPlugin {

    Map<String, Object> execute(UrlFetchPluginBo request) throws Exception;
}
