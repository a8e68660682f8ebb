/*
 * Wraps the native Opus codec in a lazily created singleton that tracks init state, so encode and
 * decode return null before init or after destroy. Encoding and decoding lock separate holder
 * objects, so one encode can run alongside one decode. destroy takes the manager lock and then
 * both holder locks in that order, so no codec call is in flight when the native state is
 * released.
 */
package com.vivo.speechsdk.core.internal.audio.opus;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OpusManager {

    private static final String TAG = "OpusManager";

    private final OpusEncoderHolder mOpusEncoder = new OpusEncoderHolder();

    private final OpusDecoderHolder mOpusDecoder = new OpusDecoderHolder();

    private final AtomicBoolean hasInit = new AtomicBoolean(false);

    private OpusManager() {

    }

    public static OpusManager getInstance() {
        return OpusHolder.mOpusManager;
    }

    public synchronized final void init() {
        if (!hasInit.get()) {
            Opus.init();
            hasInit.set(true);
        }
    }

    public final byte[] encode(short[] data) {
        synchronized (mOpusEncoder) {
            // Null input or an uninitialized codec yields null without reaching native code; the
            // flag is read under the holder lock so destroy cannot run midway.
            return (data != null && hasInit.get()) ? mOpusEncoder.encode(data) : null;
        }
    }

    public final byte[] decode(byte[] bytes) {
        synchronized (mOpusDecoder) {
            return (bytes != null && hasInit.get()) ? mOpusDecoder.decode(bytes) : null;
        }
    }

    public synchronized final void destroy() {
        if (hasInit.get()) {
            synchronized (mOpusEncoder) {
                synchronized (mOpusDecoder) {
                    Opus.destroy();
                    hasInit.set(false);
                }
            }
        }
    }

    static class OpusHolder {
        private static final OpusManager mOpusManager = new OpusManager();

        private OpusHolder() {
        }
    }

    static class OpusEncoderHolder {
        private OpusEncoderHolder() {
        }

        public byte[] encode(short[] input) {
            return Opus.encode(input);
        }
    }

    static class OpusDecoderHolder {
        private OpusDecoderHolder() {
        }

        public byte[] decode(byte[] encoded) {
            return Opus.decode(encoded);
        }
    }
}
