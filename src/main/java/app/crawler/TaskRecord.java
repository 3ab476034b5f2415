/*
 * Carries a queued task's fields together with its queue id and create date, all set once through
 * the constructor. Only params has a getter here.
 */
package app.crawler;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * 队列任务记录: a queued task as a console lists it.
 */
public class TaskRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createDate;
    private Long id;
    private String taskName;
    private TaskType taskType;
    private String url;
    private Map<String, String> params;
    private Map<String, String> headers;
    private int priority;
    private int maxRetries;
    private long retryDelay;

    /**
     * Each argument is stored as given. The maps are kept by reference, so later changes to the
     * caller's maps show through this record.
     */
    public TaskRecord(Date createDate, Long id, String taskName, TaskType taskType, String url, Map<String, String> params,
            Map<String, String> headers, int priority, int maxRetries, long retryDelay) {
        this.createDate = createDate;
        this.id = id;
        this.taskName = taskName;
        this.taskType = taskType;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.priority = priority;
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
