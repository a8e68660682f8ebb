/*
 * Static checks of device and phone state that decide whether the voice assistant may start or be
 * shown, plus a few actions and stored flags around that decision. The checks cover the lock
 * screen, orientation, split-screen docking, a power-save system property, a children-mode
 * setting, active recording clients matched against black and white list resources, call state,
 * the top running task and a min-screen setting. joviIsAvailable combines the power-save, call,
 * children-mode, blacklisted-recording and min-screen checks into one answer. showUnsupportedToast
 * picks which refusal message to show. SPUtils holds the first-use and time-scene flags between
 * calls.
 */
package com.vivo.agentsdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.view.activities.VoiceRecognizeInteractionActivity;

import java.lang.reflect.Method;
import java.util.List;

import vivo.log.VivoLog;

/**
 * 用于给Vivo对Jovi语音交互的状态进行筛选
 */
public class SpecialStateUtil {

    private static final String TAG = "SpecialStateUtil";

    /**
     * Sentinel dock sides. getDockSide returns DOCKED_ERROR when reflection fails, and
     * isMultiWindowForN treats both values as not docked.
     */
    public static final int DOCKED_INVALID = -1;
    public static final int DOCKED_ERROR = -2;

    /**
     * User-facing text saying the task can continue once the device is unlocked.
     */
    public static final String NLG_SCREEN_LOCK = "解锁后就可以继续了";

    public static boolean isLockScreen(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, which includes a showing lock screen.
        boolean isLocked = keyguard.inKeyguardRestrictedInputMode();
        VivoLog.info(TAG, "isLockScreen: " + isLocked);
        return isLocked;
    }

