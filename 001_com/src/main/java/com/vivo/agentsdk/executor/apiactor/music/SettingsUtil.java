/*
 * Reads and toggles device settings for voice commands. Most setters write a value into
 * Settings.System, Secure or Global, or call a system manager, and several also mirror the value
 * into PreferenceUtil and broadcast an intent so other components notice the change. Reads go
 * through getSwitchStatus, which turns stored "open"/"close" strings into booleans and treats
 * unset as on. State shared between calls sits in static fields (context, cachedSubId,
 * ringerModified) and in lastPackage on the lazily created singleton. The two firewall methods
 * edit one '|'-separated uid string kept in a system setting.
 */
package com.vivo.agentsdk.executor.apiactor.music;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.SettingsSwitchCardData;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.util.VoiceWakeupUtil;

import vivo.log.VLog2;

public class SettingsUtil {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SettingsUtil instance;
    /**
     * Every constructor call sets this from AppContext. The static methods setDataRoaming and
     * setForbidAikeyWhenLand read it, so an instance must have been created before they run.
     */
    private static Context context;
    /**
     * Holds the last real subscription id passed to setDataRoaming, for reuse when a caller passes
     * -10.
     */
    private static int cachedSubId;
    private final String brightnessModeKey = "screen_brightness_mode";

    /**
     * setSilentMode and setVibrateMode set this to true; nothing in this class resets it.
     */
    public static boolean ringerModified = false;

    /**
     * Holds the last non-empty package given to either firewall method; an empty argument falls
     * back to it.
     */
    private String lastPackage;

    public static SettingsUtil getInstance(){
        if (instance == null){
            instance = new SettingsUtil();
        }
        return instance;
    }

    public SettingsUtil() {
        context = AppContext.getContext();
    }

