package com.torviria.widget.vclickdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 点击的抽象动画效果
 */
abstract public class ClickEffect {

    /**
     * The owner of this ClickEffect.
     */
    protected ClickEffectDrawable owner;

    /**
     * Whether this ClickEffect has finished its exit animation.
     */
    protected boolean finished;

    /**
     * Uptime at which this ClickEffect was started.
     */
    protected long startTime;

    /**
     * Base for one press overlay: the owner supplies bounds and receives redraw requests.
     */
    public ClickEffect(ClickEffectDrawable owner) {
        this.owner = owner;
    }

    /**
     * Updates any internal properties affected by bounds.
     *
     * 如果不需要此操作，子类可以将其设置为空功能
     */
    public void refresh() {
        onUpdate();
    }

    /**
     * @return {@code true} if this ClickEffect has finished its exit animation
     * 如果结束了，返回true，不用再重绘了
     */
    public boolean isFinished() {
        // Once true, the owner drops this effect from its fading list on the next draw.
        return finished;
    }

    /**
     * Starts or updates the ClickEffect.
     *
     * @see #onUpdate()
     * 开始或更新ClickEffect。
     */
    public final void restart() {
        // Only calls onUpdate; timing and animation are reset by a subclass's start.
        onUpdate();
    }

    /**
     * @see ClickEffectDrawable#invalidateNow(boolean)
     * 请求更新
     */
    protected final void invalidateOwner() {
        owner.invalidateNow(false);
    }

    /**
     * Starts the ClickEffect.
     */
    public void start() {}


    public void drawEffect(Canvas canvas, Paint p) {}
    public void drawCornerEffect(Canvas canvas, Paint p, int radius,  boolean isTopLeft, boolean isTopRight, boolean isBottomLeft, boolean isBottomRight) {}

    /**
     * 结束ClickEffect。
     */
    public void finish() {}

    /**
     * 取消ClickEffect。
     */
    public void cancel2() {}

    /**
     *
     * Handles updates to the properties affecting the effect's shape or position.
     *
     */
    protected void onUpdate() {}
}
