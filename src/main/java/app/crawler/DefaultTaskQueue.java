/*
 * Stores publish tasks in the config's queue service under queue name "publish", keyed by the task
 * type's enum name, and reads them back as PublishTask.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.List;

/**
 * The publishers' task queue over the database queue: a task is queued under its type.
 */
public class DefaultTaskQueue implements TaskQueue {

	private static final String QUEUE_NAME = "publish";

	private final AppConfig config;

	public DefaultTaskQueue(AppConfig config) {
		this.config = config;
	}

	@Override
	public void enqueue(PublishTask task) {
		config.getQueueService().enqueue(task.getTaskType().name(), QUEUE_NAME, task);
	}

	@Override
	public List<PublishTask> dequeue(TaskType type, int count) {
		List<PublishTask> tasks = new ArrayList<PublishTask>();
		// Fetches up to count tasks of that type. A null result gives an empty list, and an entry
		// that is not a PublishTask makes the cast throw.
		List<QueueTask> queued = config.getQueueService().dequeueTasks(type.name(), QUEUE_NAME, count, 0);
		if (queued != null) {
			for (QueueTask task : queued) {
				tasks.add((PublishTask) task);
			}
		}
		return tasks;
	}
}
