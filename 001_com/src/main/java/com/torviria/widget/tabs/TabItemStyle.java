/*
 * Describes a tab item's look: implementations must expose its text and icon views, while every
 * setter is a default no-op, so an implementation overrides only the settings it supports.
 */
package com.torviria.widget.tabs;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * tab 项样式的抽象
 */
public interface TabItemStyle {

    TextView getTextView();
    ImageView getIconView();

    /**
     * Calling any of these on an implementation that does not override them has no effect.
     */
    default void setAnimEnabled(boolean enable) {
    }

    default void setAnimType(int mode) {
    }

    default void setColors(ColorStateList colors) {
    }

    default void setFollowSystemColor(boolean value) {
    }

    default void setFollowNightSystemColor(boolean value) {

    }

    default void setAnimationDuration(int duration) {
    }

    default void setIndicatorColor(int color) {

    }

    default void setIndicatorHeight(int height) {

    }

    default void setIndicatorOffsetY(int offsetY) {

    }

    default void setTabLayoutArea(int currentLayoutArea) {

    }
}
