/*
 * Base unit of work for TaskExecutor: subclasses override execute, and the executor calls
 * markStart and markEnd around it so getStartTime and getEndTime bracket the run. Each instance
 * takes its id from a static counter in the constructor. Subclasses set the timeout, monitored and
 * debug flags, and debug makes the executor log the elapsed time.
 */
package com.vivo.iot.sdk.task;

public class Task {

	/**
	 * Shared by all instances; the first Task created gets id 0, the next 1, and so on.
	 */
	private static long nextTaskId = 0;

	private long startTime = 0;
	private long endTime = 0;
	/**
	 * Defaults to 30000 ms, that is 30 seconds; nothing in this class enforces it.
	 */
	private long timeoutMs = 30000;
	private boolean monitored = false;
	/**
	 * If true, will log execute time.
	 */
	private boolean debug = false;
	private long taskId;

	public boolean isMonitored() {
		return monitored;
	}

	protected void setMonitored(boolean monitored) {
		this.monitored = monitored;
	}

	public Task() {
		taskId = nextTaskId++;
	}

	public final long getTaskId() {
		return taskId;
	}

	/**
	 * Package-private and final, so only code in this package, such as TaskExecutor, stamps the
	 * timing.
	 */
	final void markStart() {
		this.startTime = System.currentTimeMillis();
	}

	final long markEnd() {
		this.endTime = System.currentTimeMillis();
		return this.endTime;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final long getTimeoutMs() {
		return timeoutMs;
	}

	protected void setTimeoutMs(long timeoutMs) {
		this.timeoutMs = timeoutMs;
	}

	public boolean isDebug() {
		return debug;
	}

	protected void setDebug(boolean debug) {
		this.debug = debug;
	}

	@Override
	public String toString() {
		return "id=" + taskId + ", class = " + this.getClass().getSimpleName();
	}

	public void execute() {}
}
