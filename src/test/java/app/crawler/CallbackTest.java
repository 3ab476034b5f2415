/*
 * Drives CrawlCallbackPublisher.sendCallback against local receivers: a Hessian endpoint on the
 * fixed callback port, or a plain HTTP receiver when the Hessian reply can't be decoded. Each test
 * builds one crawled row through send, and the same config, stats and result objects serve every
 * send in that test. The Hessian receiver queues each data map it is given, and tests take from
 * that queue to check what arrived. The server a test starts is stopped after it.
 */
package app.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soso.crawler.bean.CrawlDataItem;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CallbackTest {

    /** port of the callback.hessian.url setting */
    private static final int CALLBACK_PORT = 18081;

    private final AppConfig config = new AppConfig();
    private final CrawlStats stats = new CrawlStats();
    private final FetchResult result = new FetchResult();
    /**
     * Data maps in arrival order; take() blocks until one is there, so a test never reads before
     * the receiver has run.
     */
    private final BlockingQueue<Map<String, String>> received = new LinkedBlockingQueue<Map<String, String>>();
    private HttpServer server;

    /**
     * Every test assigns server before anything else; stop(0) closes it without waiting for open
     * exchanges.
     */
    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    /** The callback receiver: a Hessian endpoint at callback.hessian.url. */
    private void startHessianReceiver() throws IOException {
        // Plays the remote side: it queues the data map and answers "received", which send's
        // return value is expected to echo.
        HessianRequester receiver = (datas, errorLog, exception) -> {
            received.add(datas);
            return "received";
        };
        HessianSkeleton skeleton = new HessianSkeleton(receiver, HessianRequester.class);
        server = TestSupport.serve(CALLBACK_PORT, "/callback", exchange -> {
            // A length of 0 makes the response chunked, so the skeleton can write a reply of any
            // size; the headers must go out before the body is opened.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                // Decodes the Hessian call from the request body, invokes the receiver lambda and
                // writes its reply.
                skeleton.invoke(exchange.getRequestBody(), out, new SerializerFactory());
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    /**
     * Sends one row holding one item, a relative href crawled with rules version 6, while result
     * says the page holds pageRows rows; RuleService reports an error when fewer rows were crawled
     * than that, so a pageRows of 3 is expected to fail and 1 is not.
     */
    private String send(CallbackRequest request, int pageRows) {
        CrawlDataItem item = new CrawlDataItem();
        item.setName("link");
        item.setValue("p/2.html");
        item.setAttribute("href");
        item.setBaseUrl("http://site.com/list/");
        item.setRulesVerId(6L);
        result.setRowCount(pageRows);
        return CrawlCallbackPublisher.sendCallback(config, new SiteInfo(), result, request, stats, 9L, "http://site.com/list/",
                "http://site.com/list/", List.of(List.of(item)), "ok", null, null, 1, false, 3L, true, 0, 0, 0);
    }

    @Test
    void resultsReachTheHessianReceiverWithRulesApplied() throws Exception {
        startHessianReceiver();
        send(new CallbackRequest("http://localhost:1/unused"), 1);
        assertEquals("received", send(new CallbackRequest("http://localhost:1/unused"), 1));
        // Discards the first send's map; only the second one is checked.
        received.take();
        Map<String, String> datas = received.take();
        assertEquals("[{\"rulesVerId\":6,\"data\":{\"link\":\"http://site.com/list/p/2.html\"}}]", datas.get("crawlData"));
        // Two sends of one row each went through the same stats and result, and the count is
        // expected to be 2, not 1.
        assertEquals("2", datas.get("countRows"));
        assertEquals("6", datas.get("rulesVerId"));
        assertEquals("false", datas.get("isError"));
    }

    @Test
    void failedRuleCheckSendsTheErrorInsteadOfRecords() throws Exception {
        startHessianReceiver();
        // The page claims 3 rows but one is crawled, so the check finds 1 < 3 and the error text
        // is sent instead of the records.
        send(new CallbackRequest("http://localhost:1/unused"), 3);
        Map<String, String> datas = received.take();
        assertEquals("true", datas.get("isError"));
        assertTrue(datas.get("errorLog").startsWith("rule error"), datas.get("errorLog"));
        assertNull(datas.get("crawlData"));
    }

    @Test
    void hessianProtocolErrorFallsBackToHttp() throws Exception {
        BlockingQueue<String> posts = new LinkedBlockingQueue<String>();
        // The callback port answers plain text, so the Hessian call fails; the request's own URL
        // on a free port is then expected to receive an HTTP POST.
        server = TestSupport.receiver(CALLBACK_PORT, "/callback", new LinkedBlockingQueue<String>(), "not hessian");
        HttpServer http = TestSupport.receiver(0, "/cb", posts, "http-ok");
        try {
            assertEquals("http-ok", send(new CallbackRequest(TestSupport.url(http, "/cb")), 1));
            // A timed poll gives null and fails the test, instead of hanging, if the POST never
            // comes.
            String post = posts.poll(5, TimeUnit.SECONDS);
            assertTrue(post.contains("crawlData=[{\"rulesVerId\":6,\"data\":{\"link\":\"http://site.com/list/p/2.html\"}}]"), post);
            // The form body also carries the original URL id 9 passed to sendCallback.
            assertTrue(post.contains("originalUrlId=9"), post);
        } finally {
            http.stop(0);
        }
    }

    @Test
    void requestWithoutUrlSendsNothing() throws Exception {
        startHessianReceiver();
        // With a null URL, sendCallback is expected to return null and to send nothing over
        // Hessian either.
        assertNull(send(new CallbackRequest(null), 1));
        // poll doesn't wait, so this only checks that nothing had arrived by the time send
        // returned.
        assertNull(received.poll());
    }
}
