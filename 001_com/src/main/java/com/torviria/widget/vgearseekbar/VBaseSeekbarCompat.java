/*
 * Declares the optional capabilities of a tick-based seek bar: tick marks and levels, progress, a
 * bubble toast whose text comes from a listener, thumb and progress colors, talkback and anchor
 * settings. Every method has a default body that does nothing or returns 0 or null, so an
 * implementation overrides only what it supports. Callers cannot tell an unsupported getter from a
 * real zero or null result.
 */
package com.torviria.widget.vgearseekbar;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.List;

public interface VBaseSeekbarCompat {
    default void setShowTickMark(boolean isShow) {
    }

    default void setTickCount(int tickCount) {
    }

    default void setTickProgress(int[] tick) {
    }

    default void setToastRightPadding(int padding) {
    }

    default void setToastLeftPadding(int padding) {

    }

    default void setToastListener(OnToastListener onToastListener) {
    }


    /**
     * Overload of the method above taking an OnCommonToastListener instead; by default neither
     * stores its listener, so no toast text is supplied.
     */
    default void setToastListener(OnCommonToastListener onToastListener) {

    }

    default void setContinuous(boolean isContinuous) {
    }

    /**
     * Deprecated; setFollowSystemColor takes the same boolean.
     */
    @Deprecated
    default void enableFollowSystemColor(boolean isFollowSystemColor) {
    }

    default void setFollowSystemColor(boolean isFollowSystemColor){
    }

    default void setFollowSystemCallback(boolean isFollowSystemCallback) {
    }

    /**
     * Returns 0 unless overridden, which reads the same as the first tick level.
     */
    default int getCurrentTickLevel() {
        return 0;
    }

    default void setCurrentTickLevel(int i) {

    }

    /**
     * The isAnim flag is ignored along with the level by this default.
     */
    default void setCurrentTickLevel(int i, boolean isAnim) {

    }

    default int getProgress() {
        return 0;
    }

    default void setProgress(int i) {

    }

    default int getTickCount() {
        return 0;
    }

    default void setThumb(Drawable drawable) {
    }

    default void setTickMark(Drawable drawable) {
    }

    default void enableToast(boolean enable) {
    }

    default void enableStick(boolean enable) {
    }

    default void dismissToast() {
    }

    default void setTickContentDes(List<String> names) {
    }

    default void setSeekbarTalkbackCallback(TalkbackCallback callback) {
    }

    /**
     * Null by default, so callers must check before using the bar.
     */
    default ProgressBar getProgressBar() {
        return null;
    }

    default int getThumbOffset() {
        return 0;
    }

    default void setThumbOffset(int offset) {
    }

    default void enableStrengthRound(boolean isEnable) {
    }

    default void setProgressColor(int bgColor,int secondColor,int progressColor) {
    }

    default void setProgressColorInt(int bgColor,int secondColor,int progressColor) {
    }



    default void setThumbColor(int color) {
    }

    default void setThumbColorInt(int color) {
    }

    default void setThumbColor(int thumbColor,int haloColor) {
    }

    default void setThumbColorInt(int thumbColor, int haloColor) {
    }

    /**
     * Null when not overridden, even after setThumb was called.
     */
    default Drawable getThumb() {
        return null;
    }

    default void setThumbAllColor(int thumbColor,int outColor,int haloColor){}
    default void setThumbAllColorInt(int thumbColor, int outColor, int haloColor){}

    default void setThumbAllColor(int thumbColor,int haloColor){}
    default void setThumbAllColorInt(int thumbColor, int haloColor){}


    default void setVigourStyle(boolean value) {

    }

    default void enableClickAnim(boolean isEnable){

    }

    default void enableVibrator(boolean enableVibrator) {

    }

    default void setToastColor(int color) {

    }

    default void setToastTextColor(int color) {

    }

    default void setCustomAnchor(ViewGroup viewGroup,boolean isInClipParent){

    }

    default void setCustomAnchor(ViewGroup viewGroup){

    }

    /**
     * The default drops the listener, so no change callbacks arrive unless an implementation keeps
     * it.
     */
    default void setOnSeekBarChangeListener(OnCommonSeekBarChangeListener changeListener){

    }
}
