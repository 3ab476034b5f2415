package app.crawler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 重抓队列: failed crawls by URL id. A value holds: [0] retry time (ms), [1] request method, [2] schedule id,
 * [3] record log, [4] form data, [5] URL thread limit, [6] outer charset, [7] validate content, [8] retry count,
 * [9] content check timeout, [10] content check retry times.
 */
public class RetryStore extends ConcurrentHashMap<String, Object[]> {

    private static final long serialVersionUID = 1L;

    public Map<String, Object[]> getRetryMap() {
        return this;
    }
}
