/*
 * Plays one of three short cue tones, types 0 to 2, from a process-wide SoundPool using the TTS
 * stream type. getInstance builds it once under a class lock, and the constructor loads all three
 * sounds keyed by type. playTone plays a type at once. playToneDelayed stores the type in
 * currentType and posts one shared Runnable that later plays whatever type is current. Every new
 * request cancels the pending one.
 */
package com.vivo.agentsdk.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.AudioUtils;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public class TonePlayer {
    /**
     * Inclusive bounds checked by isValidType; they must match the keys 0 to 2 filled in the
     * constructor.
     */
    private static int MIN_TYPE = 0;
    private static int MAX_TYPE = 2;
    private static TonePlayer instance;

    private Context context;
    private SoundPool soundPool;
    private Map<Integer, Integer> soundIds;

    private int streamId;
    private int currentType;
    private Handler handler;
    /**
     * Reads currentType when it runs instead of capturing a type, so the latest request decides
     * which tone plays.
     */
    private Runnable pendingPlayTask = new Runnable() {
        @Override
        public void run() {
            if (soundPool != null) {
                playTone(currentType);
            }
        }
    };

    private TonePlayer() {
    }

    private TonePlayer(Context context) {
        this.context = context;
        soundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(new AudioAttributes.Builder()
                .setLegacyStreamType(AudioUtils.getTtsStreamType(this.context))
                .build()).build();
        soundIds = new HashMap();
        // The no-argument Handler binds to the calling thread's Looper, so the first getInstance
        // must run on a looper thread; delayed tones play on that thread.
        handler = new Handler();
        // SoundPool loads asynchronously, so a playTone issued before loading finishes may produce
        // no sound.
        soundIds.put(0, soundPool.load(context, R.raw.start_receive, 1));
        soundIds.put(1, this.soundPool.load(context, R.raw.stop_receive, 1));
        this.soundIds.put(2, this.soundPool.load(context, R.raw.unrecognize, 1));
    }

    public static TonePlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (TonePlayer.class) {
                if (instance == null) {
                    instance = new TonePlayer(context);
                }
            }
        }
        return instance;
    }

    private boolean isValidType(int type) {
        if (type >= MIN_TYPE && type <= MAX_TYPE) {
            return true;
        }
        return false;
    }

    public void playTone(int type) {
        if (isValidType(type)) {
            currentType = type;
            // Cancels any pending delayed tone so an immediate play is not followed by a stale
            // one.
            handler.removeCallbacks(pendingPlayTask);
            Integer soundId = soundIds.get(type);
            if (soundId != null) {
                // Full left and right volume, priority 1, loop 0 (play once), normal rate;
                // SoundPool returns 0 as the stream id when it cannot play.
                streamId = soundPool.play(soundId, 1, 1, 1, 0, 1);
            } else {
                streamId = -1;
            }
            LogUtils2.logVerbose("TonePlayer", "playTone streamId=" + streamId);
        } else {
            LogUtils2.logWarn("TonePlayer", "Type is invalid! type = " + type);
            // A pending delayed task is not removed here; if it later runs with -1 it only logs
            // this warning.
            currentType = -1;
        }
    }

    public void playToneDelayed(int type, long delayMillis) {
        LogUtils2.logVerbose("TonePlayer", "type=" + type + ", delay = " + delayMillis);
        // A delay of zero or less plays at once, e.g. playToneDelayed(1, 0) behaves like
        // playTone(1).
        if (delayMillis <= 0) {
            playTone(type);
        } else {
            // The type is not validated now; playTone checks it when the task fires.
            currentType = type;
            // 回调内部做空指针判断
            handler.removeCallbacks(pendingPlayTask);
            handler.postDelayed(pendingPlayTask, delayMillis);
        }
    }
}
