/*
 * Singleton that records microphone PCM on one background thread and hands each chunk it reads to
 * a single listener. startRecord builds a new AudioRecord from the current settings and queues a
 * RecordTask. With a nonzero session id it builds the record by reflection using the HOTWORD
 * capture preset; otherwise it uses the plain constructor. stopRecord and cancelRecord only clear
 * flags that the task's loop polls. The task keeps its own AudioRecord, stops and releases it,
 * clears the shared reference only if it still points to that record, and then reports onCancel or
 * onStop. A listener must be set before starting, because the task calls it directly.
 */
package com.vivo.agentsdk.speech.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.vivo.agentsdk.util.Logit;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.speechsdk.base.utils.BbklogReceiver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Recorder {
    private static final String TAG = "Recorder";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile Recorder sInstance;
    private AudioRecord mAudioRecord;
    private int mAudioSource;
    private int mSampleRateInHz;
    private int mChannelConfig;
    private int mAudioFormat;
    private int mBufferSize;
    /**
     * Both flags are written by caller threads and read by the task thread, so they are volatile.
     */
    private volatile boolean mStartRecord;
    private volatile boolean mCancel;
    /**
     * Single thread: a new RecordTask waits until the previous one has released its record and
     * sent its callback.
     */
    private final ExecutorService mExecutor;
    private IRecordListener mRecordListener;
    private static String DATE_TO_STRING_DETAIAL_PATTERN = "yyyy-MM-dd HH_mm_ss";
    /**
     * Zero selects the plain constructor in initAudioRecord; any other value selects the
     * reflective HOTWORD path.
     */
    private int sessionId;

    private Recorder() {
        mAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
        mSampleRateInHz = 16000;
        mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
        mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
        mStartRecord = false;
        mCancel = false;
        mExecutor = Executors.newSingleThreadExecutor();
    }

    public static Recorder getInstance() {
        if (sInstance == null) {
            synchronized (Recorder.class) {
                if (sInstance == null) {
                    sInstance = new Recorder();
                }
            }
        }
        return sInstance;
    }

    public void setRecordListener(IRecordListener recordListener) {
        mRecordListener = recordListener;
    }

    public void setAudioSource(int audioSource) {
        mAudioSource = audioSource;
    }

    public void setSampleRateInHz(int sampleRateInHz) {
        mSampleRateInHz = sampleRateInHz;
    }

    public void setChannelConfig(int channelConfig) {
        mChannelConfig = channelConfig;
    }

    public void setAudioFormat(int audioFormat) {
        mAudioFormat = audioFormat;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Replaces mAudioRecord and mBufferSize each time it is called. The reflective branch always
     * uses mono 16-bit and ignores mAudioSource, mChannelConfig and mAudioFormat. If reflection
     * fails, mAudioRecord is left null.
     */
    private void initAudioRecord() {
        Logit.d(TAG, "sessionId: " + sessionId + " source: " + mAudioSource + " mSampleRateInHz:" + mSampleRateInHz + " mChannelConfig: "
                + mChannelConfig + " mAudioFormat: " + mAudioFormat + " mBufferSize: " + mBufferSize);
        // sessionId 非 0 时通过反射以 HOTWORD 预设创建录音
        if (sessionId != 0) {
            try {
                // Looks up the AudioRecord constructor that takes attributes, format, buffer size
                // and session id, which is not reachable through the public API.
                Constructor audioRecordConstructor = AudioRecord.class.getConstructor(AudioAttributes.class, AudioFormat.class, Integer.TYPE, Integer.TYPE);
                Method setInternalCapturePreset = AudioAttributes.Builder.class.getMethod("setInternalCapturePreset", Integer.TYPE);
                // Reads the HOTWORD source constant at runtime instead of compiling it in.
                int source = MediaRecorder.AudioSource.class.getField("HOTWORD").getInt((Object) null);
                AudioAttributes myAudioAttributes = ((AudioAttributes.Builder) setInternalCapturePreset.invoke(new AudioAttributes.Builder(),
                    new Object[]{Integer.valueOf(source)})).build();
                mBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHz, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
                Logit.d(TAG, "source: " + source + " mSampleRateInHz:" + mSampleRateInHz + " mChannelConfig: " + AudioFormat.CHANNEL_IN_MONO
                    + " mAudioFormat: " + AudioFormat.ENCODING_PCM_16BIT + " sessionId: " + sessionId + " mBufferSize: " + mBufferSize);
                mAudioRecord = (AudioRecord) audioRecordConstructor.newInstance(myAudioAttributes,
                    new AudioFormat.Builder().setChannelMask(AudioFormat.CHANNEL_IN_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(mSampleRateInHz).build(), mBufferSize, sessionId);
            } catch (Exception e) {
                Logit.e(TAG, "reflect error ", e);
                mAudioRecord = null;
            }
        } else {
            // Every setter value applies here, so changes made after startRecord only take effect
            // on the next startRecord.
            mBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHz, mChannelConfig, mAudioFormat);
            Logit.d(TAG, "source: " + mAudioSource + " mSampleRateInHz:" + mSampleRateInHz + " mChannelConfig: " + mChannelConfig
                + " mAudioFormat: " + mAudioFormat + " mBufferSize: " + mBufferSize);
            mAudioRecord = new AudioRecord(mAudioSource, mSampleRateInHz, mChannelConfig, mAudioFormat, mBufferSize);
        }
    }

    /**
     * A call is ignored while recording is flagged. If no record could be built, it returns
     * without setting the flag, and no callbacks fire.
     */
    public synchronized void startRecord() {
        if (mStartRecord) {
            return;
        }
        initAudioRecord();
        if (mAudioRecord == null) {
            return;
        }

        mStartRecord = true;
        // Reset here so a cancel from an earlier session does not make this session report
        // onCancel.
        mCancel = false;
        mExecutor.execute(new RecordTask());
    }

    /**
     * Only lowers the flag. The loop ends once its current blocking read returns, so onStop
     * arrives later on the task thread.
     */
    public synchronized void stopRecord() {
        mStartRecord = false;
    }

    /**
     * mCancel is set under the same lock, so the task's finally block sees it and calls onCancel
     * instead of onStop.
     */
    public synchronized void cancelRecord() {
        mCancel = true;
        mStartRecord = false;
    }

    private class RecordTask implements Runnable {
        /**
         * The initializer runs in startRecord on the caller's thread, so it captures the record
         * that was just built. Later calls that replace mAudioRecord do not change which record
         * this task stops and releases.
         */
        private final AudioRecord mTaskRecord = mAudioRecord;

        @Override
        public void run() {
            Logit.i(TAG, "audioRecord startRecording " + mBufferSize);
            FileOutputStream fileOutputStream = null;
            try {
                // With the log switch on, raw PCM is also written to a file named after the
                // current time. If the file cannot be opened, recording goes on without it.
                if (BbklogReceiver.getInstance().isBbklogOn()) {
                    try {
                        File logFile = new File(CollectData.PATH + "com.vivo.agent" + File.separator);
                        if (!logFile.exists()) {
                            logFile.mkdirs();
                        }
                        fileOutputStream = new FileOutputStream(new File(CollectData.PATH + "com.vivo.agent" + File.separator +
                                new SimpleDateFormat(DATE_TO_STRING_DETAIAL_PATTERN).format(new Date()) + ".pcm"));
                    } catch (FileNotFoundException e) {
                        Logit.e(TAG, "run exception1", e);
                    }
                }

                mRecordListener.onStart();
                mTaskRecord.startRecording();
                // The second check ends the loop when a newer startRecord has already put a
                // different record in place.
                while (mStartRecord && mAudioRecord == mTaskRecord) {
                    // A new array for each read, so each chunk passed to the listener is a
                    // separate array.
                    byte[] readBytes = new byte[mBufferSize];
                    int bytesRead = mTaskRecord.read(readBytes, 0, readBytes.length);
                    // A read of zero bytes still goes to the listener. A negative result ends the
                    // loop through stopRecord, which takes the lock on this Recorder.
                    if (bytesRead >= 0) {
                        mRecordListener.onAudioProcess(readBytes, bytesRead);
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.write(readBytes, 0, bytesRead);
                            } catch (IOException e) {
                                Logit.e(TAG, "write pcm exception", e);
                                try {
                                    fileOutputStream.close();
                                } catch (IOException ignored) {
                                }
                                fileOutputStream = null;
                            }
                        }
                    } else {
                        Logit.i(TAG, "readBytes: " + bytesRead);
                        stopRecord();
                    }
                }
            } catch (Exception e) {
                Logit.e(TAG, "run exception", e);
            } finally {
                // Cleanup order is: close the file, stop and release the record, clear the shared
                // state, then send the final callback. The listener hears onStop or onCancel only
                // after the device is released.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {

                    }
                }
                Logit.d(TAG, "AudioRecord stop begin!!!");
                try {
                    mTaskRecord.stop();
                    Logit.d(TAG, "AudioRecord stop end!!!!!!!!");
                } catch (Exception e) {
                    Logit.e(TAG, "stop exception", e);
                }
                try {
                    mTaskRecord.release();
                    Logit.d(TAG, "AudioRecord release !!!!!!!!");
                } catch (Exception e) {
                    Logit.e(TAG, "release exception", e);
                }
                // Each startRecord builds a fresh AudioRecord, so the released one is dropped
                // here.
                // Cleared here too, so after a read error or exception the next startRecord is not
                // ignored; a newer recording's state is left alone.
                synchronized (Recorder.this) {
                    if (mAudioRecord == mTaskRecord) {
                        mAudioRecord = null;
                        mStartRecord = false;
                    }
                }
                // mCancel is shared, so a cancelRecord that arrives before this line also marks
                // this session as cancelled.
                if (mCancel) {
                    mRecordListener.onCancel();
                } else {
                    mRecordListener.onStop();
                }
                // Runs Logit.deletePcm on the shared pool so this thread is not held up. Both
                // branches log the same message.
                if (BbklogReceiver.getInstance().isBbklogOn()) {
                    LocalThreadPool.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            Logit.deletePcm();
                        }
                    });
                    Logit.i(TAG, "audioRecord release ");
                } else {
                    Logit.i(TAG, "audioRecord release ");
                }
            }
        }
    }
}
