/*
 * Wraps one AnimCallback so a single animation run reports onStart at most once and onEnd at most
 * once, and ends itself on a main-thread timer if nothing else does. start sets the started flag
 * and schedules endRunnable, updateProgress starts the run if needed before forwarding progress,
 * and end sets the ended flag, cancels the timer and reports the end. The flags are never reset,
 * so each instance serves one run.
 */
package com.vivo.rxui.view.sideview;

import android.os.Handler;
import android.os.Looper;

import com.vivo.rxui.util.LogUtils2;

public class AnimateState {
    /**
     * 回调
     */
    public AnimCallback callback;

    /**
     * 动画时间
     */
    public int duration;

    /**
     * 动画是否开始
     */
    public boolean started = false;

    /**
     * 动画是否结束
     */
    public boolean ended = false;

    public AnimateState(AnimCallback callback, int duration) {
        this.callback = callback;
        this.duration = duration;
    }

    //----------------------------------------------------------------------------//

    /**
     * Handler对象
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    //----------------------------------------------------------------------------//

    /**
     * 更新动画
     *
     * @param value 进度
     */
    public void updateProgress(float value) {
        // The first progress frame can arrive before start has been called; starting here keeps
        // onStart ahead of every onProgress.
        if (!isStarted()) {
            LogUtils2.debugLog("AnimateCallBackState", "updateAnimation startAnimation");
            start();
        }

        if (callback != null) {
            callback.onProgress(value);
        }
    }

    /**
     * 是否开始
     *
     * @return true已开始，false未开始
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * 是否结束
     *
     * @return true已结束，false未结束
     */
    public boolean isEnded() {
        return ended;
    }

    /**
     * 开始
     */
    public void start() {
        LogUtils2.logCtrlDebug("AnimateCallBackState", "startAnimation : " + started);
        if (isStarted()) {
            return;
        }

        started = true;
        if (callback != null) {
            callback.onStart();
        }

        // Fallback end: if end is not called within duration plus 33 ms (483 ms for the 450 ms
        // duration SideAnimator passes), endRunnable calls it on the main thread.
        handler.postDelayed(endRunnable, duration + 33);
    }

    /**
     * 结束
     */
    public void end() {
        LogUtils2.logCtrlDebug("AnimateCallBackState", "endAnimation : " + ended);
        if (isEnded()) {
            return;
        }

        ended = true;
        // Removing the pending endRunnable stops the timer from running end again later; the ended
        // flag already blocks a second onEnd.
        clearDelayed();

        if (callback != null) {
            callback.onEnd();
        }
    }

    /**
     * 清除Delayed
     */
    public void clearDelayed() {
        LogUtils2.debugLog("AnimateCallBackState", "clear");
        handler.removeCallbacks(endRunnable);
    }

    //----------------------------------------------------------------------------//

    /**
     * 结束的Runnable
     */
    public Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils2.logCtrlDebug("AnimateCallBackState", "delayedEndAnimation run");
            end();
        }
    };
}
