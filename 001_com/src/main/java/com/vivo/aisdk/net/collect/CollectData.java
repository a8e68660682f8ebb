/*
 * Buffers raw PCM audio captured for one recognition session and, when upload is enabled, encodes
 * it to MP3 and sends it as a media message through the VRCT client. Callers feed chunks through
 * write and then start either the normal upload, after setting the recognized text with
 * setAsrText, or the error upload with an error id. Both uploads run on the shared thread pool.
 * getMp3 can pass the bytes through PcmCodecUtil.downSamples2 before encoding, so the filter bank
 * must have finished loading for that resampling to happen. A size cap marks oversized captures as
 * abandoned, which stops encoding and therefore upload.
 */
package com.vivo.aisdk.net.collect;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.aisdk.asr.codec.Mp3Codec;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.utils.SharedPrefsUtil;
import com.vivo.aisdk.net.vrct.VRCTClient;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.media.MediaPayload;
import com.vivo.aisdk.net.vrct.netty.VRCTMessageFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CollectData {
    private static final String TAG = "CollectData";

    public static final int MAX_SIZE = 50000;
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes of raw PCM.
     */
    public static final int ORIGINAL_PCM_MAX_SIZE = 3 * 1024 * 1024;// 原始数据最大size，3M

    /**
     * Bytes accepted so far, kept in step with data.size(); both upload paths treat zero as
     * nothing to send.
     */
    private int size = 0;
    /**
     * Fixed by the constructor; when true, getMp3 first tries the 48k-to-16k resampler.
     */
    private volatile boolean isDownSamples = false;
    /**
     * Set once the cap has been passed and never cleared, so every later getMp3 returns null.
     */
    private volatile boolean isAbandon = false;
    private volatile String asrText;
    /**
     * Random per instance; sent as "uid" by uploadErrorData.
     */
    private String uuid = UUID.randomUUID().toString();
    private ByteArrayOutputStream data = new ByteArrayOutputStream();

    public CollectData(boolean isDownSamples) {
        this.isDownSamples = isDownSamples;
    }

    public void write(byte[] buffer) {
        if (buffer == null) return;
        // The cap is checked before adding, so one buffer can push the total past it. With
        // 3,145,000 bytes stored, a 4,096-byte buffer is still kept (3,149,096), and the next
        // write sets isAbandon and drops its data.
        if (size > ORIGINAL_PCM_MAX_SIZE) {
            isAbandon = true;
            return;
        }
        size += buffer.length;
        data.write(buffer, 0, buffer.length);
        LogUtil.v(TAG, "data size: " + data.size());
    }

    /**
     * 获取原始数据
     */
    public byte[] getRaw() {
        // Returns a copy of everything written, whether or not the capture was abandoned.
        return data.toByteArray();
    }

    /**
     * 获取mp3数据
     */
    public byte[] getMp3() {
        // An abandoned capture yields null, so both uploads log "data is null" and send nothing.
        if (isAbandon) {
            return null;
        }
        try {
            byte[] rawData = data.toByteArray();
            if (isDownSamples) {
                // If downsampling throws or returns null, rawData keeps the original bytes and those are encoded.
                try {
                    long s = SystemClock.elapsedRealtime();
                    byte[] downSampled = PcmCodecUtil.downSamples2(rawData);
                    if (downSampled != null) {
                        rawData = downSampled;
                    }
                    LogUtil.d("Mp3Codec", "downsample spent " + (SystemClock.elapsedRealtime() - s));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            long t = SystemClock.elapsedRealtime();
            Mp3Codec encoder = new Mp3Codec();
            // Encodes either the resampled or the original bytes; any exception thrown here is
            // caught below and the method returns null.
            byte[] mp3Data = encoder.convertPcmToMp3(rawData, 16000, 1, 16000, 64, 2);
            LogUtil.d("Mp3Codec", "mp3 encode spent " + (SystemClock.elapsedRealtime() - t));
            return mp3Data;
        } catch (Exception e) {
            LogUtil.e(TAG, "getMp3", e);
        }
        return null;
    }


    /**
     * 关闭资源
     */
    public void close() {
        try {
            // Closing a ByteArrayOutputStream has no effect per the Java docs, so getRaw and
            // getMp3 keep working afterwards.
            data.close();
        } catch (IOException e) {
            LogUtil.e(TAG, "close", e);
        }
    }

    public int size() {
        return size;
    }

    /**
     * 设置对应的语音转文字, 用于上传
     */
    public void setAsrText(String asrText) {
        this.asrText = asrText;
    }

    public String getUUID() {
        return uuid;
    }

    /**
     * 正常流程上传收集来的数据
     */
    public void uploadCollectData() {
        // Needs captured audio, a non-empty recognized text, and the stored upload switch turned
        // on; otherwise nothing is queued.
        if (size() <= 0 || TextUtils.isEmpty(asrText) || !SharedPrefsUtil.getInstance().upload()) {
            LogUtil.i(TAG, "not upload");
            return;
        }
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                byte[] data = getMp3();
                if (data != null) {
                    LogUtil.i(TAG, "length: " + data.length);
                    // Clips larger than the stored audio length limit are dropped here, returning
                    // before both the send and close().
                    if (data.length > SharedPrefsUtil.getInstance().getAudlen()) {
                        return;
                    }
                    Map<String, String> ext = new HashMap<>();
                    ext.put("type", "0");
                    ext.put("text", asrText);
                    try {
                        // Delays the send by one second; if the sleep is interrupted, that is only
                        // logged and the send still goes ahead.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "collectData", e);
                    }
                    VRCTClient.getInstance().send(VRCTMessageFactory.newMessage(FixedHeader.getMediaFixedHeader(), null, new MediaPayload(data, ext), 0));
                } else {
                    LogUtil.i(TAG, "data is null!!!!! ");
                }
                close();
            }
        });
    }

    /**
     * 错误回调数据收集上传
     */
    public void uploadErrorData(int errorId) {
        // Only error ids 10118 and 10140 qualify. Unlike the normal path, no recognized text is
        // required.
        if (!(errorId == 10118 || errorId == 10140) || size() <= 0 || !SharedPrefsUtil.getInstance().upload()) {
            LogUtil.i(TAG, "not upload");
            return;
        }
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                byte[] data = getMp3();
                if (data != null) {
                    LogUtil.i(TAG, "length: " + data.length);
                    if (data.length > SharedPrefsUtil.getInstance().getAudlen()) {
                        return;
                    }
                    Map<String, String> ext = new HashMap<>();
                    ext.put("type", "0");
                    // Tags the upload with this instance's uuid where the normal path puts the
                    // recognized text.
                    ext.put("uid", uuid);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "onError collectData", e);
                    }
                    VRCTClient.getInstance().send(VRCTMessageFactory.newMessage(FixedHeader.getMediaFixedHeader(), null, new MediaPayload(data, ext), 0));
                } else {
                    LogUtil.i(TAG, "data is null!!!!! ");
                }
                close();
            }
        });
    }
}
