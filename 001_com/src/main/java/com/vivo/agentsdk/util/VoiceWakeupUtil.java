/*
 * Reads and writes voice-wakeup and find-phone settings stored as integers in Settings.System. It
 * also sends start and stop commands to a wakeup service in another package by explicit component.
 * Switches are written as 1 or 0, and readers treat only 1 as on. When the wakeup switch is unset,
 * a trained voiceprint counts as on and the switch is written to match. A static timestamp set by
 * wakeup is used by wakeupSpentTime to report elapsed milliseconds.
 */
package com.vivo.agentsdk.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;

public class VoiceWakeupUtil {

    private static final String TAG = "VoiceWakeupUtil";

    public static final String KEY_NEED_USER_RETRAINING =
            "vivo_jovi_smart_voice_need_user_retraining";

    public static final String KEY_TRAIN_LAUNCH_TYPE = "launchType";

    public static final String VOICE_WAKEUP_PKGNAME = "com.vivo.voicewakeup";
    public static final String TRAINING_ACTIVITY_CLS =
            "com.vivo.voicewakeup.activities.VoiceprintTrainingActivity";

    /**
     * Command values sent under CMD_KEY; this class itself only sends CMD_START and CMD_STOP.
     */
    public static final int CMD_BASE = 0;
    public static final int CMD_START = 1;
    public static final int CMD_STOP = 2;
    public static final int CMD_RE_START = 3;

    public static String CMD_KEY = "wakeup_cmd";

    public static final String KEY_SETTINGS_FINDPHONE_SWITCH_STATUS =
            "smart_voice_findphone_switch";
    public static final String KEY_SETTINGS_FINDPHONE_COMMAND_ISTRAINED =
            "smart_voice_findphone_trained";

    public static final String KEY_WAKEUP_TIME = "key_wakeup_time";

    public static final int TRAIN_TYPE_LIST = 0;
    public static final int TRAIN_TYPE_SPECIFIC = 1;
    public static final int TRAIN_TYPE_FIND_PHONE = 2;

    public static final String VOICE_WAKEUP_SWITCH = "voicewakeup_switch";
    private static final String VOICE_WAKEUP_SERVICE_CLS =
            "com.vivo.voicewakeup.services.SoundTriggerWrapperService";

    public static final String WAKEUP_DISPLAY_NAME = "display_wakeup_word";
    private static final String KEY_WAKEUP_TYPE = "wakeup_word_type";
    public static final String WAKEUP_VOICEPRINT_TRAINED =
            "com_vivo_agent_wakeup_voiceprint_trained";

    /**
     * Valid wakeup-word types; setWakeupWordType maps anything outside 0 to 2 onto 0.
     */
    public static final int WAKEUPWARD_TYPE_DEFAULT_V = 0;
    public static final int WAKEUPWARD_TYPE_DEFAULT_J = 1;
    public static final int WAKEUPWARD_TYPE_CUSTOMIZE = 2;

    //唤醒启动unix时间戳 ms
    private static long wakeupTime = -1;


    /**
     * Stopping also goes through startService, with CMD_STOP in the extra, so the target service
     * interprets the command itself.
     */
    public static void startVoiceWakeupService() {
        Intent intent = new Intent();
        intent.setComponent(
                new ComponentName(VOICE_WAKEUP_PKGNAME, VOICE_WAKEUP_SERVICE_CLS));
        intent.putExtra(CMD_KEY, CMD_START);
        AgentApplication.getAppContext().startService(intent);
    }

    public static void stopVoiceWakeupService() {
        Intent intent = new Intent();
        intent.setComponent(
                new ComponentName(VOICE_WAKEUP_PKGNAME, VOICE_WAKEUP_SERVICE_CLS));
        intent.putExtra(CMD_KEY, CMD_STOP);
        AgentApplication.getAppContext().startService(intent);
    }

    /**
     * Writing Settings.System needs the settings-write permission; unlike
     * updateNeedUserRetraining, no exception is caught here.
     */
    public static void switchVoiceWakeup(boolean isOpen) {
        Logit.d(TAG, "switchVoiceWakeup isOpen " + isOpen);
        Settings.System.putInt(AgentApplication.getAppContext().getContentResolver(),
                VoiceWakeupUtil.VOICE_WAKEUP_SWITCH,
                isOpen ? 1 : 0);
    }

    public static void switchFindPhone(boolean isOpen) {
        Logit.d(TAG, "switchFindPhone isOpen " + isOpen);
        Settings.System.putInt(AgentApplication.getAppContext().getContentResolver(),
                VoiceWakeupUtil.KEY_SETTINGS_FINDPHONE_SWITCH_STATUS,
                isOpen ? 1 : 0);
    }

    /**
     * An unset key reads as -1 and, like 0, counts as off.
     */
    public static boolean findPhoneIsOpen() {
        int status = Settings.System.getInt(AgentApplication.getAppContext().getContentResolver(),
                KEY_SETTINGS_FINDPHONE_SWITCH_STATUS,
                -1);
        boolean isOpen = false;
        if (status == 1) {
            isOpen = true;
        }
        Logit.d(TAG, "findPhoneIsOpen isOpen " + isOpen + ", status " + status);
        return isOpen;
    }

