package app.crawler;

/**
 * 发布者: publishes the tasks of its type that are on the task queue.
 */
public abstract class BasePublisher {

    public abstract void publish(PublishTask task);

    protected abstract TaskQueue getTaskQueue();

    /**
     * Takes the queued tasks of that type and publishes each.
     */
    public void publishQueued(TaskType type) {
        for (PublishTask task : getTaskQueue().dequeue(type, SystemConfig.getInstance().getQueueConcurrentSize())) {
            try {
                publish(task);
            } catch (Exception e) {
                CrawlerLog.error(type + " publish error", e);
            }
        }
    }
}
