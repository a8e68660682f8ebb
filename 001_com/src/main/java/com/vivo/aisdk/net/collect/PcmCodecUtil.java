/*
 * Converts captured 48 kHz 16-bit stereo PCM into 16 kHz mono with a fixed-point FIR filter whose
 * coefficients come from the filter_bank asset. It also offers a simpler byte-dropping decimator
 * and a debug file writer. loadFilter must run first: it parses the asset on the pool thread into
 * filter_bank and then sets sInit, and downSamples2 returns null until sInit is true. downSamples2
 * reads the bytes as little-endian shorts and builds each output sample with resample_one as a
 * 60-tap weighted sum clipped to 16 bits. It then packs the result back into little-endian bytes.
 */
package com.vivo.aisdk.net.collect;

import android.content.Context;

import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.net.utils.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class PcmCodecUtil {
    /**
     * Coefficients indexed as phase * 60 + tap; resample_one reads them.
     */
    private static int[] filter_bank = null;
    /**
     * Set in the finally block even if reading the asset failed, so it means a load attempt
     * finished, not that it succeeded.
     */
    private static volatile boolean sInit = false;

    public static void loadFilter(Context context) {
        // Returns early only once an earlier load has finished.
        if (sInit) {
            return;
        }
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                BufferedReader in = null;
                try {
                    String filter;
                    StringBuilder result = new StringBuilder();
                    InputStream s = context.getAssets().open("filter_bank");
                    in = new BufferedReader(new InputStreamReader(s));
                    while ((filter = in.readLine()) != null) {
                        result.append(filter);
                    }

                    // Lines are joined with no separator before splitting on commas. A token that
                    // fails to parse is skipped, so filter_bank can hold fewer entries than there
                    // are tokens.
                    String[] bank = result.toString().split(",");
                    ArrayList<Integer> filterList = new ArrayList<>();
                    if (bank != null && bank.length > 0) {
                        for (String number : bank) {
                            try {
                                filterList.add(Integer.valueOf(number.trim()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        filter_bank = new int[filterList.size()];
                        for (int i = 0; i < filterList.size(); i++) {
                            filter_bank[i] = filterList.get(i);
                        }
                        LogUtil.d("Mp3Codec-PcmCodecUtil", "load filter bank done ： " + filter_bank.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    sInit = true;
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 降采样：每12字节只保留前4字节，结果为原始数据的1/3
     */
    public static byte[] downSamples(byte[] data) {
        int left_size = 12;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] left = new byte[left_size];
        byte[] right = new byte[left_size];
        int index = 0;
        // Keeps bytes 0 to 3 of each 12-byte group and skips the rest. For example, 24 input bytes
        // keep bytes 0 to 3 and 12 to 15, giving 8 bytes.
        while (index < data.length) {
            left[0] = data[index++];
            left[1] = data[index++];
            right[0] = data[index++];
            right[1] = data[index++];
            out.write(left[0]);
            out.write(left[1]);
            out.write(right[0]);
            out.write(right[1]);
            // 跳过本组剩余的8字节
            index += left_size - 4;
        }
        return out.toByteArray();
    }

    public static byte[] downSamples2(byte[] input) {
        if (input != null && sInit) {
            // Two bytes per sample; an odd trailing byte is not read.
            short[] inputData = new short[input.length / 2]; // 48000Hz
            ByteBuffer.wrap(input).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(inputData);
            // Passes the byte length rather than the sample count; the callee divides by 12 to
            // match.
            short[] outputData = resample_from48k2channal_16k1channal(inputData, input.length);

            ByteBuffer byteBuffer = ByteBuffer.allocate(outputData.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
            shortBuffer.put(outputData);
            return byteBuffer.array();
        }
        return null;
    }

    /**
     * 48k双声道重采样为16k单声道，使用filter_bank做滤波
     */
    private static short[] resample_from48k2channal_16k1channal(short[] src, int sLength) {
        // Bytes / 12 equals samples / 6. For example, 12,000 bytes (6,000 shorts) give 1,000
        // output samples.
        int outLength = sLength / 6 / 2; //48k -> 16k  减少二声道为一声道  数据减少到原来的 1/6
        int index = 0;
        // 3072 is 3 << 10: a Q10 step of three input frames for each output sample.
        int dx = 3072; //定点步长
        short[] dst = new short[outLength];
        // The loop stops when index * 6 + 120 reaches the sample count, keeping the 120-short
        // window inside the input. With 6,000 shorts it ends at index 980, so outputs 980 to 999
        // stay zero.
        while (index < outLength && (((index * dx) >> 10) * 2 + 120) < sLength / 2) {
            // The position passed is index * 6144; resample_one shifts it right by 10 to get index
            // * 6 shorts, the start of the index-th group of three stereo frames.
            resample_one(dst, index, src, index * dx * 2, 2);
            index++;
        }
        return dst;
    }

    /**
     * 48k双声道降为16k双声道：每声道取连续3个样本的平均值
     */
    private static short[] resample_from48k2channal_16k2channal(short[] src, int sLength) {
        // Keeps both channels, so dst holds two shorts per output frame.
        int outLength = sLength / 6 / 2; //48k -> 16k  (1/3) * (1/2)  数据减少到原来的 1/6
        int index = 0;
        // The extra last slot is never written and stays zero.
        short[] dst = new short[outLength * 2 + 1];

        int left, right;
        while (index < outLength) {
            // Sums are taken in int, so three full-scale shorts cannot overflow before dividing.
            // For example, L0, L1 and L2 of 30,000 each sum to 90,000 and average to 30,000.
            left = src[index * 6 + 0] + src[index * 6 + 2] + src[index * 6 + 4];
            right = src[index * 6 + 1] + src[index * 6 + 3] + src[index * 6 + 5];
            dst[index * 2] = (short) (left / 3);
            dst[index * 2 + 1] = (short) (right / 3);
            index++;
        }
        return dst;
    }

    private static void resample_one(short[] dst, int dst_index, short[] src, int index, int frac) {
        int p = index >> 10;
        int roll_off = 60;
        // With this file's caller, index is i * 6144 and frac is 2, so this is (i * 3072) & 1023 =
        // 0. The phase is always 0 and the taps are filter_bank[0..59].
        int index_16_location = (index / frac) & 1023;

        int v = 0, n = 0, k = 0;
        while (k < roll_off) {
            int bank_index = index_16_location * roll_off + k;
            // Either bounds exit returns without writing dst, so that output sample stays zero.
            if (bank_index >= filter_bank.length) return;
            n = filter_bank[bank_index];
            int index1 = (p + k);
            if (index1 >= src.length) return;
            int src_value = src[index1];
            // The taps run over consecutive interleaved shorts, so left and right samples both
            // feed the single mono output.
            int data = src_value * n;
            v = v + data;
            k += 1;
        }
        int i = 16384;
        // 16384 is half of 1 << 15, so the following shift rounds to nearest instead of
        // truncating.
        v += i;

        int v1 = av_clip_int16(v >> 15);
        if (dst_index >= dst.length) return;
        dst[dst_index] = (short) v1;
    }

    private static short av_clip_int16(int a) {
        // Values outside -32768..32767 saturate. For example, 40000 + 32768 = 72768 has bits above
        // 0xFFFF, and 0 ^ 0x7FFF gives 32767. A negative overflow gives -1 ^ 0x7FFF, which is
        // -32768.
        if (((a + 32768) & ~0xFFFF) != 0) return (short) ((a >> 31) ^ 0x7FFF);
        else return (short) a;
    }

    public static void saveFile(byte[] data, String fileName, int index) {
        // For example, name "a" with index 3 is written as "wx-a-3".
        saveFile(data, fileName + "-" + index);
    }

    public static void saveFile(byte[] data, String fileName) {
        // Writes into a fixed external-storage directory, creating it if absent. Any write error
        // is printed and not passed to the caller.
        File file = new File("/mnt/sdcard/ASR/");
        file.mkdirs();
        File mp3File = new File("/mnt/sdcard/ASR/wx-" + fileName);
        try (FileOutputStream fos = new FileOutputStream(mp3File)) {
            fos.write(data);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
