package app.crawler;

import java.util.List;

/**
 * 任务队列 of the publishers.
 */
public interface TaskQueue {

    void enqueue(PublishTask task);

    /**
     * Takes out up to count tasks of that type.
     */
    List<PublishTask> dequeue(TaskType type, int count);
}
