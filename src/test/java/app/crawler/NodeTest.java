/*
 * Starts one CrawlerNode for the whole class and checks it from outside: the merged settings, the
 * Hessian remote servlet with its rpcAuth header check, and the data and webhook publishers
 * posting to local receivers. The node is shared, so tests see each other's stored state, and it
 * is stopped once after the last test. The fixed ports 18080 and 18082 must be free while these
 * tests run.
 */
package app.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.client.HessianURLConnectionFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The node as its start brings it up.
 */
class NodeTest {

    /**
     * The remote servlet path; appending a service name reaches that service.
     */
    private static final String REMOTE = "http://localhost:18080/_ah/remote/";

    private static CrawlerNode node;

    @BeforeAll
    static void start() throws Exception {
        // Set before start; the settings test expects this 7 from the cache overlay.
        CacheManager.getInstance().getConfigMap().put("queue.cache.size", "7");
        node = CrawlerNode.start();
    }

    @AfterAll
    static void stop() throws Exception {
        node.stop();
    }

    /**
     * Sends a request with no body and returns only the HTTP status; the rpcAuth header carries
     * the token the servlet checks.
     */
    private static int status(String method, String service, String token) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(REMOTE + service).openConnection();
        conn.setRequestMethod(method);
        conn.setRequestProperty("rpcAuth", token);
        return conn.getResponseCode();
    }

    @Test
    void settingsHaveDefaultsTheFileAndTheCacheOverlay() {
        SystemConfig settings = SystemConfig.getInstance();
        assertEquals(7, settings.getQueueCacheSize());
        // change-me is the token that every other request here sends in rpcAuth.
        assertEquals("change-me", settings.getRpcAuth());
        assertEquals(15, settings.getFetchRedirectsTimes());
        assertEquals("yyyy-MM-dd HH:mm:ss", settings.getDateFormat());
    }

    @Test
    void consoleReadsALogFileThroughTheRemoteServlet() throws Exception {
        // The file goes under logs in the working directory, where the log reader is expected to
        // find it by its bare name.
        Files.createDirectories(Path.of("logs"));
        Files.write(Path.of("logs", "node-test.log"), List.of("one", "two", "three"));
        HessianProxyFactory factory = new HessianProxyFactory();
        // Adds the rpcAuth header to every Hessian connection; without it the servlet answers 401,
        // as the refusal test shows.
        HessianURLConnectionFactory connections = new HessianURLConnectionFactory() {
            @Override
            public HessianConnection open(URL url) throws IOException {
                HessianConnection conn = super.open(url);
                conn.addHeader("rpcAuth", "change-me");
                return conn;
            }
        };
        // The two factories are linked both ways: the connection factory needs the proxy factory,
        // and the proxy factory must use this connection factory or the header is never added.
        connections.setHessianProxyFactory(factory);
        factory.setConnectionFactory(connections);
        LogReaderService reader = (LogReaderService) factory.create(LogReaderService.class, REMOTE + "logReader");
        // Three lines were written, so the log point is expected at 3.
        assertEquals(3, reader.readLogPoint("node-test.log"));
        String json = reader.readLogEntries("node-test.log", 2, 0, 1, true);
        // The JSON is expected to hold the last two lines joined by a newline, and an offset of 3.
        assertTrue(json.contains("\"lines\":\"two\\nthree\"") && json.contains("\"offset\":3"), json);
        // The messages are expected to include the node's startup line naming where the remote
        // services are.
        assertTrue(reader.readMessages(0, null).contains("remote services at"));
    }

    @Test
    void remoteServletRefusesAWrongTokenAGetAndAnUnknownName() throws IOException {
        // A wrong token is refused with 401; a right token sent with GET, or with an unknown
        // service name, gives 500.
        assertEquals(401, status("POST", "logReader", "wrong"));
        assertEquals(500, status("GET", "logReader", "change-me"));
        assertEquals(500, status("POST", "nothing", "change-me"));
    }

    @Test
    void queuedDataAndWebhookTasksArePublished() throws Exception {
        CrawlJobInfo store = node.getConfig().getJobInfo();
        // Three records of site 1 with rules versions 7, 8 and none; only version 7 and the one
        // without a version are expected in the post for version 7.
        for (Long rulesVerId : new Long[] {7L, 8L, null}) {
            CrawlDataRecord record = new CrawlDataRecord();
            record.setSiteId(1L);
            record.setRulesVerId(rulesVerId);
            record.setFlag("1");
            record.setData(Map.of("ver", String.valueOf(rulesVerId)));
            store.persist(record);
        }
        BlockingQueue<String> data = new LinkedBlockingQueue<String>();
        BlockingQueue<String> hooks = new LinkedBlockingQueue<String>();
        // The data receiver needs the fixed port 18082; the webhook receiver can take any free
        // port because its URL is passed in.
        HttpServer dataReceiver = TestSupport.receiver(18082, "/data", data, "ok");
        HttpServer hookReceiver = TestSupport.receiver(0, "/hook", hooks, "ok");
        try {
            // The last argument, 3, is the id the log counter is checked under below.
            node.getDataPublisher().enqueueCrawlData(1L, 2L, "seq", null, 7L, 3L);
            String posted = data.poll(10, TimeUnit.SECONDS);
            assertTrue(posted.contains("\"ver\":\"7\"") && posted.contains("\"ver\":\"null\"") && !posted.contains("\"ver\":\"8\""), posted);
            LogCounter counter = node.getConfig().getLogCounter();
            // The counter may lag the post, so it is polled up to 100 times at 50 ms, about five
            // seconds in all.
            for (int i = 0; i < 100 && counter.get(CrawlPhase.OUT.name(), 3L) == 0; i++) {
                Thread.sleep(50);
            }
            assertEquals(1, counter.get(CrawlPhase.OUT.name(), 3L));
            // OUT is expected at 1 for task 3, while RUN stays at 0.
            assertEquals(0, counter.get(CrawlPhase.RUN.name(), 3L));

            // new Date(5) is 5 ms after the epoch, so finishDate is 5; 4 becomes dataCount and 60
            // becomes interval; 1, 2 and 3 become the queue-in, queue-out and exception counts; 0
            // becomes rulesError.
            node.getWebhookPublisher().enqueueWebhook(1L, TestSupport.url(hookReceiver, "/hook"), new Date(5), 4, 60, 1, 2, 3, 0);
            assertEquals("finishDate=5&dataCount=4&urlQueueIn=1&urlQueueOut=2&urlException=3&rulesError=0&interval=60",
                    hooks.poll(10, TimeUnit.SECONDS));
        } finally {
            dataReceiver.stop(0);
            hookReceiver.stop(0);
        }
    }
}
