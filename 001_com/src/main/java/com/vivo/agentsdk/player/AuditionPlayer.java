/*
 * Plays raw resources through one MediaPlayer and reports start and end to an optional
 * AuditionListener. Each play first stops any current sound, resets the player, and prepares the
 * new resource synchronously before starting it. The isInit flag records whether the player
 * currently holds a source, so stop only asks isPlaying after a source was set. Error and
 * completion both end in onEnd, and after release the null player makes play a no-op.
 */
package com.vivo.agentsdk.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.vivo.agentsdk.util.FileUtil;

public class AuditionPlayer {

    private Context mCtx;
    private MediaPlayer mPlayer;
    /**
     * True from reset until a failed prepare or release; stop checks it before querying isPlaying.
     */
    private volatile boolean isInit = false;
    private AuditionListener auditionListener;

    public AuditionPlayer(Context ctx) {
        mCtx = ctx;
        mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(onErrorListener);
        mPlayer.setOnCompletionListener(onCompletionListener);
    }

    public void setAuditionListener(AuditionListener auditionListener) {
        this.auditionListener = auditionListener;
    }

    public void play(int id) {
        if (mPlayer != null) {
            // Stopping first fires onEnd for a sound still playing, so the listener sees the old
            // sound end before the new one begins.
            stop();
            mPlayer.reset();
            isInit = true;
            AssetFileDescriptor afd = null;
            try {
                afd = mCtx.getResources().openRawResourceFd(id);
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // prepare blocks the caller until the resource is ready; onBegin fires only after
                // it succeeds, just before start.
                mPlayer.prepare();
                if (auditionListener != null) {
                    auditionListener.onBegin(id);
                }
                mPlayer.start();
            } catch (Exception e) {
                // A bad id or prepare failure clears isInit so later stop calls skip isPlaying; no
                // listener callback fires in this case.
                isInit = false;
                e.printStackTrace();
            } finally {
                // The descriptor is handed to close on every path, including when
                // openRawResourceFd threw and afd is still null.
                FileUtil.close(afd);
            }
        }
    }

    /**
     * 停止播放，建议一个AuditionPlayer只播放一个资源
     */
    public void stop() {
        try {
            // onEnd fires only when something was actually playing, so stopping an idle player
            // stays silent.
            if (isInit && mPlayer.isPlaying()) {
                mPlayer.stop();
                if (auditionListener != null) {
                    auditionListener.onEnd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        stop();
        auditionListener = null;
        mPlayer.release();
        isInit = false;
        mPlayer = null;
        mCtx = null;
    }


    MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Reset returns the player to idle; returning true marks the error handled, so the
            // completion listener is not also invoked.
            mp.reset();
            if (auditionListener != null) {
                auditionListener.onEnd();
            }
            return true;
        }
    };
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (auditionListener != null) {
                auditionListener.onEnd();
            }
        }
    };
}
