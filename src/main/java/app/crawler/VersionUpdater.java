/*
 * Sets the next run time of each schedule returned by paged queries to -1, as an upgrade step
 * between the versions given by the two getters. Schedules are read through a session opened for
 * the job's database and saved through the job info, and the session is closed in every case.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_ScheduleTable;

import java.util.List;

import javax.jdo.PersistenceManager;

/**
 * <p>
 * 强制重新计算spider job 再下次时间版本升级.
 * </p>
 *
 */
public class VersionUpdater implements VersionedUpgrade {

    @Override
    public String getFromVersion() {
        return "2.2";
    }

    @Override
    public String getToVersion() {
        return "2.4";
    }

    @Override
    public String resetAllNextTimes(AppConfig context) {
        int limit = 50;
        CrawlJobInfo jobInfo = context.getJobInfo();
        StoreSession storeSession = PersistenceFactory.getInstance().getSession(jobInfo.getDbName());
        PersistenceManager pm = storeSession.openManager();
        try {

            // Queries 50 schedules at a time, passing the loop counter as the page argument, and
            // stops at the first null or empty result; an exception ends the pass and returns its
            // message instead.
            for (int i = 0; ; i++) {
                List<Crawler_ScheduleTable> scheduleList = context.getScheduleService().queryList(pm, i, limit);
                if (scheduleList != null && !scheduleList.isEmpty()) {
                    for (Crawler_ScheduleTable schedule : scheduleList) {
                        schedule.setNextTime(-1L);
                        context.getJobInfo().update(schedule);
                    }
                } else {
                    break;
                }
            }

        } catch (Exception e) {
            Logs.error("update version to 2.3 error", e);
            return "update version to 2.3 error: " + e;
        } finally {
            storeSession.close();
        }
        return "Successfully updated to 2.3 version.";
    }
}
