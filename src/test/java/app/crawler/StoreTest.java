package app.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soso.crawler.model.Crawler_ScheduleTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class StoreTest {

    private static final String SCHEDULES = "select from " + Crawler_ScheduleTable.class.getName();

    private final AppConfig config = new AppConfig();
    private final CrawlJobInfo store = config.getJobInfo();

    private static Crawler_ScheduleTable schedule(long nextTime) {
        Crawler_ScheduleTable schedule = new Crawler_ScheduleTable();
        schedule.setNextTime(nextTime);
        return schedule;
    }

    private static DataTask task(String n) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("n", n);
        return DataTask.builder().type(TaskType.DEPOLY).mode("R4").params(params).build();
    }

    private static List<String> names(List<TaskRecord> records) {
        return records.stream().map(r -> r.getParams().get("n")).collect(Collectors.toList());
    }

    @Test
    void storePersistsFindsUpdatesQueriesCountsAndDeletes() {
        Crawler_ScheduleTable schedule = schedule(5L);
        store.persist(schedule);
        Crawler_ScheduleTable found = (Crawler_ScheduleTable) store.findDetachedById(Crawler_ScheduleTable.class, schedule.getId());
        assertEquals(5L, found.getNextTime());

        found.setNextTime(9L);
        store.update(found);
        String query = SCHEDULES + " where nextTime == 9";
        assertEquals(1, store.count2(query));
        assertEquals(schedule.getId(), ((Crawler_ScheduleTable) store.queryList(query).get(0)).getId());

        store.delete(found);
        assertEquals(0, store.count2(SCHEDULES + " where id == " + schedule.getId()));
    }

    @Test
    void queueTakesOutByKeyListsNewestFirstAndPurges() throws InterruptedException {
        QueueService queue = new QueueTaskService(config);
        for (String n : new String[] {"a1", "b2", "a3"}) {
            queue.enqueue(n.substring(0, 1), "q", task(n));
            Thread.sleep(5);
        }
        assertTrue(queue.isQueued("b"));
        assertFalse(queue.isQueued("c"));

        List<QueueTask> taken = queue.dequeueTasks("a", "q", 5, 0);
        assertEquals(List.of("a1", "a3"), taken.stream().map(t -> ((DataTask) t).getParams().get("n")).sorted().collect(Collectors.toList()));
        assertFalse(queue.isQueued("a"));

        queue.enqueue("a", "q", task("a4"));
        assertEquals(List.of("a4", "b2"), names(queue.listTasks("q", 0, 10)));
        assertEquals(List.of("b2"), names(queue.listTasks("q", 1, 5)));

        queue.purgeQueue("q");
        assertEquals(List.of(), names(queue.listTasks("q", 0, 10)));
    }

    @Test
    void upgradeResetsEveryScheduleAcrossPages() {
        List<Crawler_ScheduleTable> schedules = new ArrayList<Crawler_ScheduleTable>();
        for (int i = 0; i < 120; i++) {
            schedules.add(schedule(1000L + i));
        }
        store.persistAllObjects(schedules);
        assertEquals("Successfully updated to 2.3 version.", new VersionUpdater().resetAllNextTimes(config));
        assertEquals(120, store.count2(SCHEDULES + " where nextTime == -1"));
        assertEquals(120, store.count2(SCHEDULES));
    }
}
