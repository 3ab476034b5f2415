/*
 * Static logging front end over commons-logging. record also appends each message, with a rising
 * id and the current time, to the list kept under LOGS in the log store. LogDao.queryMessages
 * reads that list past a last seen id.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 运行日志. A recorded message is also kept in the log store (key LOGS), where a console reads it.
 */
public final class Logs {

    private static final Log log = LogFactory.getLog(Logs.class);

    /**
     * Ids start at 1 and rise across all record calls in the process, so a reader can ask for the
     * messages after its last id.
     */
    private static final AtomicInteger lastId = new AtomicInteger();

    @SuppressWarnings("unchecked")
    public static void record(String msg) {
        log.info(msg);
        AppConfig context = AppContextHolder.getInstance().getConfig();
        // With no configuration, the message goes only to the log.
        if (context != null) {
            Map<String, Object> entry = new HashMap<String, Object>();
            entry.put("id", lastId.incrementAndGet());
            entry.put("date", new Date());
            entry.put("message", msg);
            List<Map<String, Object>> logs = (List<Map<String, Object>>) context.getStores().getLogStore()
                    .computeIfAbsent(CacheKey.LOGS.name(), k -> new ArrayList<Map<String, Object>>());
            // The list is a plain ArrayList, so writers and readers both lock on the list itself.
            synchronized (logs) {
                logs.add(entry);
            }
        }
    }

    public static void debug(String msg) {
        log.debug(msg);
    }

    public static void warn(String msg) {
        log.warn(msg);
    }

    public static void error(String msg, Exception e) {
        log.error(msg, e);
    }
}