    public static boolean isLandscape(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isMultiWindowForN() {
        int docked_side = getDockSide();
        VivoLog.info(TAG, "isMultiWindowForN: " + docked_side);
        // Any dock side other than the two sentinels counts as split-screen mode.
        return docked_side != DOCKED_ERROR && docked_side != DOCKED_INVALID;
    }

    /**
     * Reaches the window manager service through hidden platform methods and asks for the docked
     * stack side. Any missing class or method, or any failed invoke, is caught and leaves
     * DOCKED_ERROR.
     */
    private static int getDockSide() {
        int docked = DOCKED_ERROR;
        try {
            Class wmgclz = Class.forName("android.view.WindowManagerGlobal");
            Method met = wmgclz.getDeclaredMethod("getWindowManagerService");
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object iwms = met.invoke(wmgclz);
            Class iwmclz = iwms.getClass();
            // getDeclaredMethod looks only at the runtime class of the service object, so the
            // method must be declared on that class itself and not just inherited.
            Method getSide = iwmclz.getDeclaredMethod("getDockedStackSide");
            int docked_side = (int) getSide.invoke(iwms);
            docked = docked_side;
        } catch (Exception e) {
            e.printStackTrace();
            VivoLog.warn(TAG, "Failed to get dock side: " + e);
        }
        return docked;
    }

    /**
     * When the recognition activity is active, this starts the named launcher component, notifies
     * the agent with 0 and then blocks the calling thread for 1.2 seconds. The dismiss broadcast
     * is sent in every case; when the activity is active it goes out at least 1.2 seconds after
     * the launcher start.
     */
    public static void unlockScreen(Context mContext) {
        if (VoiceRecognizeInteractionActivity.isActive) {
            Intent mtIntent = new Intent();
            mtIntent.setComponent(new ComponentName("com.evmerel.launcher2", "com.evmerel.launcher2.Launcher"));
            EventDispatcher.getInstance().notifyAgent(0);
            mContext.startActivity(mtIntent);
            try {
                Thread.sleep(1200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mContext.sendBroadcast(new Intent("com.vivo.smartwake.dismiss"));
    }

    public static boolean isSuperPowerSave() {
        // Reads the property through the reflective wrapper, so a missing property or failed
        // reflection both give false.
        boolean result = SystemProperitesUtil.getBoolean("sys.super_power_save", false);
        if (result) {
            VivoLog.error(TAG, "[checkSuperPowerSave] result is true.");
        }
        return result;
    }

    public static boolean isChildrenMode(Context context) {
        // parseBoolean yields true only for the text "true" in any letter case; a missing setting
        // (null) or a value such as "1" gives false.
        boolean flag = Boolean.parseBoolean(Settings.System.getString(context.getContentResolver(), "vivo_children_mode_enable"));
        if (flag) {
            Logit.d(TAG, "isChildrenMode = true");
        }
        return flag;
    }

    public static boolean isOnRecording(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        List<AudioRecordingConfiguration> recordingConfigurations = audioManager.getActiveRecordingConfigurations();

        // Both the platform's active-recording list and AudioUtils must report recording; the
        // package names collected below only feed the log line.
        boolean isRecording = (recordingConfigurations != null && recordingConfigurations.size() > 0);
        boolean sysIsRecording = AudioUtils.checkRecordingState(context);
        String pkgs = "";
        if (isRecording) {
            for (AudioRecordingConfiguration config : recordingConfigurations) {
                String client = getRecordClient(config);
                // For clients "a" and "b" this builds " # a # b".
                pkgs += " # " + client;
            }
        }

        Logit.d(TAG, "Recording clients = " + pkgs + ", sysIsRecording " + sysIsRecording);

        return isRecording && sysIsRecording;
    }

    /**
     * 音频流是否在黑名单列表中
     */
    public static boolean isOnRecordingInBlackList(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        List<AudioRecordingConfiguration> recordingConfigurations = audioManager.getActiveRecordingConfigurations();

        // Returns true at the first client found in the black list; a null or empty list of
        // recordings gives false.
        if (recordingConfigurations != null && recordingConfigurations.size() > 0) {
            // 获取活动录音的客户端配置。返回一个正在录音的客户的列表
            for (AudioRecordingConfiguration config : recordingConfigurations) {
                String client = getRecordClient(config);
                if (isRecordBlackList(context, client)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads the client package name through a hidden method. A null config or any reflection
     * failure returns an empty string, and an empty name never matches either list.
     */
    private static String getRecordClient(AudioRecordingConfiguration config) {
        String client = "";
        if (config != null) {
            try {
                Method method = AudioRecordingConfiguration.class.getDeclaredMethod(
                        "getClientPackageName");
                client = (String) method.invoke(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return client;
    }

    /**
     * 是否有不在白名单列表中的录音客户端
     */
    public static boolean isOnRecordingIgnoreWhiteList(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        List<AudioRecordingConfiguration> configurations = audioManager.getActiveRecordingConfigurations();

        // A client whose name could not be read comes back as "", which isRecordWhiteList rejects.
        // For example, one active recording with an unreadable name makes this method return true.
        if (configurations != null && configurations.size() > 0) {
            // 获取活动录音的客户端配置。返回一个正在录音的客户的列表
            for (AudioRecordingConfiguration config : configurations) {
                String client = getRecordClient(config);
                if (!isRecordWhiteList(context, client)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against the resource array; an empty client name or an empty
     * array gives false.
     */
    private static boolean isRecordWhiteList(Context context, String client) {
        Resources resources = context.getResources();
        String[] recordWhiteList = resources.getStringArray(R.array.record_white_list);
        if (recordWhiteList != null && recordWhiteList.length > 0
                && (!TextUtils.isEmpty(client))) {
            Logit.d(TAG, "isRecordWhiteList pkg = " + client);
            for (String recordWhite : recordWhiteList) {
                if (client.equals(recordWhite)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isRecordBlackList(Context context, String client) {
        Resources resources = context.getResources();
        String[] recordBlackList = resources.getStringArray(R.array.record_black_list);
        if (recordBlackList != null && recordBlackList.length > 0
                && (!TextUtils.isEmpty(client))) {
            Logit.d(TAG, "isRecordBlackList pkg = " + client);
            for (String recordBlack : recordBlackList) {
                if (client.equals(recordBlack)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMusicActive(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // True while any app plays on the music stream, not only this app.
        boolean ret = audioManager.isMusicActive();
        return ret;
    }

    /**
     * 通话状态既非空闲也非响铃时为忙
     */
    public static boolean isPhoneBusy(Context context) {
        if (context == null) {
            Logit.d(TAG, "[isPhoneBusy] context is null.");
            return false;
        }
        TelephonyManager telePhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telePhone == null) {
            return false;
        }
        int state = telePhone.getCallState();
        // Busy means neither idle nor ringing; with the three standard call states this leaves
        // only off-hook.
        boolean ret =  (state != TelephonyManager.CALL_STATE_IDLE && state != TelephonyManager.CALL_STATE_RINGING);
        Logit.d(TAG, "[isPhoneBusy] state: " + state);
        return ret;
    }

    public static boolean isPhoneRinging(Context context) {

        if (context == null) {

            Logit.d(TAG, "[isPhoneRinging] context is null.");

            return false;

        }

        TelephonyManager telePhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telePhone == null) {
            return false;
        }

        int state = telePhone.getCallState();
        Logit.d(TAG, "[isPhoneRinging] state: " + state);

        return state == TelephonyManager.CALL_STATE_RINGING;

    }

    public static boolean isPhoneOffHook(Context context) {

        if (context == null) {

            Logit.d(TAG, "[isPhoneOffHook] context is null.");

            return false;

        }

        TelephonyManager telePhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telePhone == null) {
            return false;
        }

        int CallState = telePhone.getCallState();
        Logit.d(TAG, "[isPhoneOffHook] state: " + CallState);

        return CallState == TelephonyManager.CALL_STATE_OFFHOOK;
    }

    public static boolean isFirstTimeUse(Context context) {
        // The flag is stored as an Integer, and a missing key defaults to 1, so a fresh install
        // counts as first use until updateFirstTimeUseStatus stores 0.
        boolean ret = (Integer) SPUtils.get(context, "first_time_use", 1) == 1;
        if (ret) {
            Logit.d(TAG, "isFirstTimeUse = " + ret);
        }
        return ret;
    }

    public static boolean joviIsAvailable(Context context) {
        // The checks short-circuit left to right, so the first failing condition skips the later
        // settings, resource and audio queries. The lock screen and whitelist checks are not part
        // of this answer.
        boolean ret = !isSuperPowerSave() && !isPhoneBusy(context) && !isChildrenMode(context)
                && !isOnRecordingInBlackList(context) && !isMinScreen();
        Logit.d(TAG, "joviIsAvailable :" + ret);
        return ret;
    }

    public static void showUnsupportedToast(Context context) {
        //判断返回的文本
        int string = R.string.jovi_unsupported_scene_tip;
        // The microphone-specific tip replaces the generic one when AudioUtils asks for a forced
        // switch or a call is off-hook.
        if (AudioUtils.needForce2VQ(context) || isPhoneBusy(context)) {
            string = R.string.jovi_unsupported_scene_mic_tip;
        }
        ToastManager.showToast(context.getApplicationContext(),
                context.getResources().getString(string), Toast.LENGTH_LONG);
    }

    public static void updateFirstTimeUseStatus(Context context, boolean status) {
        // Stores 1 or 0 as an int, matching the Integer cast in isFirstTimeUse.
        SPUtils.putApply(context,
                "first_time_use",
                status ? 1 : 0);
    }

    public static boolean isMusicStream(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Same query as isMusicActive.
        return mAudioManager.isMusicActive();
    }

    public static boolean needShowJoviFloatView(Activity activity) {
        if (!isJoviShowInScreen()) {
            return false;
        }
        String[] values = AgentApplication.getAppContext().getResources().getStringArray(R.array.need_show_jovi_float_view_activity);
        // Matching is by substring of ComponentName.toString(), so a short entry matches every
        // component whose string contains it. A null activity never matches, so the method returns
        // false.
        for (String value : values) {
            if (activity != null && activity.getComponentName().toString().contains(value)) {
                Logit.d(TAG, "true");
                return true;
            }
        }
        Logit.d(TAG, "false");

        return false;

    }

    public static boolean isJoviShowInScreen() {
        //判断界面
        ActivityManager manager = (ActivityManager) AgentApplication.
                getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first of at most one task is read; an empty task list would throw
        // IndexOutOfBoundsException here.
        ComponentName topActivity = manager.getRunningTasks(1).get(0).topActivity;
        Logit.d(TAG, "topActivity = " + topActivity.getPackageName());
        // Only a top task in the package named here counts as the assistant being on screen.
        if (!"com.vivo.agent".equals(topActivity.getPackageName())) {
            return false;
        }
        return true;
    }

    public static void writeTimeSceneTaskFlag() {
        SPUtils.putApply(AgentApplication.getAppContext(),
                "time_scene_create", true);
    }

    /**
     * 检查定时任务状态
     */
    public static boolean getTimeSceneTaskFlag() {
        // A missing key defaults to false; only writeTimeSceneTaskFlag ever stores a value, and it
        // stores true.
        boolean timeSceneTaskCreate = (boolean) SPUtils.get(AgentApplication
                .getAppContext(), "time_scene_create", false);
        return timeSceneTaskCreate;
    }

    public static boolean isMinScreen() {
        // A missing setting reads as 0, which means off; any non-zero value means on.
        return Settings.System.getInt(AgentApplication.getAppContext().getContentResolver(),
                "minscreen_state_switch", 0) != 0;
    }

}
