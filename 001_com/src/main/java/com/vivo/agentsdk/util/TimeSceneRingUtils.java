/*
 * Plays an alert for a scheduled scene task through one shared instance. startRing loops a raw
 * ring sound, or vibrates when the ring volume is zero; stopRing ends both. mIsRing makes repeated
 * start or stop calls no-ops until the other is called. getInstance checks for null without
 * locking.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;

public class TimeSceneRingUtils {
    private final String TAG = "TimeSceneRingUtils";

    private static TimeSceneRingUtils mInstance;

    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;
    private boolean mIsRing ;
    /**
     * With repeat index 0 this waits 500 ms, vibrates 500 ms and loops from the start until cancel
     * is called.
     */
    private static final long[] sVibratePattern = new long[] { 500, 500};
    private TimeSceneRingUtils() {
        mContext = AgentApplication.getAppContext();
    }

    public static TimeSceneRingUtils getInstance() {
        if (mInstance == null) {
            mInstance = new TimeSceneRingUtils();
        }
        return mInstance;
    }

    public void startRing() {
        Logit.v(TAG, "startRing " + mIsRing);
        if (mIsRing) {
            return;
        }
        mIsRing = true;
        // A missing AudioManager also reads as volume 0 and leads to vibration.
        if (getRingVolume() == 0) {
            startVibrate();
        } else {
            try {
                // If create fails and returns null, the next call throws inside this try; mIsRing
                // stays true, so further startRing calls return early until stopRing.
                mMediaPlayer = MediaPlayer.create(mContext, R.raw.crisp_ring);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopRing() {
        Logit.v(TAG, "stopRing" + mIsRing);
        if (!mIsRing) {
            return;
        }
        mIsRing = false;
        // Safe before any vibration because mVibrator stays null until startVibrate runs.
        stopVibrate();
        if (mMediaPlayer != null) {
            Logit.v(TAG, "mediaplay stop");
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public boolean isTimeTaskRing() {
        return mIsRing;
    }

    private int getRingVolume() {
        // 获取铃声音量
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int ring_mode = 0;
        if (audioManager != null) {
            ring_mode = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        }

        Logit.v(TAG, "the volume is " + ring_mode);
        return ring_mode;
    }

    private void startVibrate() {
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        Logit.v(TAG, "startVibrate " + mVibrator);
        if (mVibrator != null) {
            Logit.v(TAG, "start vibrate");
            mVibrator.vibrate(sVibratePattern, 0);
        }
    }

    private void stopVibrate() {
        Logit.v(TAG, "stopVibrate");
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }
}
