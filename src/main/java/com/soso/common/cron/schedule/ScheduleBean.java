package com.soso.common.cron.schedule;

/**
 * One firing of a scheduled task.
 */
public class ScheduleBean {
}
