package app.crawler;

import com.soso.crawler.model.Crawler_ScheduleTable;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

/**
 * Reads spider schedules page by page.
 */
public class ScheduleService {

    /**
     * Page `page` (from 0) of `limit` schedules, in id order, detached.
     */
    @SuppressWarnings("unchecked")
    public List<Crawler_ScheduleTable> queryList(PersistenceManager pm, int page, int limit) {
        Query<Crawler_ScheduleTable> q = pm.newQuery(Crawler_ScheduleTable.class);
        q.setOrdering("id ascending");
        q.setRange(page * limit, (page + 1) * limit);
        return (List<Crawler_ScheduleTable>) pm.detachCopyAll(q.executeList());
    }
}
