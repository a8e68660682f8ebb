/*
 * Buffers audio chunks first-in first-out in a lock-free queue and keeps a running byte total,
 * adding each chunk's length on add and subtracting it whenever a chunk leaves by eviction or
 * poll. Once the chunk count reaches the capacity, each add drops the oldest chunk first, so the
 * queue keeps only recent audio. drain empties the queue through poll into one merged chunk, and
 * clear resets both the queue and the total.
 */
package com.iflytek.speechsdk.pro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 音频块缓存队列
 */
public class ChunkQueue {

    /**
     * With the default the queue is effectively unbounded; the int constructor limits the number
     * of chunks, not bytes.
     */
    private int capacity = Integer.MAX_VALUE;
    private ConcurrentLinkedQueue<AudioData> chunks = new ConcurrentLinkedQueue<AudioData>();
    private long totalBytes;

    public ChunkQueue() {
    }

    public ChunkQueue(int capacity) {
        this.capacity = capacity;
    }

    /**
     * 增加音频块。如果队列满了，会移除最靠前的数据（最老的数据）
     *
     * @param chunk
     */
    public void add(AudioData chunk) {
        if (chunk == null || chunk.length() == -1) {
            return;
        }
        // Only one chunk is evicted per add, e.g. capacity 3 holding chunks of 100, 100 and 100
        // bytes (total 300): adding a 50-byte chunk drops the first, leaving 250.
        if (chunks.size() >= capacity) {
            AudioData evicted = chunks.poll();
            if (evicted != null) {
                totalBytes -= evicted.length();
            }
        }
        totalBytes += chunk.length();
        chunks.add(chunk);
    }

    /**
     * 从队头取出音频并移除
     *
     * @return 如果队列为空，则返回null
     */
    public AudioData poll() {
        AudioData audioData = chunks.poll();
        if (audioData != null) {
            totalBytes -= audioData.length();
        }
        return audioData;
    }

    /**
     * 清空缓存队列，并将音频数据全部拷贝出来，合并为一个AudioData。
     *
     * @return 合并音频数据失败则返回null
     */
    public AudioData drain() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] temp = null;
        SpeechParams clientParams = null;
        try {
            while (true) {
                AudioData chunk = poll();
                if (chunk == null) {
                    break;
                }
                // The merged chunk keeps the params of the last chunk polled; on an empty queue
                // drain returns an empty array with null params rather than null.
                clientParams = chunk.params;
                baos.write(chunk.data);
            }
            temp = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(baos);
        }
        if (temp == null) {
            return null;
        }
        return new AudioData(temp, clientParams);
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * 清空
     */
    public void clear() {
        chunks.clear();
        totalBytes = 0;
    }

}
