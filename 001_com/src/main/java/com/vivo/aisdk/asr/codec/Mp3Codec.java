/*
 * Encodes a whole 16-bit little-endian PCM byte array into MP3 bytes through native methods from
 * the mp3Codec library. Each convertPcmToMp3 call runs one full encoder cycle: init with the
 * caller's settings, encode all samples, flush what the encoder still holds, then close in a
 * finally block. Calls therefore don't depend on each other, and each returns null on null input,
 * a native error or an exception.
 */
package com.vivo.aisdk.asr.codec;

import com.vivo.aisdk.net.utils.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/***
 * mp3编码
 */
public class Mp3Codec {

    private static final String TAG = "Mp3Codec";

    static {
        // Runs when the class is first loaded; if the library can't be found, loading the class
        // fails.
        System.loadLibrary("mp3Codec");
    }

    //mp3编码配置信息
    private long mConfigObj;

    private native int init(int inChannelNum, int inSampleRate, int brate, int mode,
                            int quality);

    private native int encode(short[] bufferLeft, short[] bufferRight, int samples,
                              byte[] mp3buf);

    private native int flush(byte[] mp3buf);

    private native int close();

    public static native String getCodecVersion();

    public byte[] convertPcmToMp3(byte[] pcmBuffer, int inChannelNum, int inSampleRate, int brate, int mode, int quality) {
        if (null == pcmBuffer) {
            return null;
        }
        try {
            LogUtil.d(TAG, "convertPcmToMp3 start");
            int initLen = init(inChannelNum, inSampleRate, brate, mode, quality);
            if (initLen < 0) {
                return null;
            }
            LogUtil.d(TAG, "convertPcmToMp3 init: " + initLen);

            // Each two bytes form one little-endian sample, and an odd trailing byte is dropped;
            // 32,000 bytes give 16,000 samples.
            short[] buffer = new short[pcmBuffer.length / 2];
            ByteBuffer.wrap(pcmBuffer).order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer().get(buffer);

            int numSamples = pcmBuffer.length / 2;
            LogUtil.d(TAG, "input pcm len = " + pcmBuffer.length + ", short array = " + buffer.length + ", numSamples size = " + numSamples);

            // For 16,000 samples this gives 16,000 × 1.25 + 7,200 = 27,200 bytes of room.
            byte[] mp3Buffer = new byte[(int) (numSamples * 1.25) + 7200];
            //mp3编码 编码时注意编码格式要跟实际音频格式匹配，不匹配时会导致转换至MP3编码格式错误
            int mp3len = encode(buffer, buffer, numSamples, mp3Buffer);
            if (mp3len < 0){
                LogUtil.e(TAG, "encode error");
                return null;
            }
            LogUtil.d(TAG, "mp3Buffer buffer size is " + mp3Buffer.length + " , after encode mp3 len = " + mp3len);
            byte[] data = null;
            if (mp3len > 0) {
                data = new byte[mp3len];
                System.arraycopy(mp3Buffer, 0, data, 0, mp3len);
            }

            // flush writes into mp3Buffer from its start, which is why the encoded bytes were
            // copied out first; the two parts are then joined with the encode output first.
            int flushLen = flush(mp3Buffer);
            LogUtil.d(TAG, "mp3Buffer buffer size is " + mp3Buffer.length + " , after flush flushLen = " + flushLen);

            if (flushLen > 0 ){
                if (data == null) {
                    data = new byte[0];
                }
                byte[] newData = new byte[data.length + flushLen];
                System.arraycopy(data, 0, newData, 0 , data.length);
                System.arraycopy(mp3Buffer, 0, newData, mp3len, flushLen);
                data = newData;
            }

            // Null when neither encode nor flush produced any bytes.
            return data;

        } catch (Exception e) {
            LogUtil.e(TAG, "convertPcmToMp3", e);
        } finally {
            // Runs on every path past the null check, including when init failed.
            close();
        }
        return null;
    }
}
