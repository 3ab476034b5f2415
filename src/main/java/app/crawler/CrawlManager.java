package app.crawler;

/**
 * 抓取管理: the URL queue, and the spider rate it shows.
 */
public class CrawlManager {

    private final UrlQueue urlQueue = new UrlQueue();

    public UrlQueue getUrlQueue() {
        return urlQueue;
    }

    /**
     * Writes the spider rate: URLs queued since the last write.
     */
    public void writeRateInfo() {
        Logs.record("spider rate: " + urlQueue.queuedCount.getAndSet(0) + " urls/min");
    }
}
