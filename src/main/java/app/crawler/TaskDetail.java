/*
 * Base of queued tasks. Its protected fields are filled directly by subclasses and
 * PublishTask.Builder and read through getters. Because QueueTask is Serializable, every field is
 * written when a task is serialized.
 */
package app.crawler;

import java.util.Map;

/**
 * 任务明细: what a queued task is.
 */
public abstract class TaskDetail implements QueueTask {

    private static final long serialVersionUID = 1L;

    protected String taskName;
    protected TaskType taskType;
    protected String url;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    /**
     * priority, maxRetries and retryDelay are 0, and headers null, unless code sets them.
     */
    protected int priority;
    protected int maxRetries;
    protected long retryDelay;

    public String getTaskName() {
        return taskName;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getPriority() {
        return priority;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public long getRetryDelay() {
        return retryDelay;
    }
}
