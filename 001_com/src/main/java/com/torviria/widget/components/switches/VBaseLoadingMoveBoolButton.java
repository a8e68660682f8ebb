/*
 * Declares the operations of a loading-capable switch and gives every method an empty default, so
 * an implementing class overrides only what it supports and the rest do nothing. The defaults are
 * fixed values: the three getters return null, isEnabled, isLoading and both setLoadingType forms
 * return false, and isChecked returns true.
 */
package com.torviria.widget.components.switches;

import android.content.res.ColorStateList;
import android.view.View;

import com.torviria.widget.components.progress.VProgressBar;

public interface VBaseLoadingMoveBoolButton {

    //直接设置开关状态
    default void setCheckedDirectly(boolean addAni) {

    }

    //设置回调类型
    default void setCallbackType(int callbackType) {

    }

    //移除动画动效
    default void removeAnimation() {

    }

    //设置兼容的状态改变监听
    default void setCompatCheckedChangedListener(VLoadingMoveBoolButton.CompatCheckedChangedListener listener) {
    }

    //统一监听方法
    default void setComptCheckedChangedListener(VLoadingMoveBoolButton.ComptCheckedChangedListener listener) {

    }

    default void setCheckedCallBack(boolean checkedCallBack) {

    }

    default void setNotWait(boolean notWait) {

    }

    //设置等待的监听
    default void setOnWaitListener(Object listener) {

    }

    //使用系统颜色
    default void setColorFromSystem() {

    }

    //打开loading加载特效
    default void startLoading() {

    }

    //设置loading类型
    default boolean setLoadingType(int type) {
        // Reports no change for an implementer that does not override it.
        return false;
    }

    //设置loading类型
    default boolean setLoadingType(int type, int color) {
        return false;
    }

    //设置状态改变监听
    default void setOnBBKCheckedChangeListener(Object listener) {

    }

    //是否跟随系统颜色
    @Deprecated
    default void enableFollowSystemColor(boolean enable) {

    }

    //设置开关颜色
    default void setSwitchColors(ColorStateList colorPrimary, ColorStateList colorPrimaryDark, ColorStateList colorWaiting, ColorStateList clearsIconBackgroundTint, ColorStateList colorAccent, ColorStateList trackColor) {

    }

    //跟随系统主题色
    default void setFollowSystemColor(boolean followSystemColor) {

    }

    //设置开关的状态
    default void setChecked(boolean checked) {

    }

    //切换开关状态
    default void toggle() {

    }

    //获取开关的状态
    default boolean isChecked() {
        // The default is checked rather than unchecked, so an implementer that skips isChecked
        // appears switched on.
        return true;
    }

    //设置开关是否可用
    default void setEnabled(boolean enabled) {

    }

    //获取开关是否可用
    default boolean isEnabled() {
        // An implementer that does not override this reads as disabled, even though setEnabled is
        // also a no-op.
        return false;
    }

    //是否正在播放加载动画
    default boolean isLoading() {
        return false;
    }

    //关闭loading加载特效
    default void endLoading() {

    }

    //立刻关闭loading加载动画特效
    default void endLoadingDirectly() {

    }

    //立刻打开loading加载动画特效
    default void startLoadingDirectly() {

    }


    //无障碍状态播报
    default void setAnnounceStatusForAccessibility(boolean announce) {

    }

    //获取进度条
    default VProgressBar getProgressBar() {
        // Returns null until overridden, like the two getters below, so callers must handle a
        // missing view.
        return null;
    }

    //获取开关控件
    default VMoveBoolButton getMoveBoolButton() {
        return null;
    }

    //获取兼容的开关控件
    default View getCompatibleMoveBoolButton() {
        return null;
    }
}
