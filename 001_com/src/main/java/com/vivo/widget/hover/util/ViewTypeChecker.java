/*
 * Recognises container and button views by comparing the exact runtime class name against fixed
 * strings, so a subclass does not match. The exception is isBbkTitleView, which also accepts a
 * direct subclass of either BbkTitleView class. Each check first requires a ViewGroup, or an
 * ImageButton for isAppCompatImageButton, so null or any other view yields false.
 */
package com.vivo.widget.hover.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class ViewTypeChecker {
    public static boolean isTitleToolbar(View key) {
        if (key instanceof ViewGroup) {
            // Logs the class name on every call, but only while debug logging is on.
            HoverLog.logDebug("name = " + key.getClass().getName());
            return TextUtils.equals("com.vivo.widget.title.widget.VivoToolbar", key.getClass().getName());
        }
        return false;
    }

    public static boolean isVToolbarInternal(View key) {
        if (key instanceof ViewGroup) {
            return TextUtils.equals("androidx.appcompat.widget.VToolbarInternal", key.getClass().getName());
        }
        return false;
    }

    public static boolean isVActionMenuViewInternal(View key) {
        if (key instanceof ViewGroup) {
            return TextUtils.equals("androidx.appcompat.widget.VActionMenuViewInternal", key.getClass().getName());
        }
        return false;
    }

    public static boolean isActionMenuViewInternal(View key) {
        if (key instanceof ViewGroup) {
            return TextUtils.equals("androidx.appcompat.widget.ActionMenuViewInternal", key.getClass().getName());
        }
        return false;
    }

    public static boolean isBbkTitleView(View key) {
        boolean result = false;
        if (key instanceof ViewGroup) {
            String name = key.getClass().getName();
            String superName = null;
            // Only the immediate superclass is checked, so a subclass of a subclass is not
            // recognised.
            if (key.getClass().getSuperclass() != null) {
                superName = key.getClass().getSuperclass().getName();
            }
            if (TextUtils.equals("com.vivo.common.BbkTitleView", name)
                    || TextUtils.equals("com.vivo.vivotitleview.BbkTitleView", name)
                    || TextUtils.equals("com.vivo.common.BbkTitleView", superName)
                    || TextUtils.equals("com.vivo.vivotitleview.BbkTitleView", superName)) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isTorviRiaToolbar(View key) {
        if (key instanceof ViewGroup) {
            return TextUtils.equals("com.torviria.widget.sidenavigation.widget.VToolbar", key.getClass().getName());
        }
        return false;
    }

    public static boolean isVActionMenuViewLayout(View key) {
        if (key instanceof ViewGroup) {
            return TextUtils.equals("com.torviria.widget.sidenavigation.menu.VActionMenuViewLayout", key.getClass().getName());
        }
        return false;
    }

    public static boolean isAppCompatImageButton(View key) {
        if (key instanceof ImageButton) {
            // A subclass of AppCompatImageButton fails this exact-name test.
            return TextUtils.equals("androidx.appcompat.widget.AppCompatImageButton", key.getClass().getName());
        }
        return false;
    }
}
