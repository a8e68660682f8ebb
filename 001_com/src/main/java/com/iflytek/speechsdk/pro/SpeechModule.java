/*
 * Base for a speech component that owns a config, an engine session and one worker HandlerThread.
 * Thread starts are capped at 20 across all instances by a class-wide counter. startThread
 * increments that counter, but stopThread only quits the thread, so decrementThreadCount must be
 * called from outside when a thread ends. destroy, under the instance lock, cancels a running
 * session or else stops the thread.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

public abstract class SpeechModule {

	// 全局变量，目前用于限制线程总数
	private static final Object CLASS_LOCK = new Object();
	
	private static volatile int threadCount = 0;
	
	protected Object lock = new Object();
	
	protected Context context = null;
	protected SpeechParams config = null;
	protected volatile SpeechSession engine = null;
	protected volatile HandlerThread thread = null;
	
	protected SpeechModule(Context c) {
		context = c.getApplicationContext();
		config = new SpeechParams();

	}
	
	public void setEngineEnabled(boolean enabled) {
		
		if (null != engine) {
			engine.cancel(enabled);
		}
	}
	
	/**
	 * Returns false when a session was still running and was cancelled, leaving the thread alive;
	 * returns true once the thread was stopped.
	 */
	public boolean destroy() {
		
		synchronized(lock) {
			boolean ret = false;
			if (!isEngineReady()) {
				engine.cancel(false);
			} else {
				ret = this.stopThread();
			}
			DebugLog.logDebug("SpeechModule", "destroy = " + ret);
			return ret;
		}
	}
	
	public boolean setParam(String key, String value) {

		if (TextUtils.isEmpty(key)) {
			return false;
		}
		
		// The key params replaces the whole config: an empty value clears it, and any other value
		// is loaded as a string.
		if (key.equals("params")) {
			if (TextUtils.isEmpty(value)) {
				config.clear();
			} else {
				config.loadFromString(value);
			}
			return true;
		}
		
		// An empty value for any other key removes it and reports whether the removal succeeded.
		if (TextUtils.isEmpty(value)) {
			return config.removeKey(key);
		}
		
		config.put(key, value);
		return true;
	}
	
	public boolean setConfig(SpeechParams cfg) {
		config = cfg.copy();
		return true;
	}
	
	protected boolean stopThread() {
		
		if (this.thread != null && thread.isAlive())
		{
			HandlerThread oldThread = thread;
			// Cleared before the quit, so later calls see no thread. quitSafely still runs a
			// session's queued finish message before the looper ends.
			this.thread = null;
			oldThread.quitSafely();
		}
		
		return true;
	}
	
	protected HandlerThread startThread(String name)
	{
		HandlerThread h = null;
		synchronized (CLASS_LOCK) {
			if (canStartThread()) {
				try {
					h = new HandlerThread(name);
					h.start();
					incrementThreadCount();
				} catch (Throwable e) {
					DebugLog.logErrorWithThrowable("SpeechModule", "", e);
					h = null;
				}
			}
		}
		// Overwritten even when the cap was hit or the start failed, so the module then has no
		// thread.
		thread = h;
		return h;
	}
	
	/**
	 * Ready means no session exists or the current one has finished.
	 */
	protected boolean isEngineReady() {
		return null == engine || engine.isFinished();
	}
	
	private static boolean canStartThread() {
		
		synchronized (CLASS_LOCK) {
			if (20 <= threadCount) {
				DebugLog.logError("SpeechModule", "too many thread, mThreadNum = " + threadCount + ", MAX_THREAD_NUM = 20");
				return false;
			} else {
				return true;
			}
		}
	}
	
	private static void incrementThreadCount() {
		
		synchronized (CLASS_LOCK) {
			threadCount ++;
		}
	}
	
	public static void decrementThreadCount() {
		
		synchronized (CLASS_LOCK) {
			threadCount --;
		}
	}
}
