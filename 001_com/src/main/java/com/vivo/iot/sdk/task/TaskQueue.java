/*
 * Keeps pending Tasks in FIFO order in a list guarded by its own monitor, so enqueue, remove and
 * dequeue never wait for items.
 */
package com.vivo.iot.sdk.task;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理等待执行队列，不阻塞线程
 *
 */
class TaskQueue {

	private List<Task> tasks = new ArrayList<Task>();

	public boolean enqueue(Task task) {
		synchronized (tasks) {
			return tasks.add(task);
		}
	}

	public boolean remove(Task task) {
		synchronized (tasks) {
			return tasks.remove(task);
		}
	}

	public Task dequeue() {
		synchronized (tasks) {
			if (tasks.size() == 0) {
				return null;
			}
			// Takes the oldest task from the head of the list; an empty queue returns null above
			// instead of waiting.
			Task task = tasks.remove(0);
			return task;
		}
	}
 
}
