/*
 * Starts one crawler node. It makes an AppConfig, publishes it through AppContextHolder, and
 * builds a Jetty server and two publishers. When the stored data version matches the upgrade's
 * source version, it resets the next times. It then serves the Hessian servlet and schedules the
 * cron and both publishers on a two-thread executor. main blocks until Jetty stops; stop cancels
 * the jobs before stopping Jetty.
 */
package app.crawler;

import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * The crawler node's start: builds the context, runs the due upgrade, serves the remote services at /_ah/remote/*,
 * runs the minute cron and the publishers over the task queue.
 */
public final class CrawlerNode {

    private final AppConfig config;
    private final Server server;
    private final LoggingScheduledExecutor executor = new LoggingScheduledExecutor(2);
    private final CrawlDataPublisher dataPublisher;
    private final WebhookPublisher webhookPublisher;

    private CrawlerNode(AppConfig config) {
        this.config = config;
        // server.port must be set and numeric, else parseInt throws and start fails before
        // anything runs.
        this.server = new Server(Integer.parseInt(config.getSettings().getProperty("server.port")));
        this.dataPublisher = new CrawlDataPublisher(config);
        this.webhookPublisher = new WebhookPublisher(config);
    }

    public static CrawlerNode start() throws Exception {
        AppConfig config = new AppConfig();
        AppContextHolder.getInstance().setConfig(config);
        CrawlerNode node = new CrawlerNode(config);

        VersionUpdater updater = new VersionUpdater();
        // The reset runs only on an exact match; a missing data.version never matches.
        if (updater.getFromVersion().equals(config.getSettings().getProperty("data.version"))) {
            Logs.record(updater.resetAllNextTimes(config));
        }

        ServletContextHandler handler = new ServletContextHandler();
        handler.addServlet(HessianRemoteServlet.class, "/_ah/remote/*");
        node.server.setHandler(handler);
        node.server.start();
        Logs.record("remote services at " + node.server.getURI() + "_ah/remote/");

        node.executor.scheduleAtFixedRate(new MinuteCronTask(config), 1, 1, TimeUnit.MINUTES);
        // The publishers use fixed delay, so a slow run pushes the next one back instead of
        // overlapping, while the cron keeps a fixed one-minute rate.
        node.executor.scheduleWithFixedDelay(() -> node.dataPublisher.publishQueued(TaskType.DEPOLY), 1, 1, TimeUnit.SECONDS);
        node.executor.scheduleWithFixedDelay(() -> node.webhookPublisher.publishQueued(TaskType.WEBHOOKS), 1, 1, TimeUnit.SECONDS);
        return node;
    }

    public AppConfig getConfig() {
        return config;
    }

    public CrawlDataPublisher getDataPublisher() {
        return dataPublisher;
    }

    public WebhookPublisher getWebhookPublisher() {
        return webhookPublisher;
    }

    public void stop() throws Exception {
        executor.shutdownNow();
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        start().server.join();
    }
}
