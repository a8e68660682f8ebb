/*
 * Process-wide singleton that preloads three short prompt tones into a SoundPool and plays them by
 * type constant, either at once or after a delay posted on a Handler. playTone and the delayed
 * runnable share mType, so a pending delayed play uses whichever type was set last. Each valid
 * playTone and every delayed request first cancel the pending runnable. mStreamId keeps the latest
 * stream so stop can cut it short, and release frees the pool and clears the singleton so the next
 * getInstance builds a new one.
 */
package com.vivo.agentsdk.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.AudioUtils;
import com.vivo.agentsdk.util.Logit;

import java.util.HashMap;
import java.util.Map;

/**
 * 回答提示音播放器
 */
public class TonePlayer {
    /**
     * Type constants double as keys into mSounds; TYPE_MIN and TYPE_MAX bound the range checkType
     * accepts, so a new tone type must also move TYPE_MAX.
     */
    public static final int TYPE_RECORD_START = 0;
    public static final int TYPE_RECORD_END = 1;
    public static final int TYPE_UNRECOGNIZE = 2;

    private static int TYPE_MIN = TYPE_RECORD_START;
    private static int TYPE_MAX = TYPE_UNRECOGNIZE;

    private Context mCtx;
    private SoundPool mPlayer;
    private static TonePlayer sInstance;
    private Map<Integer, Integer> mSounds;
    private int mType;
    private int mStreamId;
    private Handler handler;

    private TonePlayer() {

    }

    private TonePlayer(Context ctx) {
        mCtx = ctx;
        // At most three tones can sound at once; the legacy stream type comes from
        // AudioUtils.getTtsStreamType, the same call UrlAudioPlayer uses for its player.
        mPlayer = new SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioUtils.getTtsStreamType(mCtx))
                        .build())
                .build();
        // Maps tone type to the sample id returned by SoundPool.load; loading is asynchronous, so
        // a play issued right after construction may stay silent.
        mSounds = new HashMap<Integer, Integer>();
        // Handler() binds to the looper of the thread that first calls getInstance, so delayed
        // tones run on that thread.
        handler = new Handler();
        // 听见时提示音
        mSounds.put(TYPE_RECORD_START, mPlayer.load(ctx, R.raw.start_receive, 1));
        // 听见后提示音
        mSounds.put(TYPE_RECORD_END, mPlayer.load(ctx, R.raw.stop_receive, 1));
        // 无法识别
        mSounds.put(TYPE_UNRECOGNIZE, mPlayer.load(ctx, R.raw.unrecognize, 1));
    }

    /**
     * Double-checked lazy creation; the context from the first call is kept and contexts passed
     * later are ignored.
     */
    public static TonePlayer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TonePlayer.class) {
                if (sInstance == null) {
                    sInstance = new TonePlayer(context);
                }
            }
        }
        return sInstance;
    }

    private boolean checkType(int type) {
        return type >= TYPE_MIN && type <= TYPE_MAX;
    }

    public void playTone(int type) {
        if (checkType(type)) {
            mType = type;
            handler.removeCallbacks(playRunnable);
            Integer audioId = mSounds.get(type);
            if (audioId != null) {
                // Arguments are left and right volume 1, priority 1, no loop (0) and normal rate
                // 1.0.
                mStreamId = mPlayer.play(audioId, 1, 1, 1, 0, 1.0f);
            } else {
                // With no sample mapped the stream id is set to -1.
                mStreamId = -1;
            }
            Logit.d("TonePlayer", "playTone streamId=" + mStreamId);
        } else {
            Logit.w("TonePlayer", "Type is invalid! type = " + type);
            // An invalid type also sets mType to -1, so a delayed runnable still pending would
            // then be rejected by checkType.
            mType = -1;
        }
    }

    public void playToneDelay(int type, long delay) {
        Logit.d("TonePlayer", "type=" + type + ", delay = " + delay);
        // Zero or negative delay plays at once, e.g. playToneDelay(TYPE_RECORD_END, 0) acts like
        // playTone(1); otherwise only the latest posted runnable survives, and its type is checked
        // only when it runs.
        if (delay <= 0) {
            playTone(type);
        } else {
            mType = type;
            handler.removeCallbacks(playRunnable);
            handler.postDelayed(playRunnable, delay);
        }
    }

    /**
     * stop tone from playTone
     */
    public void stop() {
        Logit.d("TonePlayer", "stop() streamId=" + mStreamId);
        // Only the most recent stream is stopped; an earlier tone still overlapping keeps playing.
        mPlayer.stop(mStreamId);
    }

    public void release() {
        stop();
        mSounds.clear();
        // Dropping all callbacks cancels any pending delayed tone before the pool is released.
        handler.removeCallbacksAndMessages(null);
        mPlayer.release();
        sInstance = null;
    }

    private Runnable playRunnable = new Runnable() {

        @Override
        public void run() {
            if (mPlayer != null) {
                // Plays whatever mType holds at run time, which a later call may have changed
                // since posting.
                playTone(mType);
            }
        }
    };
}
