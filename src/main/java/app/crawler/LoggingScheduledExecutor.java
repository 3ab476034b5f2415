package app.crawler;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Only the two periodic scheduling methods wrap their task; schedule, execute and submit hand
 * their tasks to the pool unchanged.
 */
public class LoggingScheduledExecutor extends ScheduledThreadPoolExecutor {
	private static final Log log = LogFactory.getLog(LoggingScheduledExecutor.class);

	public LoggingScheduledExecutor(int corePoolSize) {
		super(corePoolSize);
	}

	public LoggingScheduledExecutor(int corePoolSize, ThreadFactory threadFactory) {
		super(corePoolSize, threadFactory);
	}

	@Override
	public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
		// The wrapper swallows any Throwable, so a failing run no longer ends the periodic
		// schedule; the returned future keeps firing later runs instead of completing
		// exceptionally.
		return super.scheduleAtFixedRate(wrapTask(command), initialDelay, period, unit);
	}

	@Override
	public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
		return super.scheduleWithFixedDelay(wrapTask(command), initialDelay, delay, unit);
	}

	private Runnable wrapTask(Runnable command) {
		return new LoggingTask(command);
	}

	private class LoggingTask implements Runnable {
		private Runnable task;

		public LoggingTask(Runnable task) {
			this.task = task;
		}

		@Override
		public void run() {
			try {
				task.run();
			} catch (Throwable e) {
				log.error(task + " run error", e);
			}
		}

	}
}
