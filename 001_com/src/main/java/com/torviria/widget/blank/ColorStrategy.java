package com.torviria.widget.blank;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Whether the app's colors follow the system's night mode (the app's own switch).
 */
public class ColorStrategy {

    public static boolean isFollowSystem() {
        int mode = AppCompatDelegate.getDefaultNightMode();
        return mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM || mode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED;
    }
}
