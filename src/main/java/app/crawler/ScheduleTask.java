/*
 * Base for runnable tasks: each run logs a tick with the subclass's simple name and then calls
 * onMinuteTick with a newly created schedule bean.
 */
package app.crawler;

import com.soso.common.cron.schedule.ScheduleBean;

/**
 * A task that the scheduler runs each minute.
 */
public abstract class ScheduleTask implements Runnable {

    protected ScheduleTask(AppConfig context) {
    }

    public abstract void onMinuteTick(ScheduleBean scheduleBean);

    @Override
    public void run() {
        Logs.record(getClass().getSimpleName() + " minute tick");
        onMinuteTick(new ScheduleBean());
    }
}
