/*
 * Byte-array provider with no capture of its own. Subclasses hook into start and stop through
 * handleStart and handleStop, and each is followed by the matching listener callback. A fixed
 * marker array can replace everything in the queue to signal the end of data, and consumers
 * identify it by content with isPoisonData.
 */
package com.vivo.speechsdk.core.internal.audio.data;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.util.Arrays;

public class DefaultAudioProvider extends AudioDataProvider<byte[]> {

    private static final String TAG = "DefaultAudioProvider";

    private static final byte[] poisonData = "i am a poison".getBytes();

    @Override
    public void start() {
        handleStart();
        if (null != mProviderListener) {
            mProviderListener.onStart();
        }
    }

    /**
     * 需要添加调用者调用stop方法后的处理可以继承并实现 handleStop方法 调用 super.stop()
     */
    @Override
    public void stop() {
        handleStop();
        if (null != mProviderListener) {
            mProviderListener.onStop();
        }
    }

    public void putPoisonData() {
        LogUtil.i(TAG, "put poisonData");
        if (null != mAudioDataQueue) {
            LogUtil.i(TAG, "audio queue size = " + mAudioDataQueue.size());
            // The queue is cleared first so the marker is the next item taken, and a blocked
            // consumer wakes on it.
            mAudioDataQueue.clear();
            mAudioDataQueue.add(poisonData);
        } else {
            LogUtil.e(TAG, "audioDataQueue is null");
        }
    }

    public boolean isPoisonData(byte[] data) {
        // The comparison is by content, so any array holding the same bytes also counts as the
        // marker.
        return Arrays.equals(poisonData, data);
    }

    public int getQueueSize() {
        if (null != mAudioDataQueue) {
            return mAudioDataQueue.size();
        }
        // Minus one distinguishes a missing queue from an empty one, which returns zero.
        return -1;
    }

    public void handleAudoData(byte[] audioData, int audioSize) {
        if (null != audioData && null != mProviderListener) {
            mProviderListener.onAudioDataProcess(audioData, audioSize);
        }
    }

    public void handleStart() {

    }

    public void handleStop() {

    }
}
