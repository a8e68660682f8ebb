package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays a synthesis PcmBuffer on an AudioTrack from its own thread while the buffer still fills.
 * Progress, pause, resume, completion and errors go to the PlayCallback.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    public interface PlayCallback {
        void onPlayCompleted();

        void onPlayResumed();

        void onPlayProgress(int percent, int beginPos, int endPos);

        void onPlayPaused();

        void onPlayError(SpeechException2 error);
    }

    private final Context context;
    private final boolean requestAudioFocus;
    private final int focusDurationHint;
    private volatile int streamType;
    private volatile boolean paused = false;
    private volatile boolean released = false;
    private Thread playThread = null;
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            DebugLog.logDebug(TAG, "onAudioFocusChange " + focusChange);
        }
    };

    public AudioPlayer(Context context, int streamType, boolean requestAudioFocus, int focusDurationHint) {
        this.context = context;
        this.streamType = streamType;
        this.requestAudioFocus = requestAudioFocus;
        this.focusDurationHint = focusDurationHint;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public synchronized void play(final PcmBuffer buffer, final PlayCallback callback) {
        if (released || null != playThread) {
            return;
        }
        playThread = new Thread("TtsAudioPlayer") {
            @Override
            public void run() {
                playLoop(buffer, callback);
            }
        };
        playThread.start();
    }

    private void playLoop(PcmBuffer buffer, PlayCallback callback) {
        AudioTrack track = null;
        AudioFocusHelper.requestAudioFocus(context, requestAudioFocus, focusListener, focusDurationHint);
        try {
            int sampleRate = buffer.getSampleRate();
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (minBufferSize <= 0) {
                minBufferSize = sampleRate / 10 * 2;
            }
            track = new AudioTrack(streamType, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2, AudioTrack.MODE_STREAM);
            buffer.resetPlayback();
            track.play();
            boolean wasPaused = false;
            while (!released) {
                if (paused) {
                    if (!wasPaused) {
                        wasPaused = true;
                        track.pause();
                        callback.onPlayPaused();
                    }
                    Thread.sleep(10L);
                    continue;
                }
                if (wasPaused) {
                    wasPaused = false;
                    track.play();
                    callback.onPlayResumed();
                }
                if (buffer.isPlayable()) {
                    buffer.writeToTrack(track, minBufferSize);
                    PcmBuffer.PcmBlock block = buffer.getCurrentBlock();
                    callback.onPlayProgress(buffer.getPlayProgress(),
                            null == block ? 0 : block.beginMs, null == block ? 0 : block.endMs);
                } else if (buffer.isOver()) {
                    callback.onPlayCompleted();
                    break;
                } else {
                    Thread.sleep(5L);
                }
            }
        } catch (InterruptedException e) {
            DebugLog.logDebug(TAG, "play interrupted");
        } catch (Throwable e) {
            DebugLog.logWarnThrowable(TAG, e);
            if (!released) {
                callback.onPlayError(new SpeechException2(20011));
            }
        } finally {
            if (null != track) {
                try {
                    track.stop();
                } catch (IllegalStateException ignore) {
                }
                track.release();
            }
            AudioFocusHelper.abandonAudioFocus(context, requestAudioFocus, focusListener);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public synchronized void release() {
        released = true;
        if (null != playThread) {
            playThread.interrupt();
            playThread = null;
        }
    }
}
