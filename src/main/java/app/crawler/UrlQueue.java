/*
 * Lock-free FIFO of URLs to crawl, with each entry a 17-slot positional array. enqueue builds the
 * array and bumps a counter, so readers must index by the same order, e.g. [2] is the url and [14]
 * the retry count.
 */
package app.crawler;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * URL抓取队列. An entry holds the 17 values of enqueue(..), in that order.
 */
public class UrlQueue extends ConcurrentLinkedQueue<Object[]> {

    private static final long serialVersionUID = 1L;

    /** URLs queued since the spider rate was last written */
    final AtomicInteger queuedCount = new AtomicInteger();

    public void enqueue(Long siteId, Long urlId, String url, String requestMethod, Boolean recordLog,
            Boolean shouldValidateContent, String outerCharset, Integer urlThreadLimit, String formData, Long scheduleId,
            int depth, int priority, int pageTimes, Integer delay, int retryCount, Integer contentCheckTimeout,
            Integer contentCheckRetryTimes) {
        // Primitive ints are boxed to Integer; null Boolean or Integer arguments stay null in the
        // array.
        add(new Object[] {siteId, urlId, url, requestMethod, recordLog, shouldValidateContent, outerCharset,
                urlThreadLimit, formData, scheduleId, depth, priority, pageTimes, delay, retryCount,
                contentCheckTimeout, contentCheckRetryTimes});
        // The counter rises after the add, so a reader can briefly see the entry before the count
        // changes; nothing here resets the counter.
        queuedCount.incrementAndGet();
    }
}
