/*
 * Plays the system's delete sound effect only when the system-wide switch for it is on. Both the
 * switch and the sound location are read from Settings.System. If the switch is absent it counts
 * as off, and any failure during playback is logged instead of thrown.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

public class GlobalDeleteRingUtils {

    private static boolean isDeleteSoundEnabled(Context context) {
        // Only a stored value of exactly 1 counts as enabled. An absent setting falls back to 0,
        // so a device without this setting never plays the sound.
        boolean flag = 1 == Settings.System.getInt(context.getContentResolver(),
                "vivo_delete_sounds_enabled", 0);
        return flag;
    }

    /**
     * 系统删除音效开关打开时，播放系统设置的删除音效
     */
    public static void playDeleteSound(Context context) {
        if (!isDeleteSoundEnabled(context.getApplicationContext())) {
            VHomeLog.logDebug("GlobalDeleteRingUtils", "playDeleteSound switch off!");
            return;
        }
        String soundPath = Settings.System.getString(context.getApplicationContext().getContentResolver(),
                "vivo_delete_sound_path");
        if (TextUtils.isEmpty(soundPath)) {
            VHomeLog.logDebug("GlobalDeleteRingUtils", "playDeleteSound soundPath null!");
            return;
        }
        // Parsing, ringtone lookup and playback share one try block. A malformed path, or a null
        // ringtone that makes play() throw, is logged rather than passed to the caller.
        try {
            Uri sound = Uri.parse(soundPath);
            Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), sound);
            r.play();
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable("GlobalDeleteRingUtils", "playDeleteSound, e : ", e);
        }

    }
}
