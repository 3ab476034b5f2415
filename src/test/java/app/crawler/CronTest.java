/*
 * Checks one tick of MinuteCronTask over the retry store and the log caches, and checks that
 * LoggingScheduledExecutor keeps a periodic task running after it throws. Each test gets a new
 * AppConfig, and all times are set relative to now.
 */
package app.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soso.common.cron.schedule.ScheduleBean;
import com.soso.crawler.model.Crawler_CrawlUrlTable;
import com.soso.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class CronTest {

    private static final long MINUTE = 60 * 1000;

    private final AppConfig config = new AppConfig();
    private final long now = System.currentTimeMillis();

    /**
     * Builds a retry entry in the RetryStore layout, with the due time at [0] and the retry count
     * at [8]; the other slots hold fixed sample values.
     */
    private static Object[] retry(long time, int retryCount) {
        return new Object[] {time, "GET", 4L, true, null, 2, "UTF-8", false, retryCount, 30, 1};
    }

    @Test
    void tickRequeuesDueRetriesUnderTheLimitAndDropsEveryDueOne() {
        Crawler_SiteTable site = new Crawler_SiteTable();
        site.setDelay(7);
        config.getJobInfo().persist(site);
        Crawler_CrawlUrlTable url = new Crawler_CrawlUrlTable();
        url.setSiteId(site.getId());
        url.setUrl("http://site.com/1");
        config.getJobInfo().persist(url);

        Map<String, Object[]> retries = config.getStores().getRetryStore().getRetryMap();
        // Six minutes old and never retried, with a stored URL and site, so it is expected to be
        // requeued.
        retries.put(String.valueOf(url.getId()), retry(now - 6 * MINUTE, 0));
        // Also six minutes old, but with retry count 3 and no URL stored under 998, so it is
        // expected to be dropped without being queued.
        retries.put("998", retry(now - 6 * MINUTE, 3));
        // Four minutes old and not yet due, so it must survive the tick; the due cutoff therefore
        // lies between four and six minutes.
        retries.put("999", retry(now - 4 * MINUTE, 0));
        new MinuteCronTask(config).run();

        Object[] queued = config.getCrawlManager().getUrlQueue().poll();
        assertEquals(url.getId(), queued[1]);
        assertEquals("http://site.com/1", queued[2]);
        // Slot 13 is expected to carry the site's delay of 7, and slot 14 is expected to be 1.
        assertEquals(7, queued[13]);
        assertEquals(1, queued[14]);
        assertNull(config.getCrawlManager().getUrlQueue().poll());
        // Both due entries leave the map, whether they were requeued or not.
        assertEquals(Set.of("999"), retries.keySet());
    }

    @Test
    void tickDropsLogCachesOlderThanAMinute() {
        PersistentKeyValueStore logStore = config.getStores().getLogStore();
        // Moves the log-cache date two minutes back, so the LOGS list counts as older than a
        // minute.
        config.updateLcDate(now - 2 * MINUTE);
        logStore.put(CacheKey.LOGS.name(), new ArrayList<Object>());
        // Per-task times are keyed by the task id as a String, while the log store and the
        // timestamp map use Long keys.
        Map<String, Long> taskTimes = config.getCache().getMap(CacheKey.LCDATE2.name());
        for (long taskId = 1; taskId <= 3; taskId++) {
            config.getLogTimestamps().put(taskId, now);
            logStore.put(taskId, "log " + taskId);
        }
        // Task 1 is stale, task 2 is fresh, and task 3 has no time at all.
        taskTimes.put("1", now - 2 * MINUTE);
        taskTimes.put("2", now);
        new MinuteCronTask(config).onMinuteTick(new ScheduleBean());

        assertNull(logStore.get(CacheKey.LOGS.name()));
        assertNull(logStore.get(1L));
        assertEquals("log 2", logStore.get(2L));
        assertEquals("log 3", logStore.get(3L));
        // Only task 2 keeps its timestamp: task 3's timestamp goes even though its log stays.
        assertEquals(Set.of(2L), config.getLogTimestamps().keySet());
    }

    @Test
    void periodicTaskKeepsRunningAfterItThrows() throws InterruptedException {
        LoggingScheduledExecutor executor = new LoggingScheduledExecutor(1);
        CountDownLatch runs = new CountDownLatch(3);
        // A plain ScheduledExecutorService suppresses later runs once a run throws, so reaching
        // three counts shows that this executor keeps scheduling.
        executor.scheduleAtFixedRate(() -> {
            runs.countDown();
            throw new IllegalStateException("run fails");
        }, 0, 10, TimeUnit.MILLISECONDS);
        assertTrue(runs.await(5, TimeUnit.SECONDS));
        // Stops the still-repeating task so its thread doesn't outlive the test.
        executor.shutdownNow();
    }
}
