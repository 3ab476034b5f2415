/*
 * Runs URL fetches through fetch plugins and copies their results into a FetchResult. A plugin
 * holder is created lazily on the first fetch for a plugin id, kept in a concurrent map under that
 * id and reused by later fetches until destroyPlugin removes it. fetchUrl borrows a plugin from
 * the holder, executes it, releases it, then fills in encoding, cookies, content, real URL and
 * exception text, detecting the encoding over HTTP when the plugin gave none.
 */
package app.crawler;

import com.google.common.collect.Interner;
import com.google.common.collect.Interners;
import com.soso.plugin.UrlFetchPlugin;
import com.soso.plugin.bo.HttpCookieBo;
import com.soso.plugin.bo.UrlFetchPluginBo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Http fetch plugin manager.
 * </p>
 *
 */
public final class UrlFetchPluginManager {

    /**
     * 弱引用的插件id, 用作创建插件时的锁
     */
    private Interner<String> internPool = Interners.newWeakInterner();

    /**
     * application context
     */
    private AppConfig context;

    /**
     * plugins
     */
    private final Map<Long, PluginHolder<UrlFetchPlugin>> pluginHolders = new ConcurrentHashMap<Long, PluginHolder<UrlFetchPlugin>>();

    /**
     * constructor
     */
    public UrlFetchPluginManager(AppConfig context) {
        this.context = context;
    }

    /**
     * 销毁所有插件
     */
    public void destroyAll() {
        // Destroys each holder, logging and continuing past a failure; unlike destroyPlugin it
        // leaves the holders in the map.
        for (Long pluginId : pluginHolders.keySet()) {
            PluginHolder<UrlFetchPlugin> pluginHolder = pluginHolders.get(pluginId);
            try {
                pluginHolder.destroy();
            } catch (Exception e) {
                CrawlerLog.error("url fetch plugin destroy error", e);
            }
        }
    }

    /**
     * 销毁指定插件
     */
    public synchronized void destroyPlugin(Long pluginId) {
        // An unknown id is a no-op, and the holder is removed from the map even when destroy
        // throws.
        PluginHolder<UrlFetchPlugin> pluginHolder = pluginHolders.get(pluginId);
        if (pluginHolder == null) {
            return;
        }
        try {
            pluginHolder.destroy();
        } catch (Exception e) {
            CrawlerLog.error("url fetch plugin destroy error", e);
        }
        pluginHolders.remove(pluginId);
    }

    /**
     * 使用插件抓取url, 并将结果写入fetchResult
     */
    public void fetchUrl(FetchResult fetchResult, FetchRequest fetchRequest, String url, String method, Map<String, String> reqParams,
                         String checkCode, String postBody, List<HttpCookieBo> cookies) {
        String pluginName = fetchRequest.getPluginName();
        Map<String, String> pluginHeaders = fetchRequest.getPluginHeaders();
        String pluginClass = fetchRequest.getPluginClass();
        String[] pluginArgs = fetchRequest.getPluginArgs();
        String cookieStr = null;
        PluginHolder<UrlFetchPlugin> pluginHolder = pluginHolders.get(fetchRequest.getPluginId());
        if (pluginHolder == null) {
            // Locking on the interned id string lets different plugins initialize in parallel
            // while fetches for one id wait; the second lookup inside the lock stops a waiting
            // thread from creating a second holder.
            synchronized (internPool.intern(fetchRequest.getPluginId().toString())) {
                pluginHolder = pluginHolders.get(fetchRequest.getPluginId());
                if (pluginHolder == null) {
                    PluginHolder<UrlFetchPlugin> pluginNew = context.newPluginHolder();
                    pluginNew.init(pluginClass, pluginArgs, pluginName);
                    pluginHolders.put(fetchRequest.getPluginId(), pluginNew);
                    pluginHolder = pluginNew;
                }
            }
        }
        UrlFetchPlugin plugin = null;
        // If borrowing the plugin or locking the holder fails, the error text goes into
        // fetchResult and no fetch is made.
        try {
            plugin = pluginHolder.getPlugin();
            pluginHolder.lock();
        } catch (Throwable t) {
            pluginHolder.lock();
            pluginHolder.unlock();
            CrawlerLog.error(t);
            fetchResult.setException(t.toString());
            return;
        }
        Map<String, Object> resultMap = null;
        try {
            resultMap = plugin.execute(new UrlFetchPluginBo(pluginHeaders, reqParams, url, method, cookies, checkCode, postBody));
        } catch (Throwable t) {
            CrawlerLog.error(t);
            fetchResult.setException(t.toString());
        } finally {
            if (plugin != null) {
                pluginHolder.release(plugin);
            }
        }
        // A null map, from an exception or from the plugin itself, leaves content, cookies and
        // real URL unset.
        if (resultMap == null) {
            return;
        }
        // 编码
        if (resultMap.containsKey("encoding")) {
            fetchResult.setEncoding((String) resultMap.get("encoding"));
        }
        List<HttpCookieBo> cookiesAfterPlugin = (List<HttpCookieBo>) resultMap.get("cookies");
        if (cookiesAfterPlugin != null && !cookiesAfterPlugin.isEmpty()) {
            // cookie
            cookieStr = CookieUtil.formatCookies(cookiesAfterPlugin);
            fetchResult.setCookies(cookieStr);
        }
        // content
        String fileContent = (String) resultMap.get("content");
        fetchResult.setContent(fileContent);
        // 返回URL
        String realUrl = (String) resultMap.get("realURL");
        fetchResult.setRealUrl(realUrl);

        List<String> exceptionURL = (List<String>) resultMap.get("exceptionURL");
        // The message is the configured prefix, each reported URL on its own CRLF-separated line,
        // then the configured description; URLs a and b give "prefix\r\na\r\nb\r\ndesc".
        if (exceptionURL != null && !exceptionURL.isEmpty()) {
            String exceptionUrlStr = ConfigUtil.getString("fetch.url.plugin.exception");
            for (String eUrl : exceptionURL) {
                exceptionUrlStr = exceptionUrlStr + "\r\n" + eUrl;
            }
            fetchResult.setException(exceptionUrlStr
                    + "\r\n" + ConfigUtil.getString("fetch.url.plugin.exception.desc"));
        }

        // Runs when no non-null encoding came back; the timeout is converted from seconds to
        // milliseconds, so 60 becomes 60,000.
        if (fetchResult.getEncoding() == null) {
            HttpClient httpClient = context.getFetchClient();
            String encoding = ResponseUtil.detectEncoding(httpClient, url, context.getTimeoutSeconds() * 1000);
            fetchResult.setEncoding(encoding);
        }
    }
}
