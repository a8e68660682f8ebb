/*
 * Reads and changes device settings for the agent's setting actions: voice switches, screen
 * brightness, Bluetooth, Wi-Fi, ringer and vibration, airplane mode, location, roaming, power
 * mode, per-app mobile data blocking and a TTS update flag. Most methods write straight into
 * Settings.System, Secure or Global, often copying the value into shared preferences as well. Some
 * then send a broadcast, or start an activity or service, so other components see the change. A
 * single lazily created instance holds the Bluetooth adapter and fills the static context, which
 * the static helpers also use, so getInstance must have run before them. Some flows span calls:
 * requestInstall stores the package that operateInstall later opens, and the two network
 * permission methods share the last package name.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.SelectCardData;
import com.vivo.agentsdk.model.carddata.SettingsSwitchCardData;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.speech.RequestSlot;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.AppStoreUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.SPUtils;
import com.vivo.agentsdk.util.VivoPolicyUtil;
import com.vivo.agentsdk.util.VoiceWakeupUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import vivo.log.Logger;

public class SettingsUtil {
    private static final String TAG = "SettingsUtil";
    /**
     * Created by the first getInstance call and reused by every later one.
     */
    private static SettingsUtil mInstance;
    private BluetoothAdapter mAdapter;
    /**
     * Static although the constructor sets it, so static members that read it, such as openRoaming
     * and putForbAikey, see null until an instance has been built.
     */
    private static Context mContext;
    /**
     * Settings.System key for automatic brightness, set once in the constructor and read only by
     * setAutoLuminance.
     */
    private final String SYSTEM_KEY;
    public static final int PRIORITY_INTERRUPTIONS_OPEN_STATE = 1;
    public static final String PRIORITY_INTERRUPTIONS_STATE = "priority_interruptions_state";
    private static final String ACTION_BRIGHTNESS_CHANGED = "android.intent.action.BRIGHTNESS_CHANGED";
    private static final int POWER_NORMAL_MODE = 1000;
    private static final int POWER_LOW_POWER_MODE = 1001;
    public static final String DATA_REJECT_3G_UIDS = "firewall_reject_3g_uids";
    /**
     * Last phone id passed to openRoaming, reused when that method gets -10; it is 0 until the
     * first other id arrives.
     */
    private static int mLastSubid;
    public static final int TETHERING_WIFI = 0;
    /**
     * Package chosen by the latest requestInstall call and handed to the store by operateInstall;
     * it is null until requestInstall runs.
     */
    private static String installApk;
    /**
     * OpenMuteSwitch and switchVibration set this to true before they change the ringer; nothing
     * in this class sets it back to false.
     */
    public static boolean noNeedResetAudio;
    /**
     * Last non-empty package name given to closeNetPermission or openNetPermission, used when
     * either one is called with an empty name.
     */
    private String mConnectPackageName;
    public static final String PREF_KEY_FORBIDEN_AIKEY = "forbiden_aikey_when_land";
    public static final String PREF_KEY_REMIND_FORBIDEN_AIKEY = "remind_forbiden_aikey";

    public SettingsUtil() {
        SYSTEM_KEY = "screen_brightness_mode";
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        // Every new instance overwrites the static context, so it always holds the application
        // context.
        mContext = AgentApplication.getAppContext();
    }

    /**
     * Because the constructor also sets the static context, the first call here is what makes the
     * static helpers usable.
     */
    public static SettingsUtil getInstance() {
        if (null == mInstance)
            mInstance = new SettingsUtil();
        return mInstance;
    }

    // 15: voice broadcast, 16: voice wakeup, 17: jovi key input, 19: forbid AI key in landscape
    public boolean getSettingsBtn(int id) {
        // Starts empty so that an id with no case, or a setting that is absent or holds any other
        // text, falls through to the final true; only the exact text "close" gives false. Example:
        // id 17 with the setting unset returns true, and id 20 logs and returns true.
        String settingState = "";
        switch (id) {
            case 19:
                // Id 19 is read from preferences only, with a default of true, and skips the
                // open/close comparison below.
                return (boolean) SPUtils.get(mContext, PREF_KEY_FORBIDEN_AIKEY, true);
            case 16:
                // Turns the wakeup state into the same open/close text that the settings keys use.
                settingState = VoiceWakeupUtil.voiceWakeupIsOpen() ?
                        "open" : "close";
                break;
            case 17:
                settingState = Settings.System.getString(mContext.getContentResolver(),
                        "jovi_key_input");
                break;
            case 15:
                settingState = Settings.System.getString(mContext.getContentResolver(),
                        "voice_broadcast");
                break;
            default:
                Logit.i(TAG,"updateSwitchStatus cardType is other card");
                break;
        }

        if ("open".equals(settingState)) {
            return true;
        } else if ("close".equals(settingState)) {
            return false;
        }

        return true;
    }

    public void putBroadcastBtn(boolean isOpen) {
        // Applies the switch to the speech engine first, then stores it twice: as a boolean in
        // preferences and as open/close text in the system setting that getSettingsBtn(15) reads.
        SmartVoiceEngine.getInstance().setTtsEnable(isOpen);
        SPUtils.putCommit(mContext, "voice_broadcast", isOpen);
        if (isOpen) {
            Settings.System.putString(mContext.getContentResolver(),
                    "voice_broadcast", "open");
        } else {
            Settings.System.putString(mContext.getContentResolver(),
                    "voice_broadcast", "close");
        }
    }

    public void putWakeupBtn(boolean isOpen) {
        // Only the preference is stored here and the switch itself is left to VoiceWakeupUtil;
        // getSettingsBtn(16) reads the state from VoiceWakeupUtil, not from this preference.
        SPUtils.putCommit(mContext, "voice_wakeup", isOpen);
        VoiceWakeupUtil.switchVoiceWakeup(isOpen);
    }

    public void putIntelligentDicBtn(boolean isOpen) {
        // Uses the same two-place storage as putBroadcastBtn; getSettingsBtn(17) reads the system
        // setting copy.
        SPUtils.putCommit(mContext, "jovi_key_input", isOpen);
        if (isOpen) {
            Settings.System.putString(mContext.getContentResolver(),
                    "jovi_key_input", "open");
        } else {
            Settings.System.putString(mContext.getContentResolver(),
                    "jovi_key_input", "close");
        }
    }

    // Queries the vendor face detect framework through reflection
    public boolean hasFaceId() {
        // Stays false if the class or either method cannot be found or invoked, because every
        // exception is logged and swallowed.
        boolean isHasFaceId = false;
        try {
            Class<?> fint = Class.
                    forName("com.vivo.framework.facedetect.FaceDetectManager");
            Method getInstance = fint.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            // getInstance is static, so it is invoked with a null receiver.
            Object qpManager = getInstance.invoke(null);
            Method hasFaceID = fint.getDeclaredMethod("hasFaceID");
            hasFaceID.setAccessible(true);
            isHasFaceId = (boolean) hasFaceID.invoke(qpManager);
            Logger.log(TAG, "hasFaceId: " + isHasFaceId);
        } catch (Exception e) {
            Logger.log(TAG, "hasFaceId: " + e);
            e.printStackTrace();
        }
        return isHasFaceId;
    }

    public boolean hasEnrolledFingerprints(Context context) {
        FingerprintManager mFingerprintManager = (FingerprintManager) context
                .getSystemService(Context.FINGERPRINT_SERVICE);
        // Below API 23 the manager is not queried and the result is false.
        if (Build.VERSION.SDK_INT >= 23)
            return mFingerprintManager.hasEnrolledFingerprints();
        return false;

    }

    public void setLuminance(int brightness) {
        // Clamps to 2..255 before writing, so 0 becomes 2 and 300 becomes 255; the value is
        // written without changing the automatic brightness mode.
        if (brightness < 2) {
            brightness = 2;
        } else if (brightness > 255) {
            brightness = 255;
        }
        Logger.log(TAG, "setLuminance: " + brightness);
        Settings.System.putInt(mContext.getContentResolver(), "screen_brightness",
                brightness);
    }

    public int getLuminance() {
        // Returns 0 when the setting does not exist.
        int value = 0;
        try {
            value = Settings.System.getInt(mContext.getContentResolver(),
                    "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void setAutoLuminance(boolean status) {
        Logger.log(TAG, "setAutoLuminance: " + status);
        // When enabling while the mode already reads 1, the mode is first written as 0 and
        // broadcast, the calling thread sleeps 500 ms, and only then is 1 written, so the setting
        // goes through a real change of value.
        if (status) {
            try {
                if (Settings.System.getInt(mContext.getContentResolver(),
                        SYSTEM_KEY) == 1) {
                    Settings.System.putInt(mContext.getContentResolver(),
                            SYSTEM_KEY, 0);
                    mContext.sendBroadcast(new Intent(ACTION_BRIGHTNESS_CHANGED));
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            Settings.System.putInt(mContext.getContentResolver(), SYSTEM_KEY, 1);
        } else {
            Settings.System.putInt(mContext.getContentResolver(), SYSTEM_KEY, 0);
        }
        // Both branches end with this broadcast, so enabling from a mode of 1 sends two broadcasts
        // in total.
        mContext.sendBroadcast(new Intent(ACTION_BRIGHTNESS_CHANGED));
    }

    public void switchBlue(boolean open) {
        if (open) {
            mAdapter.enable();
        } else {
            mAdapter.disable();
        }
    }

    public boolean getBlueState() {
        if (mAdapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    public void startBlueActivity() {
        // Calls notifyAgent(0) before opening the Bluetooth settings page; the new-task flag is
        // added only when AndroidPUtils reports Android P.
        EventDispatcher.getInstance().notifyAgent(0);
        Intent intent = new Intent();
        if (AndroidPUtils.isAndroidP()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        mContext.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            // Returns true only when the package exists and is enabled; a disabled or missing
            // package gives false.
            if (info != null && info.enabled) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(TAG, "can not find apk");
            return false;
        }

    }

    public void requestInstall(String sessionId, String nluExtra, String packageName) {
        // Builds a confirm/cancel card from two string resources and adds matching confirm slots
        // to the NLU extra. The package goes into the static installApk so that a later
        // operateInstall opens it in the app store.
        Map<String, String> payload = new HashMap<>();
        String confirmString = mContext.getString(R.string.setting_package_install_comfirm);
        String cancelString = mContext.getString(R.string.setting_package_install_cancel);
        payload.put("pbtn", confirmString);
        payload.put("nbtn", cancelString);
        payload.put("installapk", packageName);
        installApk = packageName;
        Map<String, String> nluSlot = RequestSlot.Nlu.appendConfirmNluSlot(nluExtra, "com.android.settings",
                "", 0, confirmString, cancelString);
        EventDispatcher.getInstance().requestNlg(sessionId, true);
        SelectCardData data = new SelectCardData(sessionId, cancelString, confirmString,
                "com.tencent.mm");
        data.setFavorFlag(false);
        EventDispatcher.getInstance().requestCardView(data, nluSlot);
    }

    public void requestConfirm(String nluExtra, String sessionId, String positiveBtn, String negativeBtn) {
        // Uses the same card and slot flow as requestInstall, but with button texts from the
        // caller, and stores nothing for a later step.
        Map<String, String> nluSlot = RequestSlot.Nlu.appendConfirmNluSlot(nluExtra, "com.android.settings",
                "", 0, positiveBtn, negativeBtn);
        EventDispatcher.getInstance().requestNlg(sessionId, true);
        EventDispatcher.getInstance().requestCardView(new SelectCardData(sessionId,negativeBtn, positiveBtn), nluSlot);
    }

    public void operateInstall(){
        // Passes whatever the latest requestInstall stored, which is null if it has not run.
        AppStoreUtils.jumpToAppStore(installApk, mContext.getApplicationContext());
     }

    public void OpenMuteSwitch(boolean open) {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        noNeedResetAudio = true;
        // Opening turns ringer vibration off and then sets silent mode; closing only sets normal
        // ringer mode and leaves the vibrate setting as it was.
        if (open) {
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_OFF);
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else {
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    public void startGameMode(boolean open) {
        try {
            if (open) {
                // Writes 1 or 0 to the game do-not-disturb key; a failing write is logged and
                // ignored.
                Settings.System.putInt(mContext.getContentResolver(),
                        "game_do_not_disturb", 1);
            } else {
                Settings.System.putInt(mContext.getContentResolver(),
                        "game_do_not_disturb", 0);
            }
        } catch (Exception e) {
            Logger.log(TAG, "startGameMode: " + e);
        }

    }

    public void switchWifi(boolean open) {
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        // A scan is requested before the enabled state changes, both when opening and when
        // closing.
        wifiManager.startScan();
        wifiManager.setWifiEnabled(open);
    }

    public boolean getWifiState() {
        WifiManager wifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    public void startWifiActivity() {
        // Follows the same pattern as startBlueActivity, with a device-specific Wi-Fi settings
        // action.
        EventDispatcher.getInstance().notifyAgent(0);
        Intent intent = new Intent();
        if (AndroidPUtils.isAndroidP()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction("android.settings.VIVO_WIFI_SETTINGS");
        mContext.startActivity(intent);
    }

    public void switchVibration(boolean open) {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        noNeedResetAudio = true;
        // Opening sets vibration on with vibrate ringer mode; closing sets vibration off with
        // normal mode.
        if (open) {
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_ON);
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else {
            mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                    AudioManager.VIBRATE_SETTING_OFF);
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    public void switchLowPower(boolean open, String sessionId) {
        // Open maps to 1001 and close to 1000; the value is sent as the command extra to a service
        // in a fixed package.
        int mode = open ? POWER_LOW_POWER_MODE : POWER_NORMAL_MODE;
        Intent intent = new Intent("intent.action.POWER_MODE_CHANGE_SERVICE");
        intent.putExtra("command", mode);
        intent.setPackage("com.iqoo.powersaving");
        mContext.startService(intent);
        // After starting the service, this overload also shows a switch card of type 10 with the
        // new state and requests NLG for the session; the one-argument overload below only starts
        // the service.
        SettingsSwitchCardData data = new SettingsSwitchCardData(sessionId, 10,
                open);
        EventDispatcher.getInstance().requestCardView(data);
        EventDispatcher.getInstance().requestNlg(sessionId, true);
    }

    public void switchLowPower(boolean state) {
        int mode = state ? POWER_LOW_POWER_MODE : POWER_NORMAL_MODE;
        Intent intent = new Intent("intent.action.POWER_MODE_CHANGE_SERVICE");
        intent.putExtra("command", mode);
        intent.setPackage("com.iqoo.powersaving");
        mContext.startService(intent);
    }

    public void switchLocation(boolean open) {

        // Writes 3 when opening and 0 when closing, and sends no broadcast, unlike switchAirMode.
        if (open) {
            Settings.Secure.putInt(mContext.getContentResolver(), "location_mode", 3);
        } else {
            Settings.Secure.putInt(mContext.getContentResolver(), "location_mode", 0);
        }
    }

    public void switchAirMode(boolean open) {
        try {
            if (open) {
                Settings.Global.putInt(mContext.getContentResolver(),
                        "airplane_mode_on", 1);
            } else {
                Settings.Global.putInt(mContext.getContentResolver(),
                        "airplane_mode_on", 0);
            }
            // The broadcast is sent only after the write succeeds; an exception from either step
            // is logged and nothing is retried.
            Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.log(TAG, "switchAirMode: " + e);
        }

    }

    public boolean isAirMode() {
        boolean isEnabled = false;
        try {
            // A missing setting counts as off.
            isEnabled = Settings.Global.getInt(mContext.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    private static boolean isPriorityOn(Context context) {
        boolean isOn = false;
        try {
            // The fallback of 1 makes an absent setting count as on, while any exception gives
            // false.
            isOn = Settings.System.getInt(context.getContentResolver(),
                    PRIORITY_INTERRUPTIONS_STATE, PRIORITY_INTERRUPTIONS_OPEN_STATE)
                    == PRIORITY_INTERRUPTIONS_OPEN_STATE;
        } catch (Exception e) {
            Logger.log(TAG, "isPriorityOn: " + e);
            e.printStackTrace();
        }
        return isOn;
    }

    public void setRecognizeSetting(boolean isOpen) {
        Uri uri = Uri.parse("content://numbermark/get_recognize_setting");
        ContentResolver contentResolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("recognize_setting", isOpen);
        // Passes no selection, so the provider decides which rows the recognize_setting value
        // applies to.
        contentResolver.update(uri, values, null, null);
    }

    public void startRecognizeActivity() {
        EventDispatcher.getInstance().notifyAgent(0);
        Intent intent = new Intent();
        intent.setAction("com.vivo.numbermark.NumberTagSettingActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    public String getFocusMediaName() {
        try {
            String componentName = Settings.Secure.getString(mContext.getContentResolver(),
                    "media_button_receiver");
            // The setting holds a component as package/class, so the text before the first slash
            // is returned: "a.b/a.b.Receiver" gives "a.b". A missing setting throws on split and
            // ends in the catch, which returns null.
            return componentName.split("/")[0];
        } catch (Exception e) {
            Logger.log(TAG, "e: " + e);
            e.printStackTrace();
        }
        return null;
    }

    public boolean isSupportHifi(String packageName) {
        if (packageName == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Matches by substring, so any package name that contains one of the listed names also
        // counts.
        if (packageName.contains("com.netease.cloudmusic") ||
                packageName.contains("cn.kuwo.player")
                || packageName.contains("com.android.VideoPlayer")
                || packageName.contains("com.tencent.qqmusic")
                || packageName.contains("com.kugou.android")
                || packageName.contains("com.ting.mp3.android")
                || packageName.contains("com.sds.android.ttpod")
                || packageName.contains("com.duomi.android")
                || packageName.contains("fm.xiami.main")
                || packageName.contains("com.douban.radio")
                || packageName.contains("com.douban.radio")
                || packageName.contains("com.android.bbkmusic")) {
            return true;
        }
        return false;
    }

    // Adds the app's uid to the mobile data firewall reject list
    public void closeNetPermission(String connectPackageName) {
        // An empty name reuses the remembered one; a non-empty name replaces it for later calls to
        // either method.
        if (TextUtils.isEmpty(connectPackageName)){
            connectPackageName = mConnectPackageName;
        }else{
            mConnectPackageName = connectPackageName;
        }
        PackageManager nm = mContext.getPackageManager();
            try {
                ApplicationInfo ai = nm.getApplicationInfo(connectPackageName, 0);
                // Each uid is stored as "|uid": blocking 10123 on an absent list gives "|10123",
                // and blocking 10200 next gives "|10123|10200". The list is not checked for the
                // uid, so a second call appends it again.
                String uid = "|" + ai.uid;
                String uidsString = Settings.System.getString(mContext.getContentResolver(), DATA_REJECT_3G_UIDS);
                uidsString = (uidsString == null ? "" : uidsString) + uid;
                Settings.System.putString(mContext.getContentResolver(), DATA_REJECT_3G_UIDS, uidsString);
                Intent intent = new Intent("iqoo.secure.action_fire_wall_changed");
                mContext.sendBroadcast(intent);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

    }

    // Removes the app's uid from the mobile data firewall reject list
    public void openNetPermission(String connectedPackageName) {
        if (TextUtils.isEmpty(connectedPackageName)){
            connectedPackageName = mConnectPackageName;
        }else{
            mConnectPackageName = connectedPackageName;
        }
        String uid = null;
        String newUids;
        PackageManager nm = mContext.getPackageManager();
        try {
            ApplicationInfo ai = nm.getApplicationInfo(connectedPackageName, 0);
            uid = String.valueOf(ai.uid);
            // If the list setting is absent, oldUids is null and the replace throws; the catch
            // then skips both the write and the broadcast.
            String oldUids = Settings.System.getString(mContext.getContentResolver(),
                    SettingsUtil.DATA_REJECT_3G_UIDS);
            // Only whole entries are removed: "|uid", or a bare uid at the start, each followed by
            // a bar or the end. Every occurrence goes, so "|10123|10200" minus 10200 gives
            // "|10123", and minus 1012 stays as it is.
            newUids = oldUids.replaceAll("(^|\\|)" + uid + "(?=\\||$)", "");
            Settings.System.putString(mContext.getContentResolver(),
                    SettingsUtil.DATA_REJECT_3G_UIDS, newUids);
            Intent intent = new Intent("iqoo.secure.action_fire_wall_changed");
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A phoneId of -10 reuses the last given sub id
    public static void openRoaming(int phoneId, int state) {
        // Any other id is stored before use. The key is the roaming key with the id appended, so
        // id 1 writes data_roaming1, and a later -10 writes that same key.
        int sub = (phoneId == -10) ? mLastSubid : (mLastSubid = phoneId);
        Settings.Global.putInt(mContext.getContentResolver(),
                Settings.Global.DATA_ROAMING + sub, state);
    }


    public static void putForbAikey(boolean isOpen) {
        // Stores the value both in preferences and as open/close text in Settings.System, but
        // getSettingsBtn(19), which isForbidenAiKeyWhenLandscape uses, reads only the preference
        // copy.
        SPUtils.putCommit(mContext, PREF_KEY_FORBIDEN_AIKEY, isOpen);
        if (isOpen) {
            Settings.System.putString(mContext.getContentResolver(),
                    PREF_KEY_FORBIDEN_AIKEY, "open");
        } else {
            Settings.System.putString(mContext.getContentResolver(),
                    PREF_KEY_FORBIDEN_AIKEY, "close");
        }
    }

    public boolean isForbidenAiKeyWhenLandscape() {
        return getSettingsBtn(19);
    }

    public static boolean isRemindForbAikey(Context context) {
        // When nothing is stored, the default is true only if VivoPolicyUtil.getKeycodeAi()
        // returns a nonzero value.
        return (boolean) SPUtils.get(context, PREF_KEY_REMIND_FORBIDEN_AIKEY, VivoPolicyUtil.getKeycodeAi() != 0);
    }

    public static void putRemindForbAikey(Context context, boolean isRemind) {
        // Stored with putApply, unlike the other preference writes here, which use putCommit.
        SPUtils.putApply(context, PREF_KEY_REMIND_FORBIDEN_AIKEY, isRemind);
    }

    public boolean isSupport(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        try {
            // With GET_UNINSTALLED_PACKAGES, packages removed with their data kept still count,
            // and unlike isAppInstalled a disabled app counts too; any failure gives false.
            ApplicationInfo ret = pm.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return ret != null ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void toggleUpdateTts(boolean isUpdate) {
        // Stores the flag as 1 or 0 in Settings.Global; isNeedUpdateTts reads it back and treats a
        // missing key as false.
        Settings.Global.putInt(AgentApplication.getAppContext().getContentResolver(),
                "tts_file_need_update", isUpdate ? 1 : 0);
    }

    public static boolean isNeedUpdateTts() {
        boolean isNeedUpdateTts = false;
        try {
            isNeedUpdateTts = Settings.Global.getInt(AgentApplication.getAppContext().getContentResolver(),
                    "tts_file_need_update") == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isNeedUpdateTts;
    }
}
