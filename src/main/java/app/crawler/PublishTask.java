/*
 * Adds a mode and a log id to the queued task fields, plus a fluent builder that fills one
 * subclass instance in place. Subclasses such as WebhookTask give the builder a fresh instance.
 */
package app.crawler;

import java.util.Map;

/**
 * 发布任务: a task that a publisher takes from the task queue.
 */
public abstract class PublishTask extends TaskDetail {

    private static final long serialVersionUID = 1L;

    protected String mode;
    protected Long logId;

    /**
     * Builds a task.
     */
    public static class Builder<T extends PublishTask> {

        private final T task;

        /**
         * Package-private, so only code in this package, such as WebhookTask.builder(), creates
         * builders.
         */
        Builder(T task) {
            this.task = task;
        }

        public Builder<T> type(TaskType type) {
            task.taskType = type;
            // The task name is the enum constant's name, e.g. WEBHOOKS.
            task.taskName = type.name();
            return this;
        }

        public Builder<T> mode(String mode) {
            task.mode = mode;
            return this;
        }

        public Builder<T> params(Map<String, String> params) {
            task.params = params;
            // The url is copied from the "url" entry; a missing entry gives null, and a null map
            // throws NullPointerException.
            task.url = params.get("url");
            return this;
        }

        public Builder<T> logId(Long logId) {
            task.logId = logId;
            return this;
        }

        public T build() {
            // Returns the same instance on each call, so later setter calls change a task that was
            // already built.
            return task;
        }
    }
}
