/*
 * Static facade over one commons-logging logger named after this class; every method logs at error
 * level except warn.
 */
package app.crawler;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 爬虫错误日志.
 */
public final class CrawlerLog {

    private static final Log log = LogFactory.getLog(CrawlerLog.class);

    public static void error(String msg, Throwable t) {
        log.error(msg, t);
    }

    public static void error(String msg) {
        log.error(msg);
    }

    public static void error(Throwable t) {
        // The throwable's message, which may be null, is the log text; the stack trace still goes
        // with it.
        log.error(t.getMessage(), t);
    }

    public static void warn(String msg) {
        log.warn(msg);
    }

    /**
     * logFailure and logException behave like error(String, Throwable) and error(Throwable) for
     * Exception arguments.
     */
    public static void logFailure(String msg, Exception e) {
        log.error(msg, e);
    }

    public static void logException(Exception e) {
        log.error(e.getMessage(), e);
    }
}
