/*
 * Runs Tasks on a fixed pool with one thread per available processor. submit wraps each Task so
 * its start and end times are stamped around execute. An Exception from execute is logged and
 * swallowed, so it never reaches the returned Future, and with debug set the elapsed milliseconds
 * are logged.
 */
package com.vivo.iot.sdk.task;

import com.vivo.iot.sdk.log.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程池
 *
 */
class TaskExecutor {

	/**
	 * Read once at class load; on a 4-core device the pool has 4 threads and further tasks wait in
	 * the pool's queue.
	 */
	public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private ExecutorService executor;
	public TaskExecutor() {
		executor = Executors.newFixedThreadPool(CPU_COUNT);
	}

	public Future<?> submit(final Task task) {
		// A null task is not submitted, and the caller gets null instead of a Future.
		if (task == null) {
			return null;
		}
		Runnable run = new Runnable() {
			@Override
			public void run() {
                try {
					task.markStart();
                    task.execute();
                } catch (Exception e) {
                    Logger2.e("Task", "error " + e.getMessage());
                    e.printStackTrace();
                } finally {
					// In finally, so the end time is stamped even after a failure; a start of 1000
					// and an end of 1250 logs "spent 250".
					task.markEnd();
					if (task.isDebug()) {
						Logger2.e("TASK", task.getTaskId() + " spent " + (task.getEndTime() - task.getStartTime()));
					}
				}
			}
		};
		return executor.submit(run);
	}

}
