/*
 * JDO entity for a spider schedule and its next run time. It exposes its id as primaryKey for code
 * that works on KeyedEntity; ScheduleService reads these in id order, one page at a time.
 */
package com.soso.crawler.model;

import com.soso.common.datastore.KeyedEntity;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * 抓取计划: a spider job and the next time it runs.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_ScheduleTable implements KeyedEntity {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    /**
     * A Long, so null means no next time is set.
     */
    private Long nextTime;

    @Override
    public Object primaryKey() {
        // The same value as getId, so it is null until the row is persisted.
        return id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNextTime() {
        return nextTime;
    }

    public void setNextTime(Long nextTime) {
        this.nextTime = nextTime;
    }
}
