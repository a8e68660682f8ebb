/*
 * Base for handlers fed SpeechParams through handleData; holds an EventListener and a started flag
 * that begins false.
 */
package com.iflytek.speechsdk.pro;

public abstract class AbstractHandler {

	public AbstractHandler(EventListener listener) {
		this.listener = listener;
		started = false;
	}
	
	protected EventListener listener;

	protected boolean started;
	
	public boolean isStarted() {
		return started;
	}

	public abstract void setStarted(boolean value);
	
	public abstract int handleData(SpeechParams data);
	
	
}
