/*
 * Captures audio on a pooled worker thread. start sets the volatile recording flag and submits a
 * thread that builds the AudioRecord, reports onStart, then loops reading fixed-size byte chunks.
 * Each chunk is added to the inherited queue and also handed to onAudioDataProcess. stop clears
 * the flag, which ends the loop, and the finally block then stops and releases the recorder,
 * reports onStop and drops the listener, queued data and references. Setup failures reach the
 * listener through onError instead of being thrown to the caller of start.
 */
package com.vivo.speechsdk.core.internal.audio.data;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.audio.exception.AudioException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class AudioRecorderDataProvider extends DefaultAudioProvider {

    private static final String TAG = "AudioRecorderDataProvider";

    //音频源参数
    private int mAudioSource;
    //采样频率
    private int mSampleRateInHz;
    // 声道配置
    private int mChannelConfig;
    //音频格式
    private int mAudioFormat;
    //缓冲区字节大小
    private int mBufferSize;
    //录音状态
    private volatile boolean mStartRecord;

    private AudioRecord mAudioRecord;

    private Thread mThread;

    /**
     * Zero selects the plain AudioRecord constructor; any other value selects the reflective path
     * that attaches this session id.
     */
    private int mSessionId;

    public AudioRecorderDataProvider(final int audioSource, final int sampleRateInHz, final int channelConfig, final int audioFormat, final int sessionId) {
        this.mAudioSource = audioSource;
        this.mSampleRateInHz = sampleRateInHz;
        this.mChannelConfig = channelConfig;
        this.mAudioFormat = audioFormat;
        this.mSessionId = sessionId;
    }

    private void initRecord() throws AudioException {
        // This minimum size is used both as the recorder's buffer and as the size of every chunk
        // read, so for example a 640-byte minimum produces 640-byte chunks.
        mBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHz, mChannelConfig, mAudioFormat);
        LogUtil.i(TAG, "sessionId: " + mSessionId + " source: " + mAudioSource + " mSampleRateInHz:" + mSampleRateInHz + " mChannelConfig: " + mChannelConfig + " mAudioFormat: " + mAudioFormat + " mBufferSize: " + mBufferSize);
        // 录音缓冲区不符合预期
        if (mBufferSize == AudioRecord.ERROR_BAD_VALUE
                || mBufferSize == AudioRecord.ERROR) {
            throw new AudioException(12103, "AudioRecord buffer size bad value or error");
        }

        // The reflective path builds AudioAttributes with the HOTWORD capture preset and uses the
        // constructor that takes a session id. Any failure here is reported as code 12102.
        if (mSessionId != 0) {
            try {
                Constructor<AudioRecord> audioRecordConstructor = AudioRecord.class.getConstructor(
                        AudioAttributes.class, AudioFormat.class, int.class, int.class);
                Method setInternalCapturePresetMethod = AudioAttributes.Builder.class.getMethod(
                        "setInternalCapturePreset",
                        int.class);
                int hotword = MediaRecorder.AudioSource.class.getField("HOTWORD").getInt(null);
                AudioAttributes audioAttributes =
                        ((AudioAttributes.Builder) setInternalCapturePresetMethod.invoke(
                                new AudioAttributes.Builder(), hotword)).build();
                AudioFormat audioFormat = new AudioFormat.Builder()
                        .setChannelMask(mChannelConfig)
                        .setEncoding(mAudioFormat).setSampleRate(mSampleRateInHz).build();
                mAudioRecord =
                        audioRecordConstructor.newInstance(audioAttributes, audioFormat, mBufferSize, mSessionId);

            } catch (Exception e) {
                LogUtil.e(TAG, "SessionId AudioRecord ref create error", e);
                throw new AudioException(12102, "SessionId AudioRecord 对象创建失败");
            }
        } else {
            try {
                mAudioRecord = new AudioRecord(mAudioSource, mSampleRateInHz, mChannelConfig, mAudioFormat, mBufferSize);
            } catch (Exception e) {
                LogUtil.e(TAG, "AudioRecord 对象创建失败", e);
                throw new AudioException(12102, "AudioRecord 对象创建失败");
            }
        }

        // A constructor that returns without throwing can still leave the recorder uninitialized,
        // which is why the state is checked separately here and reported as code 12101.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {//AudioRecord.STATE_INITIALIZED == 1
            LogUtil.e(TAG, "AudioRecord 初始化失败");
            throw new AudioException(12101, "AudioRecord 初始化失败");
        }
        LogUtil.i(TAG, "initRecord success");
    }

    public boolean isRecording() {
        return mStartRecord;
    }

    @Override
    public synchronized void start() {
        // Together with synchronized, this makes a second start a no-op while a capture is
        // running.
        if (isRecording()) {
            LogUtil.e(TAG, "already recording");
            return;
        }
        // The flag is set before the thread is submitted, so a start that arrives before the
        // worker runs is still rejected.
        mStartRecord = true;
        mThread = new Thread() {
            @Override
            public void run() {
                LogUtil.i(TAG, "audio recorder start");
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                try {
                    // Initialization runs on the worker thread, so the outcome arrives only
                    // through the listener.
                    initRecord();
                } catch (AudioException e) {
                    LogUtil.e(TAG, "audio recorder start error e==" + e.toString());
                    mStartRecord = false;
                    if (null != mProviderListener) {
                        mProviderListener.onError(e);
                    }
                    return;
                }
                if (null != mProviderListener) {
                    mProviderListener.onStart();
                }
                mAudioRecord.startRecording();
                try {
                    while (isRecording()) {
                        // A fresh array is allocated for every read because the array itself is
                        // queued and passed on; reusing one would overwrite chunks the consumer
                        // has not read yet.
                        byte[] audio = new byte[mBufferSize];
                        int read = mAudioRecord.read(audio, 0, mBufferSize);
                        // A negative read is an error code; the chunk is skipped and the loop
                        // keeps reading.
                        if (read >= 0 && read <= mBufferSize) {
                            // Unlike offer, add throws IllegalStateException when the 512-slot
                            // queue is full. That ends recording through the catch below with code
                            // 12104.
                            mAudioDataQueue.add(audio);
                            if (null != mProviderListener) {
                                mProviderListener.onAudioDataProcess(audio, read);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w(TAG, "exception with recording", e);
                    if (null != mProviderListener) {
                        mProviderListener.onError(new AudioException(12104, "AudioRecord 录音过程发生错误 e==" + e.getMessage()));
                    }
                } finally {
                    // This cleanup also runs when the loop ends normally after stop. The flag is
                    // cleared first so that isRecording reports false while the recorder is torn
                    // down.
                    mStartRecord = false;
                    try {
                        mAudioRecord.stop();
                    } catch (IllegalStateException e) {
                        LogUtil.w(TAG, "failed stop audioRecord", e);
                    }
                    try {
                        LogUtil.i(TAG, "release audioRecord");
                        mAudioRecord.release();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "failed release audioRecord", e);
                    }
                    if (null != mProviderListener) {
                        mProviderListener.onStop();
                    }
                    // This runs after onStop so the listener is notified before its reference is
                    // cleared. It also discards any chunks still queued.
                    destroyProvider();
                }
            }
        };
        DefaultThreadCachePool.getInstance().execute(mThread);
    }

    @Override
    public synchronized void stop() {
        if (mStartRecord) {
            // Clearing the flag lets the read loop exit after the read in progress.
            mStartRecord = false;
            try {
                if (mThread != null) {
                    mThread.join();
                }
            } catch (InterruptedException e) {
                LogUtil.w(TAG, "other interrupted while joining recorder thread", e);
                // The interrupt status is restored so code further up can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    private synchronized void destroyProvider() {
        mProviderListener = null;
        mAudioDataQueue.clear();
        mThread = null;
        mAudioRecord = null;
    }
}
