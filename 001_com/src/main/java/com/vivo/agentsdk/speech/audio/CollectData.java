package com.vivo.agentsdk.speech.audio;

import android.media.AudioFormat;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.agentsdk.util.Logit;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.net.utils.SharedPrefsUtil;
import com.vivo.aisdk.net.vrct.VRCTClient;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.media.MediaPayload;
import com.vivo.aisdk.net.vrct.netty.VRCTMessageFactory;
import com.vivo.speechsdk.core.internal.audio.opus.OpusManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 采集数据类
 */
public class CollectData {

    private static final String TAG = "CollectData";

    public static final int ORIGINAL_PCM_MAX_SIZE = 3 * 1024 * 1024;

    public static final String LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "ASR";

    public static final String PATH = LOG_PATH + File.separator + "pcm" + File.separator;

    private ByteArrayOutputStream data;

    private int size = 0;

    private AudioFormat mAudioFormat;

    private volatile boolean isAbandon = false;

    public static final String MAP_ITEM_SEPARATOR = "\u0002";
    public static final String MAP_KEY_VALUE_SEPARATOR = "\u0003";

    private String uuid;

    private volatile String asrText;

    public CollectData() {
        uuid = UUID.randomUUID().toString();
        data = new ByteArrayOutputStream();
        OpusManager.getInstance().init();
    }

    public void destroy() {
        close();
    }

    public void setAudioFormat(AudioFormat format) {
        mAudioFormat = format;
    }

    public AudioFormat getAudioFormat() {
        return mAudioFormat;
    }

    public void write(byte[] cache) {
        if (cache == null) {
            return;
        }
        if (size > ORIGINAL_PCM_MAX_SIZE) {
            isAbandon = true;
            return;
        }

        size += cache.length;
        data.write(cache, 0, cache.length);
    }

    public byte[] getRaw() {
        return data.toByteArray();
    }

    public byte[] getOpusData() {
        if (isAbandon) {
            return null;
        }
        try {
            byte[] test = data.toByteArray();

            long begin = SystemClock.elapsedRealtime();
            byte[] opus = opusEncode(test);
            Logit.d(TAG, "Opus encode spent " +
                (SystemClock.elapsedRealtime() - begin));
            return opus;
        } catch (Exception e) {
            Logit.e(TAG, "getOpusData", e);
        }
        return null;
    }

    private byte[] opusEncode(byte[] data) {
        if (data != null) {
            ByteArrayOutputStream opus = new ByteArrayOutputStream();
            for (int start = 0, length = 1280; start < data.length; start += length) {
                short[] s = new short[640];
                int len = Math.min(length, data.length - start);
                ByteBuffer.wrap(data, start, len)
                        .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s, 0, len / 2);
                byte[] array = OpusManager.getInstance().encode(s);
                opus.write(array, 0, array.length);
            }
            return opus.toByteArray();
        }
        return null;
    }

    private byte[] opusDecode(byte[] data) {
        if (data != null) {
            data = OpusManager.getInstance().decode(data);
        }
        return data;
    }

    public void close() {
        try {
            if (data != null) {
                data.close();
            }
        } catch (IOException e) {
            Logit.e(TAG, "close", e);
        }
    }

    public int size() {
        return size;
    }

    public void setAsrText(String text) {
        asrText = text;
    }

    public String getUUID() {
        return uuid;
    }

    public void uploadCollectData(final String pro_id, final String detial) {
        if (size() > 0 && !TextUtils.isEmpty(asrText) && SharedPrefsUtil.getInstance().upload()) {
            LocalThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {

                    byte[] data = getOpusData();
                    if (data != null) {
                        Logit.i(TAG, "length: " + data.length);
                        if (data.length > SharedPrefsUtil.getInstance().getAudlen()) {
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "0");
                        map.put("text", asrText);
                        map.put("uid", pro_id);
                        map.put("detail", detial);

                        final MediaPayload payload = new MediaPayload(
                                data, map);
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            Logit.e(TAG, "collectData", e);
                        }

                        VRCTClient.getInstance().send(VRCTMessageFactory.newMessage(
                                FixedHeader.getMediaFixedHeader(), null,
                                payload, 0));
                    } else {
                        Logit.i(TAG, "data is null!!!!! ");
                    }

                    close();
                }
            });
        } else {
            Logit.i(TAG, "not upload");
        }
    }

    public void uploadErrorData(final int errorCode, final String proID) {
        if ((errorCode == 10118 || errorCode == 10140) && size() > 0
                && SharedPrefsUtil.getInstance().upload()) {
            LocalThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {

                    byte[] data = getOpusData();
                    if (data != null) {
                        Logit.i(TAG, "length: " + data.length);
                        if (data.length > SharedPrefsUtil.getInstance().getAudlen()) {
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "0");
                        map.put("uid", proID);
                        final MediaPayload payload = new MediaPayload(data, map);
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            Logit.e(TAG, "onError collectData", e);
                        }
                        VRCTClient.getInstance().send(VRCTMessageFactory.newMessage(
                                FixedHeader.getMediaFixedHeader(), null,
                                payload, 0));
                    } else {
                        Logit.i(TAG, "data is null!!!!! ");
                    }
                    close();
                }
            });

        } else {
            Logit.i(TAG, "not upload");
        }
    }

    public static void saveFile(byte[] data, String name) {
        if (data == null || TextUtils.isEmpty(name)) {
            return;
        }
        File file = new File(PATH + "com.vivo.agent");
        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(PATH + "com.vivo.agent" + File.separator + name));
            fos.write(data);
            fos.flush();
        } catch (Exception e) {

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e1) {

                }
            }
        }
    }

    public static void saveFile(short[] data, String name) {
        if (data == null || TextUtils.isEmpty(name)) {
            return;
        }
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            fos = new FileOutputStream(
                    new File(PATH + "com.vivo.agent" + File.separator + name));
            dos = new DataOutputStream(fos);
            for (int i = 0; i < data.length; i++) {
                dos.writeShort(data[i]);
            }
            dos.flush();

            fos.flush();
        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e1) {

                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e1) {

                }
            }
        }
    }
}
