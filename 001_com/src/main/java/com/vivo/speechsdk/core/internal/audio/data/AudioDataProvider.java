/*
 * Base for audio sources that put data into a bounded blocking queue and let a consumer take it
 * out one item at a time. Subclasses supply start and stop. Producers call onFeedData, and a
 * consumer blocks in poolAudioData until an item arrives.
 */
package com.vivo.speechsdk.core.internal.audio.data;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class AudioDataProvider<T> {

    /**
     * The queue holds at most 512 items, and this single instance is shared by producer and
     * consumer threads.
     */
    protected LinkedBlockingQueue<T> mAudioDataQueue = new LinkedBlockingQueue<>(512);
    protected IAudioProviderListener mProviderListener;

    public abstract void start();

    public abstract void stop();

    /**
     * 获取数据
     *
     * @return 队列中的数据，被中断时为 null
     */
    public T poolAudioData() {
        T audioData = null;
        try {
            // Waits until an item is available. If the thread is interrupted, the exception is
            // logged and null is returned.
            audioData = mAudioDataQueue.take();
        } catch (InterruptedException e) {
            LogUtil.e("AudioDataProvider", "AudioDataQueue take interruptedException e =" + e.toString());
        }
        return audioData;
    }

    /**
     * 给队列添加数据
     */
    public void onFeedData(T data) {
        if (null != data) {
            // offer fails at once when the queue already holds 512 items, so the new chunk is
            // dropped and only a log line is written.
            if (!mAudioDataQueue.offer(data)) {
                LogUtil.e("AudioDataProvider", "AudioDataQueue is full");
            }
        }
    }

    public void setProviderListener(final IAudioProviderListener providerListener) {
        mProviderListener = providerListener;
    }

}
