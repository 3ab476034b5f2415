/*
 * JDO entity for one queue row: an identity id, a create date, a queue name and key, and the task
 * stored serialized in a single column. The task is outside the default fetch group, so a plain
 * load leaves it unfetched unless the query asks for the "serializedField" group.
 */
package com.soso.common.jdo.model;

import app.crawler.QueueTask;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * 队列表: one queued task, stored serialized.
 */
@PersistenceCapable(detachable = "true")
public class QueueTaskTable {

    /**
     * The store's identity column assigns the id on insert, so it is null before persisting, and
     * there is no setter.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    private Date createDate;

    private String queueName;

    private String queueKey;

    /** loaded only with the "serializedField" fetch group */
    @Persistent(serialized = "true", defaultFetchGroup = "false")
    private QueueTask queueTask;

    public Long getId() {
        return id;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public void setQueueKey(String queueKey) {
        this.queueKey = queueKey;
    }

    public QueueTask getQueueTask() {
        return queueTask;
    }

    /**
     * The task is written through Java serialization, so it and every object it holds must be
     * Serializable.
     */
    public void setQueueTask(QueueTask queueTask) {
        this.queueTask = queueTask;
    }
}
