/*
 * Tests the JDO-backed store that AppConfig hands out, the per-thread factory of JdoDataStore, the
 * queue service built on the same config, and VersionUpdater's reset of schedule times. Each test
 * saves objects through the store and then checks the result with counts and queries in JDOQL. The
 * helpers build bare schedules and tasks whose "n" parameter names them, so that ordering in queue
 * listings can be asserted.
 */
package app.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soso.crawler.model.Crawler_ScheduleTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;

import org.junit.jupiter.api.Test;

class StoreTest {

    /**
     * Query text over all schedules; tests append " where ..." filters to it.
     */
    private static final String SCHEDULES = "select from " + Crawler_ScheduleTable.class.getName();

    private final AppConfig config = new AppConfig();
    private final CrawlJobInfo store = config.getJobInfo();

    /**
     * Only nextTime is set, so that queries can pick out this schedule by that value.
     */
    private static Crawler_ScheduleTable schedule(long nextTime) {
        Crawler_ScheduleTable schedule = new Crawler_ScheduleTable();
        schedule.setNextTime(nextTime);
        return schedule;
    }

    /**
     * The "n" parameter carries the task's name through the queue, where names() reads it back.
     */
    private static DataTask task(String n) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("n", n);
        return DataTask.builder().type(TaskType.DEPOLY).mode("R4").params(params).build();
    }

    /**
     * Keeps the list order, so the assertions below check the order listTasks returns.
     */
    private static List<String> names(List<TaskRecord> records) {
        return records.stream().map(r -> r.getParams().get("n")).collect(Collectors.toList());
    }

    @Test
    void storePersistsFindsUpdatesQueriesCountsAndDeletes() {
        Crawler_ScheduleTable schedule = schedule(5L);
        store.persist(schedule);
        // The result is detached, so the change made to it below reaches the store only through
        // update.
        Crawler_ScheduleTable found = (Crawler_ScheduleTable) store.findDetachedById(Crawler_ScheduleTable.class, schedule.getId());
        assertEquals(5L, found.getNextTime());

        found.setNextTime(9L);
        store.update(found);
        String query = SCHEDULES + " where nextTime == 9";
        assertEquals(1, store.count(query));
        assertEquals(schedule.getId(), ((Crawler_ScheduleTable) store.queryList(query).get(0)).getId());

        // A second schedule with nextTime 9 gives two matches; a range starting at 1 must then
        // hold just one.
        store.persist(schedule(9L));
        assertEquals(1, store.countRange(query, 1, 5));

        store.delete(found);
        // The check is by id, because the second schedule still matches nextTime == 9.
        assertEquals(0, store.count(SCHEDULES + " where id == " + schedule.getId()));
    }

    @Test
    void threadFactoryLeavesTheSharedFactoryAlone() throws InterruptedException {
        // Map.of is immutable, so it is copied into a HashMap; the H2 in-memory database "own"
        // keeps this store apart from the config's.
        JdoDataStore own = new JdoDataStore(new HashMap<Object, Object>(Map.of("javax.jdo.PersistenceManagerFactoryClass",
                "org.datanucleus.api.jdo.JDOPersistenceManagerFactory", "javax.jdo.option.ConnectionURL", "jdbc:h2:mem:own")));
        PersistenceManagerFactory shared = own.getPersistenceManagerFactory();
        // join makes the other thread's call finish before the shared factory is compared by
        // identity.
        Thread thread = new Thread(own::getThreadPersistenceManagerFactory);
        thread.start();
        thread.join();
        assertSame(shared, own.getPersistenceManagerFactory());
    }

    @Test
    void queueTakesOutByKeyListsNewestFirstAndPurges() throws InterruptedException {
        QueueService queue = new QueueTaskService(config);
        // The key is the first letter, so a1 and a3 share key "a"; the short sleep spaces out
        // enqueue times so newest-first order is well defined.
        for (String n : new String[] {"a1", "b2", "a3"}) {
            queue.enqueue(n.substring(0, 1), "q", task(n));
            Thread.sleep(5);
        }
        assertTrue(queue.isQueued("b"));
        assertFalse(queue.isQueued("c"));

        List<QueueTask> taken = queue.dequeueTasks("a", "q", 5, 0);
        // Sorted, because only which tasks came out is checked, not their order.
        assertEquals(List.of("a1", "a3"), taken.stream().map(t -> ((DataTask) t).getParams().get("n")).sorted().collect(Collectors.toList()));
        assertFalse(queue.isQueued("a"));

        queue.enqueue("a", "q", task("a4"));
        // Only b2 and a4 remain, and a4 is newer; listing from offset 1 skips it and leaves b2.
        assertEquals(List.of("a4", "b2"), names(queue.listTasks("q", 0, 10)));
        assertEquals(List.of("b2"), names(queue.listTasks("q", 1, 5)));

        queue.purgeQueue("q");
        assertEquals(List.of(), names(queue.listTasks("q", 0, 10)));

        // Single quotes in the key and the queue name must work through enqueue, lookup, listing,
        // dequeue and purge.
        queue.enqueue("o'k", "q'", task("c5"));
        assertTrue(queue.isQueued("o'k"));
        assertEquals(List.of("c5"), names(queue.listTasks("q'", 0, 10)));
        assertEquals(1, queue.dequeueTasks("o'k", "q'", 5, 0).size());
        queue.enqueue("o'k", "q'", task("c6"));
        // Purging "q'" removes c6, the only task left under "o'k".
        queue.purgeQueue("q'");
        assertFalse(queue.isQueued("o'k"));
    }

    @Test
    void upgradeResetsEveryScheduleAcrossPages() {
        List<Crawler_ScheduleTable> schedules = new ArrayList<Crawler_ScheduleTable>();
        // The reset must reach all 120 rows, not just the first batch it reads.
        for (int i = 0; i < 120; i++) {
            schedules.add(schedule(1000L + i));
        }
        store.persistAllObjects(schedules);
        assertEquals("Successfully updated to 2.3 version.", new VersionUpdater().resetAllNextTimes(config));
        assertEquals(120, store.count(SCHEDULES + " where nextTime == -1"));
        // The total is unchanged, so the reset only updated rows.
        assertEquals(120, store.count(SCHEDULES));

        // queryList throws here; resetAllNextTimes is expected to return the exception's text
        // instead of throwing.
        AppConfig failing = new AppConfig() {
            @Override
            public ScheduleService getScheduleService() {
                return new ScheduleService() {
                    @Override
                    public List<Crawler_ScheduleTable> queryList(PersistenceManager pm, int page, int limit) {
                        throw new IllegalStateException("down");
                    }
                };
            }
        };
        assertEquals("update version to 2.3 error: java.lang.IllegalStateException: down", new VersionUpdater().resetAllNextTimes(failing));
    }
}
