/*
 * Base for recorders that push PCM audio to a RecordListener. A subclass's start() sets startTime
 * and mIsRecording, and audio then goes through deliverData, which stamps each chunk with the
 * milliseconds since start and forwards it.
 */
package com.iflytek.speechsdk.pro;

import android.os.SystemClock;

public abstract class AbstractRecorder
{
  protected RecordListener mRecordListener = null;
  protected Object mRecorderStateLock = new Object();
  protected long startTime = 0L;
  /**
   * Volatile so that a reader thread sees the change when another thread clears it in stop().
   */
  protected volatile boolean mIsRecording = false;
  protected Thread readThread;
  protected byte[] buffer = null;
  protected long prevRecordDataTime = 0L;
  
  public AbstractRecorder(short channels, short bitsPerSample, int sampleRate, int timeInterval)
    throws SpeechException2
  {
    // For example, a timeInterval of 40 or 80 passes, while 100 fails because 100 % 40 = 20.
    if (0 != timeInterval % 40)
    {
      DebugLog.logError("SPEECH_Recorder", "parameter error, timeInterval must be multiple of 40");
      throw new SpeechException2(20006, "parameter error, timeInterval must be multiple of 40");
    }
  }
  
  public AbstractRecorder()
    throws SpeechException2
  {
    this(16000);
  }
  
  public AbstractRecorder(int sampleRate)
    throws SpeechException2
  {
    this((short)1, (short)16, sampleRate, 40);
  }
  
  public abstract void start()
    throws SpeechException2;
  
  public abstract void stop();
  
  public void setRecordListener(RecordListener listener)
  {
    this.mRecordListener = listener;
  }
  
  public int deliverData(byte[] data, int offset, int length)
    throws SpeechException2
  {
    // The timestamp is taken before validation, so it also advances for chunks that are dropped.
    this.prevRecordDataTime = SystemClock.elapsedRealtime();
    if (this.mRecordListener == null)
    {
      DebugLog.logDebug("SPEECH_Recorder", "mRecordListener is null");
      // With no listener the data is dropped and 0 is returned.
      length = 0;
    }
    else if ((data == null) || (length <= 0) || (offset + length > data.length))
    {
      DebugLog.logWarn("SPEECH_Recorder", "invalid buffer, length = " + length);
      // While recording, only a negative length throws; zero or out-of-range lengths are logged
      // and returned as given.
      if ((this.mIsRecording) && (length < 0)) {
        throw new SpeechException2(20006, "record valid length = " + length);
      }
    }
    else
    {
      // The elapsed time is relative to start(); for example, a start at 1000 ms and a chunk at
      // 1040 ms give 40.
      this.mRecordListener.onRecordData(data, offset, length, this.prevRecordDataTime - this.startTime);
    }
    return length;
  }
}
