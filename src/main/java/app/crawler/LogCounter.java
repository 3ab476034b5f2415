/*
 * Keeps a running count for each crawl-data log and phase in a concurrent map. update adds a
 * delta, which may be negative, and get reads the sum, or 0 when that pair was never updated.
 */
package app.crawler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts crawl-data tasks of each log by phase.
 */
public class LogCounter {

    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<String, AtomicInteger>();

    public void update(int delta, String phase, Long crawlDataLogId) {
        // The key joins id and phase, e.g. log 7 in phase fetch is "7:fetch"; a null id gives
        // "null:fetch".
        counts.computeIfAbsent(crawlDataLogId + ":" + phase, k -> new AtomicInteger()).addAndGet(delta);
    }

    public int get(String phase, Long crawlDataLogId) {
        AtomicInteger count = counts.get(crawlDataLogId + ":" + phase);
        return count == null ? 0 : count.get();
    }
}