    /**
     * Three cases: 1 gives true; -1 (never written) with a trained voiceprint gives true and
     * writes 1, so later calls take the first branch; any other value, 0 included, gives false
     * even when a voiceprint is trained.
     */
    public static boolean voiceWakeupIsOpen() {
        int status = Settings.System.getInt(AgentApplication.getAppContext().getContentResolver(),
                VoiceWakeupUtil.VOICE_WAKEUP_SWITCH,
                -1);
        boolean isOpen = false;
        if (status == 1) {
            isOpen = true;
        } else if (status == -1 && voiceprintIsTrained()) {
            isOpen = true;
            switchVoiceWakeup(true);
        }
        Logit.d(TAG, "switchVoiceWakeup isOpen " + isOpen + ", status " + status);
        return isOpen;
    }

    public static void setWakeupWordType(int wakeupType) {
        // For example, a type of 5 or -1 is stored as 0.
        if (wakeupType < 0 || wakeupType > 2) {
            wakeupType = 0;
        }
        Settings.System.putInt(AgentApplication.getAppContext().getContentResolver(),
                KEY_WAKEUP_TYPE,
                wakeupType);
        Logit.i(TAG, "setWakeupWordType " + wakeupType);
    }

    /**
     * Returns the stored value without range checks, and 0 when it has never been written.
     */
    public static int getWakeupWordType() {
        int status = Settings.System.getInt(AgentApplication.getAppContext().getContentResolver(),
                KEY_WAKEUP_TYPE,
                0);
        Logit.i(TAG, "getWakeupWordType " + status);
        return status;
    }

    /**
     * Settings.System.getString returns null when the key is absent, so callers must handle null.
     */
    public static String getWakeupWordDisplayName() {
        String wakeupDisplayName = Settings.System.getString(
                AgentApplication.getAppContext().getContentResolver(),
                WAKEUP_DISPLAY_NAME);
        return wakeupDisplayName;
    }

    public static boolean voiceprintIsTrained() {
        ContentResolver contentResolver = AgentApplication.getAppContext().getContentResolver();
        int status = Settings.System.getInt(contentResolver,
                WAKEUP_VOICEPRINT_TRAINED,
                0);
        boolean isOpen = false;
        if (status == 1) {
            isOpen = true;
        }
        Logit.i(TAG, "voiceprintIsTrained = " + isOpen);
        return isOpen;
    }

    public static boolean findPhoneIsTrained() {
        ContentResolver contentResolver = AgentApplication.getAppContext().getContentResolver();
        int status = Settings.System.getInt(contentResolver,
                KEY_SETTINGS_FINDPHONE_COMMAND_ISTRAINED,
                0);
        boolean isTrained = false;
        if (status == 1) {
            isTrained = true;
        }
        Logit.i(TAG, "findPhoneIsTrained = " + isTrained);
        return isTrained;
    }

    /**
     * Uses the caller's context instead of the application context; an unset value (-1) means no
     * retraining is needed.
     */
    public static boolean needUserRetraining(Context context) {
        int status = Settings.System.getInt(context.getContentResolver(),
                VoiceWakeupUtil.KEY_NEED_USER_RETRAINING, -1);
        Logit.d(TAG, "needUserRetraining status is " + status);
        return status == 1;
    }

    public static void updateNeedUserRetraining(Context context, boolean need) {
        // Failures of the write are printed and swallowed, and the log line below still runs.
        try {
            Settings.System.putInt(context.getContentResolver(),
                    VoiceWakeupUtil.KEY_NEED_USER_RETRAINING, need ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logit.d(TAG, "needUserRetraining need is " + need);
    }

    public static void wakeup(long ts) {
        wakeupTime = ts;
    }

    /**
     * -1 means no wakeup recorded and is returned as is. Otherwise elapsed time is computed:
     * wakeup(1000) read at 1500 ms returns 500. A timestamp of -1 passed to wakeup is
     * indistinguishable from unset.
     */
    public static long wakeupSpentTime() {
        if (wakeupTime == -1) {
            return wakeupTime;
        } else {
            return System.currentTimeMillis() - wakeupTime;
        }
    }

    /**
     * Returns an empty string for a null context, a null array or a position outside the array.
     * With three display names, position 3 gives "" and position 2 gives the last name.
     */
    public static String getStandardWordDisplayName(Context context, int standardWordPosition) {
        if (context == null) {
            return "";
        }
        String[] standardWordDisplayList =
                context.getResources().getStringArray(
                        R.array.standard_wakeup_words_displays);
        if (standardWordDisplayList == null) {
            return "";
        }
        if (standardWordPosition < 0 || standardWordPosition >= standardWordDisplayList.length) {
            return "";
        }

        return standardWordDisplayList[standardWordPosition];
    }

    /**
     * Find-phone is supported only when the system property is exactly 1; an absent property
     * defaults to 0.
     */
    public static boolean findPhoneSupport() {
        int findPhoneSupport = SystemProperitesUtil
                .getInt("persist.knowles.findphone.support", 0);
        return findPhoneSupport == 1;
    }
}
