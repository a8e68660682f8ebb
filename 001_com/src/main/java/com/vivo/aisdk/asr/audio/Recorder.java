/*
 * Captures microphone PCM through one AudioRecord on a background thread and hands each read
 * buffer to an IRecordListener, also writing it to a timestamped .pcm file when the log switch is
 * on. startRecord builds the AudioRecord from the configured settings, or from a hotword capture
 * preset when a session id is set, and queues a RecordTask on a single-thread executor. stopRecord
 * and cancelRecord only flip volatile flags that the task's read loop polls. The task stops and
 * releases its own AudioRecord, reports onStop or onCancel, and clears the shared recorder field
 * only if no newer recording has replaced it. Saved PCM files are then pruned to a size cap.
 */
package com.vivo.aisdk.asr.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.vivo.aisdk.asr.SdkConstants;
import com.vivo.aisdk.asr.utils.BbklogReceiver;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.asr.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Recorder {

    private static final String TAG = "Recorder";

    /**
     * The trailing separator lets file names be appended directly, as the dump and pruning code
     * both do.
     */
    private static final String PATH = SdkConstants.LOG_PATH + File.separator + "pcm" + File.separator;
    /**
     * Created lazily by getInstance; the constructor is private, so all callers share one recorder
     * and its settings.
     */
    private static Recorder sInstance = null;
    /**
     * The fields run from year down to second, so sorting these names as strings also sorts the
     * files by time, which deletePcm relies on.
     */
    private static String DATE_TO_STRING_DETAIAL_PATTERN = "yyyy-MM-dd HH_mm_ss";
    private AudioRecord mAudioRecord;
    /**
     * Set by initAudioRecord from getMinBufferSize; RecordTask also uses it as the size of each
     * read.
     */
    private int mBufferSize;
    private IRecordListener mRecordListener;
    /**
     * 音频输入源
     */
    private int mAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
    /**
     * 采样率，现在能够保证在所有设备上使用的采样率是44100Hz, 但是其他的采样率（22050, 16000, 11025）在一些设备上也可以使用。
     */
    private int mSampleRateInHz = 16000;
    /**
     * 声道 默认单声道
     */
    private int mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    /**
     * 返回的音频数据的格式,默认PCM 16BIT
     */
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Written by callers of start, stop and cancel, and read by the executor thread on every loop
     * pass, hence volatile.
     */
    private volatile boolean mStartRecord = false;

    /**
     * Decides whether the task's finally block reports onCancel or onStop; startRecord resets it
     * only after a recorder was built.
     */
    private volatile boolean mCancel = false;

    /**
     * One worker thread, so a new RecordTask waits until the previous one has finished its
     * cleanup.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Zero selects the plain AudioRecord constructor; any other value selects the hotword path in
     * initAudioRecord.
     */
    private int sessionId;

    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes, the total size of PCM files kept.
     */
    private static final long MAX_PCM_LENGTH = 30 * 1024 * 1024;

    /**
     * Checks once without the lock, then again under the class lock, so two threads that both saw
     * null do not each create an instance.
     */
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

    private Recorder() {
    }

    /**
     * Must be set before startRecord, because RecordTask calls the listener without a null check.
     */
    public void setRecordListener(IRecordListener recordListener) {
        mRecordListener = recordListener;
    }

    /**
     * Takes effect at the next startRecord, since initAudioRecord reads the settings each time;
     * the session-id path ignores the source, channel and format settings.
     */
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
     * Replaces mAudioRecord with a new instance that is not yet started; it is called only from
     * startRecord under the lock, so the first log line shows the buffer size left from the
     * previous call.
     */
    private void initAudioRecord() {
        LogUtil.d(TAG, "sessionId: " + sessionId + " source: " + mAudioSource + " mSampleRateInHz:" + mSampleRateInHz + " mChannelConfig: " + mChannelConfig + " mAudioFormat: " + mAudioFormat + " mBufferSize: " + mBufferSize);
        if (sessionId != 0) {
            try {
                // Hidden APIs: AudioRecord(AudioAttributes, AudioFormat, int, int) and Builder.setInternalCapturePreset
                Constructor<AudioRecord> con_builder = AudioRecord.class.getConstructor(AudioAttributes.class, AudioFormat.class, int.class, int.class);
                Method setInternalCapturePreset = AudioAttributes.Builder.class.getMethod("setInternalCapturePreset", int.class);
                // Reads the HOTWORD constant by reflection and uses it as the capture preset on
                // the attributes.
                int hotWord = MediaRecorder.AudioSource.class.getField("HOTWORD").getInt(null);
                AudioAttributes attribute = ((AudioAttributes.Builder) setInternalCapturePreset.invoke(new AudioAttributes.Builder(), hotWord)).build();
                // This path fixes mono 16-bit PCM at mSampleRateInHz.
                mBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

                LogUtil.d(TAG, "source: " + hotWord + " mSampleRateInHz:" + mSampleRateInHz + " mChannelConfig: " + AudioFormat.CHANNEL_IN_MONO + " mAudioFormat: " + AudioFormat.ENCODING_PCM_16BIT + " sessionId: " + sessionId + " mBufferSize: " + mBufferSize);
                // The last argument passes sessionId to the recorder as its audio session.
                mAudioRecord = con_builder.newInstance(attribute, new AudioFormat.Builder().setChannelMask(AudioFormat.CHANNEL_IN_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(mSampleRateInHz).build(), mBufferSize, sessionId);
            } catch (Exception e) {
                // Reflection failures are logged and leave no recorder, so startRecord does not
                // start.
                LogUtil.e(TAG, "reflect error ", e);
                mAudioRecord = null;
            }
        } else {
            // The minimum buffer for the configured rate, channel and format serves both as the
            // recorder's buffer and as the per-read size.
            mBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHz, mChannelConfig, mAudioFormat);
            LogUtil.d(TAG, "source: " + mAudioSource + " mSampleRateInHz:" + mSampleRateInHz + " mChannelConfig: " + mChannelConfig + " mAudioFormat: " + mAudioFormat + " mBufferSize: " + mBufferSize);
            mAudioRecord = new AudioRecord(mAudioSource, mSampleRateInHz, mChannelConfig, mAudioFormat, mBufferSize);
        }


    }


    /**
     * Ignored while a recording is flagged active; building the recorder and queuing the task
     * under the lock keeps concurrent starts from creating two recorders.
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
        mCancel = false;
        mExecutor.execute(new RecordTask());
    }


    /**
     * Only clears the flag; the worker sees it after its current read returns, then reports onStop
     * and releases the recorder.
     */
    public synchronized void stopRecord() {
        mStartRecord = false;
    }


    public synchronized void cancelRecord() {
        // Set before mStartRecord is cleared, so once the loop sees the stop, the finally block
        // already sees the cancel and reports onCancel.
        mCancel = true;
        mStartRecord = false;
    }


    private class RecordTask implements Runnable {
        /**
         * Captured when startRecord creates the task under the lock, so the task keeps its own
         * recorder even after a later startRecord replaces mAudioRecord.
         */
        private final AudioRecord mTaskRecord = mAudioRecord;

        @Override
        public void run() {
            LogUtil.i(TAG, "audioRecord startRecording " + mBufferSize);

            FileOutputStream fileOutputStream = null;

            try {
                // If the dump file can't be opened, recording goes on without it.
                if (BbklogReceiver.getInstance().isBbklogOn()) {
                    try {
                        File pcmDir = new File(PATH);
                        if (!pcmDir.exists()) {
                            pcmDir.mkdirs();
                        }
                        fileOutputStream = new FileOutputStream(new File(PATH + new SimpleDateFormat(DATE_TO_STRING_DETAIAL_PATTERN).format(new Date()) + ".pcm"));
                    } catch (FileNotFoundException e) {
                        LogUtil.e(TAG, "run exception1", e);
                    }
                }
                // The listener hears onStart before capture begins.
                mRecordListener.onStart();
                mTaskRecord.startRecording();

                byte[] buffer = new byte[mBufferSize];
                // The identity check ends this loop once a newer startRecord has swapped in
                // another recorder, even though mStartRecord is true again by then.
                while (mStartRecord && mAudioRecord == mTaskRecord) {
                    int readBytes = mTaskRecord.read(buffer, 0, mBufferSize);
                    LogUtil.v(TAG, "readBytes: " + readBytes);
                    // Zero-byte reads still reach the listener; negative values are AudioRecord
                    // error codes and end the loop through stopRecord, so the listener gets onStop
                    // unless a cancel was requested.
                    if (readBytes >= 0) {
                        // The same array is reused for every read, so the listener must copy any
                        // bytes it keeps past this call.
                        mRecordListener.onAudioProcess(buffer, readBytes);

                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.write(buffer, 0, readBytes);
                            } catch (IOException e) {
                                // A failed write closes and drops only the dump file; audio keeps
                                // flowing to the listener.
                                LogUtil.e(TAG, "write pcm exception", e);
                                try {
                                    fileOutputStream.close();
                                } catch (IOException ignored) {
                                }
                                fileOutputStream = null;
                            }
                        }
                    } else {
                        LogUtil.i(TAG, "readBytes: " + readBytes);
                        stopRecord();
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from onStart or startRecording, skips to the same
                // cleanup.
                LogUtil.e(TAG, "run exception", e);
            } finally {
                if (mCancel) {
                    mRecordListener.onCancel();
                } else {
                    mRecordListener.onStop();
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }
                LogUtil.d(TAG, "AudioRecord stop begin!!!");
                // Stop and release each have their own try, so a failing stop still lets release
                // run.
                try {
                    mTaskRecord.stop();
                    LogUtil.d(TAG, "AudioRecord stop end!!!!!!!!");
                } catch (Exception e) {
                    LogUtil.e(TAG, "stop exception", e);
                }
                try {
                    mTaskRecord.release();
                    LogUtil.d(TAG, "AudioRecord release !!!!!!!!");
                } catch (Exception e) {
                    LogUtil.e(TAG, "release exception", e);
                }

                // Clearing these lets the next startRecord build a fresh AudioRecord; a newer
                // recording's state is left alone.
                synchronized (Recorder.this) {
                    if (mAudioRecord == mTaskRecord) {
                        mAudioRecord = null;
                        mStartRecord = false;
                    }
                }
                // Pruning runs on another pool after each recording, keeping file deletion off
                // this thread.
                if (BbklogReceiver.getInstance().isBbklogOn()) {
                    LocalThreadPool.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            deletePcm();
                        }
                    });
                }
            }

            LogUtil.i(TAG, "audioRecord release ");
        }
    }

    /**
     * Walks the names newest first, summing sizes; the first file that takes the total past
     * MAX_PCM_LENGTH is deleted, and so is every older one. Example: the newest is 20 MiB and the
     * next 15 MiB, so the total reaches 35 MiB, which is over 30 MiB, and that file and all older
     * ones go. Being synchronized, it shares the recorder's lock with startRecord, stopRecord and
     * cancelRecord.
     */
    private synchronized void deletePcm() {
        File logPath = new File(PATH);
        if (logPath.isDirectory()) {
            String[] children = logPath.list();
            if (children == null || children.length == 0) {
                return;
            }
            Arrays.sort(children, Collections.reverseOrder());
            long total = 0L;
            boolean remove = false;
            for (String child : children) {
                File fileName = new File(PATH + child);
                if (!remove) {
                    total += fileName.length();
                    if (total > MAX_PCM_LENGTH) {
                        remove = true;
                    }
                }
                if (remove) {
                    fileName.delete();
                    LogUtil.e(TAG, "delete file: " + child);
                }
            }
        }
    }

}
