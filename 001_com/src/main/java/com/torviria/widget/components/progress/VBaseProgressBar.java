package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Every method is a default no-op, so implementations override only what they support. Calls on an
 * implementation that overrides nothing have no effect.
 */
public interface VBaseProgressBar {
    /**
     * 设置进度条跟随系统颜色
     *
     * @param isFollow
     */
    @Deprecated
    default void enableFollowSystemColor(boolean isFollow) {
    }

    /**
     * 设置进度条跟随系统颜色
     *
     * @param isFollow
     */
    default void setFollowSystemColor(boolean isFollow) {
    }

    /**
     * 设置进度条轨道和进度的颜色
     *
     * @param trackColor:轨道的颜色
     * @param progressColor:进度的颜色
     * @param secondProgressColor:副进度的颜色
     */
    default void setProgressDrawableAlternative(int trackColor, int progressColor, int secondProgressColor) {

    }
    /**
     * 修改进度条宽度
     *
     * @param indicatorSize
     */
    default void setIndicatorSize(int indicatorSize){

    }
    /**
     * 修改进度条轨道厚度
     *
     * @param trackThickness(轨道粗细)
     */
    default void setTrackThickness(int trackThickness){

    }
    /**
     * 修改进度条轨道圆角
     *
     * @param trackCornerRadius(轨道圆角大小)
     */
    default void setTrackCornerRadius(int trackCornerRadius){

    }

    /**
     * 替换进度条Drawable
     *
     * @param drawable(替换Drawable)
     */
    default void setProgressBarDrawable(Drawable drawable){

    }

    /**
     * 替换进度条默认的轨道和进度颜色
     */
    default void setProgressDrawableAlternative(){

    }

    /**
     * 打开水平加载的动效
     *
     * @param duration
     */
    default void openRepeat(Context context, int duration) {
    }

    /**
     * 关闭水平加载的动效
     */
    default void closeRepeat() {
    }

    /**
     * @param loaingColor1:   渐变色采用的起始色
     * @param loaingColor2
     */
    default void setLoaingColor(int loaingColor1, int loaingColor2) {
    }

    /**
     * 获取中间loading的颜色
     */
    default int getmLoadingCircleColor() {
        // Without an override this is 0, which as a color int is fully transparent.
        return 0;
    }

    /**
     * @param indeterminate:替换后的ProgressBar的Indeterminate模式的Drawable
     */
    default void setIndeterminateDrawableAlternative(Drawable indeterminate) {
    }

    /**
     * 禁用或者打开夜间模式适配
     *
     * @param adaptNightMode
     */
    default void setAdaptNightMode(boolean adaptNightMode) {
    }
}
