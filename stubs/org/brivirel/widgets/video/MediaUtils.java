package org.brivirel.widgets.video;

import java.util.Locale;

/**
 * Stand-in for the quick-app engine's video helper (org.brivirel.widgets.video, not in the tree):
 * the play-time text of the video widgets.
 */
public class MediaUtils {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String stringForTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
