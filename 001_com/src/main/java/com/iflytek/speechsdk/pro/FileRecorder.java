/*
 * Plays a PCM or WAV file back as if it were live audio. start() marks the recorder as running and
 * spawns a reader thread. That thread skips any WAV header, then reads one buffer-sized chunk,
 * hands it to deliverData and sleeps readInterval ms, repeating while mIsRecording stays set. End
 * of file is raised as SpeechException2 with code 0 and reaches the listener through
 * onRecordError, just as failures do. stop() clears the flag and closes the file under
 * mRecorderStateLock, after which start() throws.
 */
package com.iflytek.speechsdk.pro;

import android.os.SystemClock;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileRecorder
  extends AbstractRecorder
{
  protected int mSampleRate = 16000;
  protected RandomAccessFile mSrcFile = null;
  private int mReadInterval = 40;
  
  public FileRecorder(short channels, short bitsPerSample, int sampleRate, int timeInterval, int readInterval, String filePath)
    throws SpeechException2
  {
    super(channels, bitsPerSample, sampleRate, timeInterval);
    this.mSampleRate = sampleRate;
    // With 16000 Hz and 40 ms, this gives 16000 * 40 / 1000 = 640 samples per chunk.
    int samplesPerInterval = sampleRate * timeInterval / 1000;
    try
    {
      this.mSrcFile = new RandomAccessFile(filePath, "r");
    }
    catch (Throwable throwable)
    {
      DebugLog.logErrorWithThrowable("SPEECH_FileRecorder", "", throwable);
      throw new SpeechException2(20006, throwable.toString());
    }
    // Buffer size in bytes: mono 16-bit gives 1 * 640 * 16 / 8 = 1280 bytes, which is 40 ms of
    // audio per read.
    this.buffer = new byte[channels * samplesPerInterval * bitsPerSample / 8];
    // This is the sleep between chunks, separate from timeInterval, so a readInterval smaller than
    // timeInterval feeds audio faster than real time.
    this.mReadInterval = readInterval;
    DebugLog.logDebug("SPEECH_FileRecorder", "create FileRecorder ok buffer size = " + this.buffer.length + ", sampleRate = " + sampleRate + ", timeInterval = " + timeInterval + ", readInterval = " + readInterval);
  }
  
  public FileRecorder(int sampleRate, int readInterval, String filePath)
    throws SpeechException2
  {
    this((short)1, (short)16, sampleRate, 40, readInterval, filePath);
  }
  
  private int readChunk()
    throws SpeechException2, IOException
  {
    int delivered = 0;
    if (null != this.mSrcFile)
    {
      // The last read may be short; its byte count is passed on unchanged.
      int read = this.mSrcFile.read(this.buffer, 0, this.buffer.length);
      if (read < 0)
      {
        DebugLog.logDebug("SPEECH_FileRecorder", "read end");
        // Code 0 lets the reader thread tell a normal end of file from a failure.
        throw new SpeechException2(0, "read end");
      }
      delivered = deliverData(this.buffer, 0, read);
    }
    else
    {
      DebugLog.logDebug("SPEECH_FileRecorder", "mSrcFile null");
    }
    return delivered;
  }
  
  private void startReadThread()
  {
    this.readThread = new Thread("PcmRecorderNew")
    {
      @Override
      public void run()
      {
        TimeLog.logDebug("SPEECH_FileRecorder", "startReadThread OK=" + getId());
        try
        {
          // The header is skipped on the reader thread, before the first chunk is read.
          FileRecorder.this.skipWavHeader();
          // The flag is checked before each chunk, so stop() takes effect after the current read
          // and sleep.
          while (FileRecorder.this.mIsRecording)
          {
            FileRecorder.this.readChunk();
            SystemClock.sleep(FileRecorder.this.mReadInterval);
          }
        }
        catch (SpeechException2 speechException)
        {
          // error code 0 marks the normal end of the file
          if (0 != speechException.getErrorCode()) {
            DebugLog.logErrorWithThrowable("SPEECH_FileRecorder", "", speechException);
          }
          // The listener receives onRecordError at the end of the file as well, with code 0.
          if (null != FileRecorder.this.mRecordListener) {
            FileRecorder.this.mRecordListener.onRecordError(speechException.getErrorCode());
          }
        }
        catch (Throwable throwable)
        {
          DebugLog.logErrorWithThrowable("SPEECH_FileRecorder", "", throwable);
          // Any other failure, such as an IOException from a read, is reported to the listener as
          // 20006.
          SpeechException2 wrapped = new SpeechException2(20006, throwable.toString());
          if (null != FileRecorder.this.mRecordListener) {
            FileRecorder.this.mRecordListener.onRecordError(wrapped.getErrorCode());
          }
        }
        TimeLog.logDebug("SPEECH_FileRecorder", "startReadThread finish=" + getId());
      }
    };
    // 10 is Thread.MAX_PRIORITY.
    this.readThread.setPriority(10);
    this.readThread.start();
  }
  
  @Override
  public void start()
    throws SpeechException2
  {
    TimeLog.logDebug("SPEECH_FileRecorder", "startRecording begin");
    if (null == this.mSrcFile)
    {
      DebugLog.logError("SPEECH_FileRecorder", "startRecording STATE_UNINITIALIZED");
      throw new SpeechException2(20006, "startRecording STATE_UNINITIALIZED");
    }
    try
    {
      this.prevRecordDataTime = 0L;
      // The flag is set before the thread starts; otherwise its loop would see false and end at
      // once.
      this.mIsRecording = true;
      this.startTime = SystemClock.elapsedRealtime();
      startReadThread();
    }
    catch (Throwable throwable)
    {
      DebugLog.logErrorWithThrowable("SPEECH_FileRecorder", "", throwable);
      throw new SpeechException2(20006, throwable.toString());
    }
    TimeLog.logDebug("SPEECH_FileRecorder", "startRecording end");
  }
  
  public void stopRecording()
  {
    this.mIsRecording = false;
  }
  
  @Override
  public void stop()
  {
    stopRecording();
    DebugLog.logDebug("SPEECH_FileRecorder", "release begin");
    // Because mSrcFile is cleared under the lock, a second stop() does nothing more and a later
    // start() throws.
    synchronized (this.mRecorderStateLock)
    {
      if (null != this.mSrcFile)
      {
        try
        {
          this.mSrcFile.close();
        }
        catch (Exception exception)
        {
          DebugLog.logWarnThrowable("SPEECH_FileRecorder", exception);
        }
        this.mSrcFile = null;
      }
      DebugLog.logDebug("SPEECH_FileRecorder", "release ok");
    }
    DebugLog.logDebug("SPEECH_FileRecorder", "release end");
  }
  
  // Skips the 44-byte header when the file starts with "RIFF", otherwise reads from the start.
  private int skipWavHeader()
    throws IOException
  {
    if (null != this.mSrcFile)
    {
      byte[] header = new byte[4];
      // If the file is shorter than 4 bytes, the unread bytes stay zero and the check below fails.
      this.mSrcFile.read(header, 0, 4);
      String magic = new String(header);
      if ("RIFF".equals(magic))
      {
        DebugLog.logInfo("SPEECH_FileRecorder", "find wav head, skip");
        // Audio data begins after the canonical 44-byte RIFF/WAVE header.
        this.mSrcFile.seek(44L);
      }
      else
      {
        DebugLog.logInfo("SPEECH_FileRecorder", "can't find wav head, head = " + magic);
        // Rewinds, because the 4 bytes read above belong to the audio.
        this.mSrcFile.seek(0L);
      }
    }
    return 0;
  }
}
