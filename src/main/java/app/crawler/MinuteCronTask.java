/*
 * On each scheduler tick, runs three maintenance steps in a fixed order: clearing log entries
 * whose cached timestamps are more than a minute old, writing spider rate information, and putting
 * failed crawl URLs back on the URL queue once their retry delay has passed. Every step reaches
 * shared state through the AppConfig held in the context field. Each step catches and logs its own
 * exceptions, so a failure in one does not stop the later ones.
 */
package app.crawler;

import com.soso.common.cron.schedule.ScheduleBean;
import com.soso.crawler.model.Crawler_CrawlUrlTable;
import com.soso.crawler.model.Crawler_SiteTable;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * It's a minute cron task.
 * </p>
 *
 */
public class MinuteCronTask extends ScheduleTask {

    private AppConfig context;

    public MinuteCronTask(AppConfig context) {
        super(context);
        // The private steps below reach the cache, stores and services through this field rather
        // than through the superclass.
        this.context = context;
    }

    @Override
    public void onMinuteTick(ScheduleBean scheduleBean) {
        try {
            checkLogTimestamps();

            writeSpiderRateInfo();

            retryFailedCrawls();

        } catch (Exception e) {
            CrawlerLog.error("every mins cron error", e);
        }
    }

    /**
     * Checks log timestamps, removes log if it has exceeded one minute.
     */
    @SuppressWarnings("unchecked")
    private void checkLogTimestamps() {
        Object lastTime;
        try {
            lastTime = context.getCache().get(CacheKey.LCDATE.name());
            // A missing global timestamp is set to the current time without clearing anything, so
            // the first clear of the LOGS entry needs a later tick.
            if (lastTime == null) {
                context.updateLcDate(context.currentTime());
            } else if (System.currentTimeMillis() - (Long) lastTime > 1000 * 60) {   // 第一条日志已经超过1分钟
                context.updateLcDate(context.currentTime());
                PersistentKeyValueStore logStore = context.getStores().getLogStore();
                logStore.remove(CacheKey.LOGS.name());
            }

            // Each task id with a log timestamp is looked up in the LCDATE2 cache map by its
            // decimal string. A missing entry drops only the timestamp, while one older than
            // 60,000 ms also removes that task's entry from the log store.
            Set<Long> taskIds = context.getLogTimestamps().keySet();
            Map<String, Long> logCacheMap = context.getCache().getMap(CacheKey.LCDATE2.name());
            if (taskIds != null && !taskIds.isEmpty()) {
                for (Long taskId : taskIds) {
                    lastTime = logCacheMap.get(String.valueOf(taskId));
                    if (lastTime == null) {
                        context.removeLogTimestamp(taskId);
                    } else if (System.currentTimeMillis() - (Long) lastTime > 1000 * 60) {
                        context.removeLogTimestamp(taskId);
                        PersistentKeyValueStore logStore = context.getStores().getLogStore();
                        logStore.remove(taskId);
                    }
                }
            }
        } catch (Exception e) {
            CrawlerLog.error("log checker error", e);
        }
    }

    /**
     * Writes spider rate information.
     */
    private void writeSpiderRateInfo() {
        try {
            context.getSpiderRateService().writeRateInfo();
        } catch (Exception e) {
            CrawlerLog.error("write spider rate infor error", e);
        }
    }

    /**
     * 对抓取错误的URL重试抓取：失败时间加上重试间隔（单位为分钟，默认5，
     * 可通过system.property.callbackTime配置）到期后，重试次数小于4则重新放入抓取队列，
     * 之后从重试队列中移除。
     */
    @SuppressWarnings("unchecked")
    private void retryFailedCrawls() {
        try {
            // 重抓机制
            Map<String, Object[]> callbackMap = context.getStores().getRetryStore().getRetryMap();
            // The interval is in minutes and defaults to 5; a non-integer setting makes parseInt
            // throw, and the catch below then skips the whole retry pass for this tick.
            int retryInterval = 5;
            String callbackTime = context.getStores().getSettings().getString("system.property.callbackTime");
            if (callbackTime != null) {
                retryInterval = Integer.parseInt(callbackTime);
            }
            if (callbackMap != null) {
                Date currTime = new Date();
                SiteLookup lookup = context.getSiteLookup();
                for (String urlId : callbackMap.keySet()) {
                    // Each retry record is a positional array: index 0 is the failure time in
                    // epoch milliseconds, index 8 the retry count so far, and the other indexes
                    // the request settings passed back to enqueue.
                    Object[] values = callbackMap.get(urlId);
                    if (isRetryWindowPassed((long) values[0], currTime, retryInterval)) {
                        String requestMethod = (String) values[1];
                        Long scheduleId = (Long) values[2];
                        Boolean recordLog = (Boolean) values[3];
                        String formData = (String) values[4];
                        Integer urlThreadLimit = (Integer) values[5];
                        String outerCharset = (String) values[6];
                        Boolean shouldValidateContent = (Boolean) values[7];

                        //获取重试次数
                        int retryCount = ((Integer) values[8]) + 1;
                        Integer contentCheckTimeout = (Integer) values[9];
                        Integer contentCheckRetryTimes = (Integer) values[10];
                        if (retryCount < 4) {
                            Crawler_CrawlUrlTable crawlUrl = context.getCrawlUrlService().getCrawlUrl(Long.valueOf(urlId));
                            if (crawlUrl != null) {
                                Crawler_SiteTable site = lookup.findSite(crawlUrl.getSiteId());
                                context.getCrawlManager().getUrlQueue().enqueue(crawlUrl.getSiteId(),
                                        crawlUrl.getId(), crawlUrl.getUrl(), requestMethod, recordLog,
                                        shouldValidateContent, outerCharset, urlThreadLimit, formData, scheduleId, 0,
                                        1, 0, site.getDelay(), retryCount, contentCheckTimeout, contentCheckRetryTimes);
                            }
                        }
                        // Once the window has passed the record is removed whether or not it was
                        // re-enqueued, including when the crawl URL no longer exists.
                        context.getStores().getRetryStore().remove(urlId);
                    }
                }
            }
        } catch (Exception e) {
            CrawlerLog.error("retry crawl error", e);
        }
    }

    private static boolean isRetryWindowPassed(long retryTime, Date currTime, int retryInterval) {
        GregorianCalendar cal = new GregorianCalendar();
        // Adds the interval in minutes to the failure time; with a failure at 10:00 and interval 5
        // this returns false before 10:05 and true from 10:05 on, since an equal time is not
        // "before".
        cal.setTimeInMillis(retryTime);
        cal.add(Calendar.MINUTE, retryInterval);
        if (currTime.before(cal.getTime())) {
            return false;
        }
        return true;
    }

}
