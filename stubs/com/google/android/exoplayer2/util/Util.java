package com.google.android.exoplayer2.util;

// Stand-in for ExoPlayer's Util (com.google.android.exoplayer:exoplayer-core), which is served only by
// Google's Maven repository, out of this build's reach: the user-agent helper the player config calls and the duration and
// buffer-size helpers of the load control.

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.exoplayer2.C;

public final class Util {
    private static final String LIBRARY_VERSION = "2.9.6";

    private static final int AUDIO_BUFFER_SIZE = 54 * C.DEFAULT_BUFFER_SEGMENT_SIZE;
    private static final int VIDEO_BUFFER_SIZE = 200 * C.DEFAULT_BUFFER_SEGMENT_SIZE;
    private static final int SMALL_BUFFER_SIZE = 2 * C.DEFAULT_BUFFER_SEGMENT_SIZE;

    private Util() {
    }

    public static long getMediaDurationForPlayoutDuration(long playoutDuration, float speed) {
        return speed == 1f ? playoutDuration : Math.round((double) playoutDuration * speed);
    }

    public static long getPlayoutDurationForMediaDuration(long mediaDuration, float speed) {
        return speed == 1f ? mediaDuration : Math.round((double) mediaDuration / speed);
    }

    public static int getDefaultBufferSize(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_DEFAULT:
                return VIDEO_BUFFER_SIZE + AUDIO_BUFFER_SIZE + SMALL_BUFFER_SIZE;
            case C.TRACK_TYPE_AUDIO:
                return AUDIO_BUFFER_SIZE;
            case C.TRACK_TYPE_VIDEO:
                return VIDEO_BUFFER_SIZE;
            case C.TRACK_TYPE_TEXT:
            case C.TRACK_TYPE_METADATA:
            case C.TRACK_TYPE_CAMERA_MOTION:
                return SMALL_BUFFER_SIZE;
            case C.TRACK_TYPE_NONE:
                return 0;
            default:
                throw new IllegalStateException();
        }
    }

    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/" + LIBRARY_VERSION;
    }
}
