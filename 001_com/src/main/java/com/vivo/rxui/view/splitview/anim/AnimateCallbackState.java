/*
 * Tracks one animation run for a ResponseCallback, turning start, per-frame offset and end events
 * into onRefresh, onOffsetChanged and onReset calls, with onRefresh and onReset each delivered at
 * most once. Starting posts a fallback end to the worker handler for duration plus 100 ms. That
 * fallback hops back to the main looper to end the run if no explicit end has arrived, and ending
 * or releasing removes it. The started and ended flags only ever move from false to true, so one
 * instance covers a single run.
 */
package com.vivo.rxui.view.splitview.anim;

import android.os.Handler;
import android.os.Looper;

import com.vivo.rxui.thread.WorkerThreadHandler2;
import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.view.base.ResponseCallback;

/**
 * 动画状态自动控制类
 *
 */
public class AnimateCallbackState {
    public ResponseCallback view;
    public int duration;
    public boolean started = false;
    public boolean ended = false;

    public AnimateCallbackState(
            ResponseCallback view,
            int duration
    ) {
        this.view = view;
        this.duration = duration;
    }

    public void updateAnimation(float obj) {
        if (!isStarted()) {
            LogUtils2.debugLog("AnimateCallBackState", "updateAnimation startAnimation");
            // 大部分情况不会在这里调用，调用到这里可能开始动画的第一帧update没有执行，为了防止出现更多情况，这里重写多一个开始动画的操作
            startAnimation();
        }

        if (view != null) {
            view.onOffsetChanged(obj);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isEnded() {
        return ended;
    }

    /**
     * 执行动画回调
     */
    public void startAnimation() {
        LogUtils2.logCtrlDebug("AnimateCallBackState", "startAnimation : " + started);
        if (isStarted()) {
            return;
        }
        started = true;
        if (view != null) {
            view.onRefresh();
        }

        // With a 300 ms duration the fallback fires 400 ms after start, and endAnimation ignores
        // it if the run has already ended.
        WorkerThreadHandler2.getHandler().postDelayed(delayedEnd, duration + 100);
    }

    /**
     * 执行动画回调
     */
    public void endAnimation() {
        LogUtils2.logCtrlDebug("AnimateCallBackState", "endAnimation : " + ended);
        if (isEnded()) {
            return;
        }
        ended = true;
        // Drops the pending fallback so it is not left queued once the run has ended.
        clear();
        if (view != null) {
            view.onReset();
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable delayedEnd = new Runnable() {
        @Override
        public void run() {
            LogUtils2.logCtrlDebug("AnimateCallBackState", "delayedEndAnimation run");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    endAnimation();
                }
            });
        }
    };

    public void clear() {
        LogUtils2.logCtrlDebug("AnimateCallBackState", "clear");
        WorkerThreadHandler2.getHandler().removeCallbacks(delayedEnd);
    }

    public void release() {
        LogUtils2.debugLog("AnimateCallBackState", "release");
        // Releasing a run that has not ended still delivers onReset; a run that has ended only has
        // its fallback removed.
        if (!isEnded()) {
            endAnimation();
        } else {
            clear();
        }
    }
}
