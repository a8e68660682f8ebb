/*
 * Recorder with no audio source of its own: start() and stop() only set the timing fields and the
 * flag, so callers push audio through the inherited deliverData.
 */
package com.iflytek.speechsdk.pro;

import android.os.SystemClock;

public class PcmRecorder
  extends AbstractRecorder
{
  protected int mSampleRate = 16000;
  
  public PcmRecorder()
    throws SpeechException2
  {}
  
  public PcmRecorder(int sampleRate)
    throws SpeechException2
  {
    super(sampleRate);
    this.mSampleRate = sampleRate;
  }
  
  @Override
  public void start()
  {
    this.prevRecordDataTime = 0L;
    this.mIsRecording = true;
    this.startTime = SystemClock.elapsedRealtime();
  }
  
  public void stopRecording()
  {
    this.mIsRecording = false;
  }
  
  @Override
  public void stop()
  {
    stopRecording();
  }
}
