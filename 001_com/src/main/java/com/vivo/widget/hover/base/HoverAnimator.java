package com.vivo.widget.hover.base;

import com.vivo.widget.hover.view.TargetView;

/**
 * Receives one callback per pointer phase for a TargetView. The listener field stays null until
 * setListener is called.
 */
public abstract class HoverAnimator {
    protected AnimationListener listener;

    /**
     * Called when the pointer enters. 进入过程
     *
     * @param target The target view.
     */
    public abstract void onEnter(TargetView target);

    /**
     * Called when the pointer move.移动过程
     *
     * @param target     The target view.
     * @param deltaX     The delta of x axis.
     * @param deltaY     The delta of y axis.
     * @param touchX     The touch x.
     * @param touchY     The touch y.
     * @param offsetXPct The percent of offset of x axis.
     * @param offsetYPct The percent of offset of y axis.
     */
    public abstract void onMove(TargetView target, int deltaX, int deltaY, int touchX, int touchY,
                                float offsetXPct, float offsetYPct);

    /**
     * Called when the pointer out. 退出过程
     *
     * @param target The target view.
     */
    public abstract void onExit(TargetView target);

    /**
     * Called when finger touch down. 点中过程
     *
     * @param target The target view.
     */
    public abstract void onRelease(TargetView target);

    /**
     * Called when finger touch up. 弹起过程
     *
     * @param target The target view.
     */
    public abstract void onCancel(TargetView target);

    /**
     * Called when the pointer exits while the target is still pressed.
     *
     * @param target The target view.
     */
    public abstract void onFinish(TargetView target);

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public interface AnimationListener {
        void onFinished();

        default void onActionUp() {
        }
    }
}
