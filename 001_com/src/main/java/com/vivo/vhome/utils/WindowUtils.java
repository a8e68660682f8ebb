package com.vivo.vhome.utils;

import android.view.Window;

/**
 * The app's window style for a screen or a dialog: dark system bar icons outside night mode.
 */
public class WindowUtils {

    public static void applyWindowStyle(Window window) {
        DimenUtils.setupWindow(window);
    }
}
