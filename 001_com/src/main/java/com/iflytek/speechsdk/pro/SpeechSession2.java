/*
 * Declares the contract of a speech session: setters for timeout, listener, pitch, speed, volume
 * and record time, three ways to start it, writeAudio for feeding recorded bytes, playback and
 * lifecycle controls, and queries for session id, result text, state and progress. No
 * implementation or required call order is given here.
 */
package com.iflytek.speechsdk.pro;

public interface SpeechSession2 {
	
	public void release();
	
	public void setTimeout(int timeout);
	
	public void setListener(SynthListener listener);
	
	public String getSessionId();
	
	public String getResultText();
	
	public void setPitch(int pitch);
	
	public void setSpeed(int speed);
	
	public void setVolume(int volume);
	
	public int getState();
	
	public boolean isRunning();
	
	public void cancel();
	
	public boolean isFinished();
	
	public void setRecordTime(int duration);
	
	public void startSession(String text, String userWords, int engineType, int encoding, TextType textType, SpeechParams params);
	
	public void startWithListener(String text, String userWords, SpeechParams params, SynthListener listener);
	
	public boolean beginSession(String[] texts, String userWords, int engineType,
			SpeechParams params, SynthListener listener);
	
	public void writeAudio(byte[] data, int recLen);
	
	public void flush();
	
	public void finish();
	
	public void pause();
	
	public void resume();
	
	public void reset();
}