    /**
     * Maps a card type to its switch state. Types 15 and 17 read "open"/"close" strings from
     * Settings.System, 16 asks VoiceWakeupUtil, and 19 returns its preference directly. Any other
     * type, and any null or unknown string, ends as true; for example, type 15 with nothing stored
     * yet returns true.
     */
    public boolean getSwitchStatus(int cardType) {
        String status = "";
        switch (cardType) {
            case 15:
                status = Settings.System.getString(context.getContentResolver(), "voice_broadcast");
                break;
            case 16:
                if (VoiceWakeupUtil.voiceWakeupIsOpen()) {
                    status = "open";
                } else {
                    status = "close";
                }
                break;
            case 17:
                status = Settings.System.getString(context.getContentResolver(), "jovi_key_input");
                break;
            case 19:
                // Returns before the string mapping below, so the true default here comes from
                // PreferenceUtil and not from the fallback.
                return (boolean) PreferenceUtil.getValue(context, "forbiden_aikey_when_land", true);
            default:
                LogUtils2.logDebug("SettingsUtil", "updateSwitchStatus cardType is other card");
                break;
        }
        // 未设置过的开关按打开处理
        if ("open".equals(status)) {
            return true;
        } else if ("close".equals(status)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Applies the TTS switch first. It then stores the flag in preferences and as "open"/"close"
     * in Settings.System, which getSwitchStatus(15) reads back.
     */
    public void setVoiceBroadcast(boolean turn) {
        SmartVoiceEngine.getInstance().setTtsEnable(turn);
        PreferenceUtil.putValueSync(context, "voice_broadcast", turn);
        if (turn) {
            Settings.System.putString(context.getContentResolver(),
                    "voice_broadcast", "open");
        } else {
            Settings.System.putString(context.getContentResolver(),
                    "voice_broadcast", "close");
        }
    }

    /**
     * getSwitchStatus(16) asks VoiceWakeupUtil for the state rather than reading this preference.
     */
    public void setVoiceWakeup(boolean turn) {
        PreferenceUtil.putValueSync(context, "voice_wakeup", turn);
        VoiceWakeupUtil.switchVoiceWakeup(turn);
    }

    /**
     * The "open"/"close" string written here is what getSwitchStatus(17) reads back.
     */
    public void setJoviKeyInput(boolean turn) {
        PreferenceUtil.putValueSync(context, "jovi_key_input", turn);
        if (turn) {
            Settings.System.putString(context.getContentResolver(),
                    "jovi_key_input", "open");
        } else {
            Settings.System.putString(context.getContentResolver(),
                    "jovi_key_input", "close");
        }
    }

    /**
     * Writes the brightness mode and then sends BRIGHTNESS_CHANGED in either case. If auto is
     * requested while auto is already set, it first switches to manual, broadcasts and sleeps 500
     * ms on the calling thread, and only then sets auto again.
     */
    public void setAutoLuminance(boolean isAutoLuminance) {
        VLog2.verbose("SettingsUtil", "setAutoLuminance: " + isAutoLuminance);
        if (isAutoLuminance) {
            try {
                // 已是自动亮度时先切到手动再切回，以触发亮度刷新
                if (Settings.System.getInt(context.getContentResolver(), brightnessModeKey)
                        == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    Settings.System.putInt(context.getContentResolver(),
                            brightnessModeKey, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Intent intent = new Intent("android.intent.action.BRIGHTNESS_CHANGED");
                    context.sendBroadcast(intent);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            Settings.System.putInt(context.getContentResolver(),
                    brightnessModeKey, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(context.getContentResolver(),
                    brightnessModeKey, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        Intent intent = new Intent("android.intent.action.BRIGHTNESS_CHANGED");
        context.sendBroadcast(intent);
    }

    /**
     * Taken once, when the object is created. getDefaultAdapter returns null on a device without
     * Bluetooth, and both Bluetooth methods below assume it is non-null.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    public void setBluetoothEnabled(boolean isEnable) {
        if (isEnable) {
            bluetoothAdapter.enable();
        } else {
            bluetoothAdapter.disable();
        }
    }

    public boolean isBluetoothEnabled() {
        if (bluetoothAdapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets ringerModified before the change. Going silent first turns ringer vibration off and
     * then sets silent mode; leaving it restores normal ringer mode without touching the vibrate
     * setting.
     */
    public void setSilentMode(boolean turn) {
        AudioManager audioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
            ringerModified = true;
            if (turn) {
                audioManager.setVibrateSetting(
                        AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
    }

    /**
     * Writes 1 for on and 0 for off; any exception is logged and swallowed, so a failed write
     * leaves the setting unchanged.
     */
    public void setGameDndMode(boolean open) {
        try {
            if (open) {
                Settings.System.putInt(context.getContentResolver(), "game_do_not_disturb", 1);
            } else {
                Settings.System.putInt(context.getContentResolver(), "game_do_not_disturb", 0);
            }
        } catch (Exception e) {
            VLog2.verbose("SettingsUtil", "startGameMode: " + e);
        }
    }

    /**
     * A scan is started before Wi-Fi is switched, whichever way it is switched.
     */
    public void setWifiEnabled(boolean turn) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        wifiManager.startScan();
        wifiManager.setWifiEnabled(turn);
    }

    public boolean isWifiEnabled2() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each branch sets the ringer vibrate setting and the ringer mode together: vibrate mode goes
     * with vibration on, and normal mode goes with vibration off.
     */
    public void setVibrateMode(boolean turn) {
        AudioManager audioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        ringerModified = true;
        if (turn) {
            audioManager.setVibrateSetting(
                    AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

        } else {
            audioManager.setVibrateSetting(
                    AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    /**
     * Sends command 1001 (on) or 1000 (off) to the power-saving service. It then shows a switch
     * card of type 10 for executeQuery and requests NLG for the same query; setPowerSaveModeNoCard
     * sends the same command without the card or NLG.
     */
    public void setPowerSaveMode(boolean isOpen, String executeQuery){
        int rCommand = isOpen ? 1001 : 1000;
        Intent intent = new Intent("intent.action.POWER_MODE_CHANGE_SERVICE");
        intent.putExtra("command", rCommand);
        intent.setPackage("com.iqoo.powersaving");
        context.startService(intent);
        SettingsSwitchCardData cardData = new SettingsSwitchCardData(executeQuery,
                10, isOpen);
        EventDispatcher.getInstance().requestCardView(cardData);
        EventDispatcher.getInstance().requestNlg(executeQuery, true);
    }

    public void setPowerSaveModeNoCard(boolean isOpen){
        int rCommand = isOpen ? 1001 : 1000;
        Intent intent = new Intent("intent.action.POWER_MODE_CHANGE_SERVICE");
        intent.putExtra("command", rCommand);
        intent.setPackage("com.iqoo.powersaving");
        context.startService(intent);
    }

    /**
     * On maps to high-accuracy location and off maps to location off; no intermediate mode is
     * used.
     */
    public void setLocationEnabled(boolean turn) {
        if (turn) {
            Settings.Secure.putInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        } else {
            Settings.Secure.putInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        }
    }

    /**
     * Writes the global airplane flag and then broadcasts AIRPLANE_MODE; any exception from either
     * step is logged, not thrown.
     */
    public void setAirplaneMode(boolean open) {
        try {
            if (open) {
                Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,
                        1);
            } else {
                Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,
                        0);
            }
            Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            VLog2.verbose("SettingsUtil", "switchAirMode: " + e);
        }
    }

    /**
     * Passes null as the selection, so the update is not narrowed to particular rows.
     */
    public void setNumberMarkRecognize(boolean status) {
        Uri mUri = Uri.parse("content://numbermark/get_recognize_setting");
        ContentResolver cv = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("recognize_setting", status);
        cv.update(mUri, values, null, null);
    }

    /**
     * Returns the package part of media_button_receiver, the text before the first '/', so
     * "com.a.b/com.a.b.Receiver" gives "com.a.b". A missing setting makes split throw, which is
     * caught and returns null.
     */
    public String getMediaButtonReceiverPackage() {
        try {
            String category = Settings.Secure.getString(context.getContentResolver(),
                    "media_button_receiver").split("/")[0];
            return category;
        } catch (Exception e) {
            VLog2.verbose("SettingsUtil", "e: " + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true when pkg contains any listed name as a substring, so longer names that embed
     * one also match. A null or empty pkg returns false.
     */
    public boolean isMusicApp(String pkg){
        if (pkg != null && !TextUtils.isEmpty(pkg))
            if (pkg.contains("com.netease.cloudmusic") ||
                    pkg.contains("cn.kuwo.player") ||
                    pkg.contains("com.android.VideoPlayer") ||
                    pkg.contains("com.tencent.qqmusic") ||
                    pkg.contains("com.kugou.android") ||
                    pkg.contains("com.ting.mp3.android") ||
                    pkg.contains("com.sds.android.ttpod") ||
                    pkg.contains("com.duomi.android") ||
                    pkg.contains("fm.xiami.main") ||
                    pkg.contains("com.douban.radio") ||
                    pkg.contains("com.douban.radio") ||
                    pkg.contains("com.android.bbkmusic")) {
                return true;
            }
        return false;
    }

    /**
     * Resolves pkg to its uid, appends "|uid" to firewall_reject_3g_uids and broadcasts a firewall
     * change; for example, uid 10123 added to "|10200" gives "|10200|10123". A uid already present
     * is appended again. An unknown package only prints the stack trace, and nothing is written.
     */
    public void addFirewallRejectUid(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            pkg = lastPackage;
        } else {
            lastPackage = pkg;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
            String appUid = "|" + ai.uid;

            String uids = Settings.System.getString(context.getContentResolver(),
                    "firewall_reject_3g_uids");
            // A setting that was never written is treated as an empty list, so the first entry
            // gives "|uid".
            if (uids == null) {
                uids = "";
            }

                uids += appUid;

                Settings.System.putString(context.getContentResolver(),
                        "firewall_reject_3g_uids", uids);
                Intent intent = new Intent("iqoo.secure.action_fire_wall_changed");
                context.sendBroadcast(intent);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
    }

    /**
     * Resolves the uid, removes every occurrence from the stored string, writes the result and
     * broadcasts. Any exception, including a missing setting (which makes concat fail), is printed
     * and nothing is written.
     */
    public void removeFirewallRejectUid(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            pkg = lastPackage;
        } else {
            lastPackage = pkg;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
            String appUid = String.valueOf(ai.uid);
            String uidWrap = "|" + appUid;

            String temp = "";
            String uids = Settings.System.getString(context.getContentResolver(),
                    "firewall_reject_3g_uids");

            // The "|uid" form is removed first; e.g. uid 10123 in "|10200|10123" leaves "|10200".
            // A bare uid at the start is matched only when no '|' form is present.
            String padded = uids.concat("|");
            // The added trailing '|' lets the last entry match the same "|uid|" pattern as the
            // entries before it. The loop runs until no match remains, so duplicates go too, and
            // the substring then drops the added '|'.
            if (padded.contains(uidWrap + "|")) {
                while (padded.contains(uidWrap + "|")) {
                    padded = padded.replace(uidWrap + "|", "|");
                }
                temp = padded.substring(0, padded.length() - 1);
            } else if (padded.startsWith(appUid + "|")) {
                // Covers a uid stored without a leading '|'; for example, "10123|10200" becomes
                // "|10200".
                temp = uids.substring(appUid.length());
            } else {
                // No match writes the string back unchanged and still broadcasts.
                temp = uids;
            }

            Settings.System.putString(context.getContentResolver(),
                    "firewall_reject_3g_uids", temp);
            Intent intent = new Intent("iqoo.secure.action_fire_wall_changed");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A subId of -10 reuses the cached id, and any other value replaces the cache. The key is
     * DATA_ROAMING with the id appended, so subId 2 writes "data_roaming2".
     */
    public static void setDataRoaming(int subId, int state) {
        if (subId != -10){
            cachedSubId = subId;
        }else {
            subId = cachedSubId;
        }
        Settings.Global.putInt(context.getContentResolver(),Settings.Global.DATA_ROAMING + subId, state);
    }

    //增加设置禁用横屏ai对话
    public static void setForbidAikeyWhenLand(boolean status) {
        // Stores the preference that getSwitchStatus(19) returns and mirrors it as "open"/"close"
        // in Settings.System.
        PreferenceUtil.putValueSync(context, "forbiden_aikey_when_land", status);
        if (status) {
            Settings.System.putString(context.getContentResolver(),
                    "forbiden_aikey_when_land", "open");
        } else {
            Settings.System.putString(context.getContentResolver(),
                    "forbiden_aikey_when_land", "close");
        }
    }

    /**
     * Reads the preference through getSwitchStatus(19), not the Settings.System string, and
     * defaults to true.
     */
    public boolean isForbidAikeyWhenLand() {
        return getSwitchStatus(19);
    }

    //设置是否提醒横屏禁用ai对话
    public static void setRemindForbidAikey(Context context, boolean status) {
        // Uses the context passed in rather than the static one, and writes asynchronously with
        // putValue.
        PreferenceUtil.putValue(context, "remind_forbiden_aikey", status);
    }
}
