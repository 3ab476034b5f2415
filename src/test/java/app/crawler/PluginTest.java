/*
 * Exercises UrlFetchPluginManager with plug-ins defined here, loaded by class name through
 * FetchRequest. Each fetch is a POST with body q=1 into a new FetchResult, and tests check how the
 * plug-in's result map lands there: content, real URL, cookies, encoding and exception text. The
 * tests expect one plug-in instance per plug-in id until destroyPlugin, so ids differ between
 * tests.
 */
package app.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.soso.plugin.UrlFetchPlugin;
import com.soso.plugin.bo.HttpCookieBo;
import com.soso.plugin.bo.UrlFetchPluginBo;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class PluginTest {

    /** A user's plug-in: args are its encoding and an exception URL. */
    public static class TestFetchPlugin implements UrlFetchPlugin {
        /**
         * Static, so it counts across all tests; tests compare differences, never absolute values.
         */
        static final AtomicInteger created = new AtomicInteger();
        private final String[] args;

        public TestFetchPlugin(String[] args) {
            this.args = args;
            created.incrementAndGet();
        }

        @Override
        public Map<String, Object> execute(UrlFetchPluginBo request) {
            Map<String, Object> result = new HashMap<String, Object>();
            // Echoes the method, URL and post body, so the test can see what the manager passed
            // in.
            result.put("content", request.getMethod() + " " + request.getUrl() + " " + request.getPostBody());
            result.put("realURL", request.getUrl() + "#real");
            result.put("cookies", List.of(new HttpCookieBo("a", "1"), new HttpCookieBo("b", "2")));
            // args[0] is the encoding and args[1] an exception URL; with no args the result has no
            // encoding at all.
            if (args.length > 0) {
                result.put("encoding", args[0]);
            }
            if (args.length > 1) {
                result.put("exceptionURL", List.of(args[1]));
            }
            return result;
        }
    }

    /** A user's plug-in that fails on every fetch. */
    public static class FailingPlugin implements UrlFetchPlugin {
        public FailingPlugin(String[] args) {
        }

        @Override
        public Map<String, Object> execute(UrlFetchPluginBo request) {
            throw new IllegalStateException("down");
        }
    }

    /**
     * JUnit makes a new test instance per test by default, so each test gets its own manager.
     */
    private final UrlFetchPluginManager manager = new UrlFetchPluginManager(new AppConfig());

    private FetchResult fetch(long pluginId, String url, String... args) {
        return fetchWith(pluginId, TestFetchPlugin.class.getName(), url, args);
    }

    private FetchResult fetchWith(long pluginId, String pluginClass, String url, String... args) {
        FetchResult result = new FetchResult();
        FetchRequest request = new FetchRequest(pluginId, "test", pluginClass, args, new HashMap<String, String>());
        // The result is filled in place rather than returned.
        manager.fetchUrl(result, request, url, "POST", new HashMap<String, String>(), null, "q=1", null);
        return result;
    }

    @Test
    void pluginFetchFillsTheResult() {
        FetchResult result = fetch(1L, "http://site.com/1", "GBK");
        assertEquals("POST http://site.com/1 q=1", result.getContent());
        assertEquals("http://site.com/1#real", result.getRealUrl());
        // The two cookies are joined as name=value pairs separated by "; ".
        assertEquals("a=1; b=2", result.getCookies());
        assertEquals("GBK", result.getEncoding());
        assertNull(result.getException());
    }

    @Test
    void encodingIsDetectedFromThePageWhenThePluginGivesNone() throws Exception {
        HttpServer page = TestSupport.serve(0, "/page", exchange -> TestSupport.reply(exchange, "<html><meta charset=\"ISO-8859-1\"></html>"));
        try {
            // When the plug-in gives no encoding, the charset declared in the page's meta tag is
            // expected.
            assertEquals("ISO-8859-1", fetch(2L, TestSupport.url(page, "/page")).getEncoding());
        } finally {
            page.stop(0);
        }
    }

    @Test
    void exceptionUrlsAreReportedWithTheMessages() {
        // The expected text is the exception message setting, CRLF, the URL the plug-in reported,
        // CRLF, and then the description setting.
        assertEquals(ConfigUtil.getString("fetch.url.plugin.exception") + "\r\nhttp://site.com/bad\r\n"
                + ConfigUtil.getString("fetch.url.plugin.exception.desc"), fetch(3L, "http://site.com/2", "UTF-8", "http://site.com/bad").getException());
    }

    @Test
    void failingPluginIsReportedAndLeavesTheHolderUnlocked() throws InterruptedException {
        // A first fetch of a class that can't be loaded, run on another thread; if it left plug-in
        // 5's holder locked, the fetch below would block.
        Thread other = new Thread(() -> fetchWith(5L, "no.such.Plugin", "http://site.com/1"));
        other.start();
        other.join();
        // Runs the fetch on another thread and fails after five seconds instead of hanging the
        // build.
        FetchResult result = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> fetchWith(5L, "no.such.Plugin", "http://site.com/1"));
        // The failure text is the exception's toString: its class name, a colon and its message.
        assertEquals("java.lang.ClassNotFoundException: no.such.Plugin", result.getException());
        assertEquals("java.lang.IllegalStateException: down", fetchWith(6L, FailingPlugin.class.getName(), "http://site.com/1").getException());
    }

    @Test
    void destroyedPluginIsCreatedAnewOnTheNextFetch() {
        int created = TestFetchPlugin.created.get();
        // The two fetches on id 4 are expected to create only one instance between them.
        fetch(4L, "http://site.com/1", "UTF-8");
        fetch(4L, "http://site.com/2", "UTF-8");
        assertEquals(created + 1, TestFetchPlugin.created.get());
        manager.destroyPlugin(4L);
        fetch(4L, "http://site.com/3", "UTF-8");
        assertEquals(created + 2, TestFetchPlugin.created.get());
    }
}
