/*
 * Keeps tasks in named queues under a key, hands them out in batches and lists stored records by
 * page. The queue can be paused, checked and purged; AppConfig publishes it remotely as
 * queueService.
 */
package app.crawler;

import java.util.List;

/**
 * 数据库任务队列.
 */
public interface QueueService {

    void enqueue(String key, String queueName, QueueTask task);

    void enqueueAll(String key, String queueName, List<QueueTask> taskList);

    boolean isQueued(String queueKey);

    List<QueueTask> dequeueTasks(String key, String queueName, int taskCount, long executedCount);

    List<TaskRecord> listTasks(String queueName, Integer offset, Integer limit);

    boolean isPaused();

    void setPaused(boolean paused);

    boolean isAvailable();

    void purgeQueue(String queueName);
}
