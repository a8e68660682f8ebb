package com.iflytek.speechsdk.pro;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.SystemClock;

/**
 * Records from the device microphone (the given audio source) with android.media.AudioRecord,
 * 16-bit mono, and hands each 40 ms chunk to the record listener from a read thread.
 */
public class MicAudioRecorder
  extends AbstractRecorder
{
  private final int mSampleRate;
  private final int mAudioSource;
  private AudioRecord mAudioRecord = null;
  
  public MicAudioRecorder(int sampleRate, int audioSource)
    throws SpeechException2
  {
    super(sampleRate);
    this.mSampleRate = sampleRate;
    this.mAudioSource = audioSource;
    this.buffer = new byte[sampleRate * 40 / 1000 * 2];
  }
  
  @Override
  public void start()
    throws SpeechException2
  {
    synchronized (this.mRecorderStateLock)
    {
      int minSize = AudioRecord.getMinBufferSize(this.mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
      try
      {
        this.mAudioRecord = new AudioRecord(this.mAudioSource, this.mSampleRate, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, this.buffer.length * 4));
        this.mAudioRecord.startRecording();
      }
      catch (Throwable t)
      {
        DebugLog.logErrorWithThrowable("SPEECH_MicAudioRecorder", "", t);
        throw new SpeechException2(20006, "startRecording failed: " + t);
      }
      this.prevRecordDataTime = 0L;
      this.mIsRecording = true;
      this.startTime = SystemClock.elapsedRealtime();
    }
    final AudioRecord record = this.mAudioRecord;
    this.readThread = new Thread("MicAudioRecorder")
    {
      @Override
      public void run()
      {
        try
        {
          while (MicAudioRecorder.this.mIsRecording && null != record)
          {
            int read = record.read(MicAudioRecorder.this.buffer, 0, MicAudioRecorder.this.buffer.length);
            if (read < 0 && !MicAudioRecorder.this.mIsRecording) {
              break;
            }
            if (read < 0) {
              throw new SpeechException2(20006, "record read = " + read);
            }
            if (read > 0) {
              deliverData(MicAudioRecorder.this.buffer, 0, read);
            }
          }
        }
        catch (SpeechException2 e)
        {
          DebugLog.logErrorWithThrowable("SPEECH_MicAudioRecorder", "", e);
          if (null != MicAudioRecorder.this.mRecordListener) {
            MicAudioRecorder.this.mRecordListener.onRecordError(e.getErrorCode());
          }
        }
      }
    };
    this.readThread.start();
  }
  
  @Override
  public void stop()
  {
    synchronized (this.mRecorderStateLock)
    {
      this.mIsRecording = false;
      if (null != this.mAudioRecord)
      {
        try
        {
          this.mAudioRecord.stop();
        }
        catch (IllegalStateException e)
        {
          DebugLog.logWarnThrowable("SPEECH_MicAudioRecorder", e);
        }
        this.mAudioRecord.release();
        this.mAudioRecord = null;
      }
    }
  }
}
