/*
 * Helpers for the NFC feature: writing an NDEF message to a tag and closing that connection,
 * readying a tag for writing, pulling the "p" field out of a JSON payload, probing installed
 * packages for NFC, print and album support, sending photos to a print activity, and reading the
 * on/off state of phone toggles. writeMessageToTag keeps the tag handles it opens in two static
 * fields and leaves the connection open; cancelWrite later closes whichever are set.
 * isSubActionEnabled and getSubActionName share one numbering of sub-actions 1 to 8, each mapped
 * to one state check and one label.
 */
package com.vivo.vhome.nfc.command;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.vhome.R;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NfcTagUtils {

    /**
     * Handles from the latest writeMessageToTag call, kept so cancelWrite can close them; they are
     * shared by all callers and cancelWrite does not clear them.
     */
    private static NdefFormatable formatableTag;
    private static Ndef ndefTag;


    /**
     * 将信息写入标签
     * @param message    需要写的信息
     * @param tag        标签
     */
    public static boolean writeMessageToTag(NdefMessage message, Tag tag) {
        if (message == null || tag == null) {
            VHomeLog.logInfo("nfc", "message is null or tag is null");
            return false;
        }

        // Size is taken from the serialized message so it can be compared with the tag's capacity
        // in bytes.
        int size = message.toByteArray().length;
        VHomeLog.logInfo("nfc", "writeMessageToTag content size:" + size);

        try {
            // Ndef.get returns null when the tag does not support NDEF, which sends control to the
            // formatting branch below.
            ndefTag = Ndef.get(tag);
            if (ndefTag != null) {
                // The connection stays open on every outcome of this branch; closing it is left to
                // cancelWrite.
                ndefTag.connect();
                if (!ndefTag.isWritable()) {
                    VHomeLog.logErrorWithTag("nfc", "Error : Tag is not writable");
                    return false;
                }

                int maxSize = ndefTag.getMaxSize();
                // A message exactly maxSize bytes long still fits; one byte more is refused before
                // any write is tried.
                if (maxSize < size) {
                    VHomeLog.logErrorWithTag("nfc", "Error : Message exceeds the max tag size " + maxSize);
                    return false;
                }

                ndefTag.writeNdefMessage(message);
                return true;
            }

            formatableTag = NdefFormatable.get(tag);
            if (formatableTag != null) {
                try {
                    formatableTag.connect();
                    // Formatting writes the message as the tag's first content, so an unformatted
                    // tag is written in one step; a FormatException here is not caught by the
                    // inner catch and reaches the outer one, which also returns false.
                    formatableTag.format(message);
                    return true;
                } catch (IOException e) {
                    VHomeLog.logErrorWithTag("nfc", "error = " + e);
                    return false;
                }
            }

            VHomeLog.logErrorWithTag("nfc", "Error : Undefined format");
            return false;
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("nfc", "error = " + e);
            return false;
        }
    }

    /**
     * 断开与标签的连接
     */
    public static void cancelWrite() {
        try {
            // Both closes share one try, so an IOException from closing ndefTag skips closing
            // formatableTag.
            if (ndefTag != null) {
                ndefTag.close();
            }
            if (formatableTag != null) {
                formatableTag.close();
            }
            VHomeLog.logInfo("nfc", "cancel Write Message To Tag");
        } catch (IOException e) {
            VHomeLog.logErrorWithTag("nfc", "exception: " + e);
        }
    }

    /**
     * Returns true only for a tag that already supports NDEF and is writable. A tag without NDEF
     * is formatted when possible, but the call still returns false, so success needs a tag that
     * was NDEF before this call.
     */
    public static boolean prepareTag(Tag mTag) {
        if (mTag == null) {
            VHomeLog.logInfo("nfc", "mTag is null");
            return false;
        }
        Ndef ndef = Ndef.get(mTag);
        if (ndef == null) {
            VHomeLog.logInfo("nfc", "ndef is null ！");
            NdefFormatable format = NdefFormatable.get(mTag);
            //格式化，增加头信息
            if (format != null) {
                Uri uri = Uri.parse("vhome");
                NdefRecord record = NdefRecord.createUri(uri);
                NdefMessage message = new NdefMessage(new NdefRecord[] {record});
                try {
                    format.connect();
                    format.format(message);
                } catch (IOException e) {
                    VHomeLog.logErrorWithTag("nfc", "e" + e);
                } catch (FormatException e) {
                    VHomeLog.logErrorWithTag("nfc", "e" + e);
                } finally {
                    try {
                        // The formatting connection is closed in every case, including after a
                        // failed format.
                        format.close();
                    } catch (IOException e) {
                        VHomeLog.logErrorWithTag("nfc", "e" + e);
                    }
                }
            } else {
                VHomeLog.logInfo("nfc", "format is failed ");
            }
            return false;
        } else if (!ndef.isWritable()) {
            VHomeLog.logInfo("nfc", "ndef is not write !");
            return false;
        }
        return true;
    }

    /**
     * Reads the "p" member of a JSON object string: {"p":"abc"} gives "abc", while a null or empty
     * payload, text that is not a JSON object, or an object without "p" all give an empty string,
     * since optString defaults to "".
     */
    public static String parsePayload(String payload) {
        String msg = "";
        if (TextUtils.isEmpty(payload)) {
            return msg;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(payload);
        } catch (JSONException e) {
            VHomeLog.logInfo("nfc", "json error =" + e);
        }
        if (jsonObject == null) {
            return msg;
        }

        msg = jsonObject.optString("p");

        return msg;
    }

    /**
     * Reads meta-data from the system NFC package; true only when the features value is present
     * and parses to an integer of 0 or more: "0" gives true, "-1" false, "x" false through the
     * caught NumberFormatException, and a missing package false.
     */
    public static boolean isNfcFeatureSupported() {
        try {
            PackageManager pm = AppContextHolder.context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo("com.android.nfc", PackageManager.GET_META_DATA);
            String nfcFeatures = appInfo.metaData == null ? null : appInfo.metaData.getString("com.android.nfc.new.features");
            VHomeLog.logInfo("nfc", "nfcFeatures = " + nfcFeatures);
            if (!TextUtils.isEmpty(nfcFeatures)) {
                int value = Integer.parseInt(nfcFeatures);
                if (value >= 0) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            VHomeLog.logInfo("nfc", "error = " + e);
        }

        return false;
    }

    public static void printPhotos(ArrayList<Uri> uris, Context context) {
        if (uris == null || uris.size() == 0 || context == null) {
            return;
        }

        VHomeLog.logInfo("nfc", "printMultiPhoto exec");
        ArrayList<Uri> tmpUris = new ArrayList<>();
        Context appContext = context.getApplicationContext();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            tmpUris.add(uri);
            appContext.grantUriPermission("com.android.bips", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        ComponentName cn = new ComponentName("com.android.bips", "com.android.bips.share.SharePrintActivity");
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, tmpUris);
        IntentUtils2.startActivitySafely(context, intent);
        VHomeLog.logInfo("nfc", "printMultiPhoto end ");
    }

    /**
     * Resolves the same explicit component and action as printPhotos, without the image type, and
     * reports whether the package manager finds a default-capable activity for it.
     */
    public static boolean isPrintActivityExists() {
        ComponentName cn = new ComponentName("com.android.bips", "com.android.bips.share.SharePrintActivity");
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        PackageManager pm = AppContextHolder.context.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            VHomeLog.logInfo("nfc", "activity exist()");
            return true;
        }

        VHomeLog.logInfo("nfc", "activity not exist()");
        return false;
    }

    /**
     * Reads an integer flag from the gallery package's meta-data; only a value above 0 counts as
     * supported. Bundle.getInt gives 0 for an absent key, so a missing key reads as unsupported,
     * as does a missing package.
     */
    public static boolean isAlbumSupported() {
        try {
            PackageManager pm = AppContextHolder.context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo("com.vivo.gallery", PackageManager.GET_META_DATA);
            int value = 0;
            boolean uris = false;
            value = appInfo.metaData.getInt("com.vivo.gallery.nfc_support");
            VHomeLog.logInfo("nfc", "isAlbumSupported = " + value);
            if (value > 0) {
                uris = true;
            }
            return uris;
        } catch (PackageManager.NameNotFoundException e) {
            VHomeLog.logInfo("nfc", "error = " + e);
        }
        return false;
    }

    /**
     * 判断公共功能设备状态
     */
    public static boolean isSubActionEnabled(Context context, NfcAction action) {
        // Only action code 3 carries toggle states: a null action, any other action code or a
        // sub-action outside 1 to 8 gives false. Sub-action 4 is answered from FlashLightStatus,
        // whose value comes from its torch callback rather than a fresh query.
        if (action == null) {
            return false;
        }
        if (3 != action.getAction()) {
            return false;
        }

        switch (action.getSubAction()) {
            case 1:
                return isWifiEnabled2(context);
            case 2:
                return isMobileDataEnabled(context);
            case 3:
                return isBluetoothEnabled(context);
            case 4:
                return FlashLightStatus.getInstance().isTorchOn();
            case 5:
                return isDoNotDisturbOn(context);
            case 6:
                return isAirplaneModeOn(context);
            case 7:
                return isVibrateMode(context);
            case 8:
                return isSilentMode(context);
            default:
                break;
        }
        return false;
    }

    /**
     * 获取状态名
     */
    public static String getSubActionName(Context context, NfcAction action) {
        // Uses the same sub-action numbers as isSubActionEnabled, so a new toggle needs a case in
        // both switches; an unknown number gives an empty string, and the action code is not
        // checked here.
        switch (action.getSubAction()) {
            case 1:
                return context.getString(R.string.nfc_control_wlan);
            case 2:
                return context.getString(R.string.nfc_control_data);
            case 3:
                return context.getString(R.string.nfc_control_bluetooth);
            case 4:
                return context.getString(R.string.nfc_control_flashlight);
            case 5:
                return context.getString(R.string.nfc_control_disturb_mode);
            case 6:
                return context.getString(R.string.nfc_control_flight_mode);
            case 7:
                return context.getString(R.string.nfc_control_vibration);
            case 8:
                return context.getString(R.string.nfc_control_mute);
            default:
                break;
        }
        return "";
    }

    //wifi开关状态
    public static boolean isWifiEnabled2(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    //移动数据状态
    public static boolean isMobileDataEnabled(Context context) {
        boolean mobileDataEnabled = false;
        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDataEnabled is found by name through reflection and made accessible; if it is
            // absent, blocked or fails when invoked, the catch reports false.
            Method getDataEnabled = TelephonyManager.class.getDeclaredMethod("getDataEnabled");
            getDataEnabled.setAccessible(true);
            mobileDataEnabled = (Boolean) getDataEnabled.invoke(telephonyService);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("nfc", "isMobileEnabled" + e);
            mobileDataEnabled = false;
        }

        return mobileDataEnabled;
    }

    //蓝牙开关状态
    public static boolean isBluetoothEnabled(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        return adapter.isEnabled();
    }

    /**
     * 飞行模式
     *
     * @param context
     */
    public static boolean isAirplaneModeOn(Context context) {
        // The setting holds 1 for on; an unset value defaults to 0 and reads as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    public static boolean isSilentMode(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = mAudioManager.getRingerMode();
        boolean mute = false;
        // Only RINGER_MODE_SILENT counts as muted; vibrate mode is not muted here, and an unknown
        // mode leaves false.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:
                mute = false;
                VHomeLog.logInfo("nfc", "nfc getMute RingerMode = AudioManager.RINGER_MODE_NORMAL, mute = " + mute);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                mute = false;
                VHomeLog.logInfo("nfc", "nfc getMute RingerMode = AudioManager.RINGER_MODE_VIBRATE, mute = " + mute);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                mute = true;
                VHomeLog.logInfo("nfc", "nfc getMute RingerMode = AudioManager.RINGER_MODE_SILENT, mute = " + mute);
                break;
            default:
                break;
        }
        return mute;
    }

    //振动状态 注意：只能是响铃模式
    public static boolean isVibrateMode(Context context) {
        boolean vibrate = false;
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = mAudioManager.getRingerMode();
        // Vibrate ringer mode always counts as vibrating; in normal mode the answer comes from the
        // ringer vibrate setting, so ringing with vibration also reports true, while silent or
        // unknown modes give false.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                vibrate = false;
                VHomeLog.logInfo("nfc", "nfc getVibrateMute RingerMode = AudioManager.RINGER_MODE_SILENT, vibrate = " + vibrate);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                vibrate = true;
                VHomeLog.logInfo("nfc", "nfc getVibrateMute RingerMode = AudioManager.RINGER_MODE_VIBRATE, vibrate = " + vibrate);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                vibrate = (mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON) ? true : false;
                VHomeLog.logInfo("nfc", "nfc getVibrateMute RingerMode = AudioManager.RINGER_MODE_NORMAL, vibrate = " + vibrate);
                break;
            default:
                break;
        }
        return vibrate;
    }

    //免打扰模式，默认为关闭模式
    public static boolean isDoNotDisturbOn(Context context) {
        // Only the value 1 counts as on; an unset setting defaults to 0, and any other non-zero
        // value of zen_mode reads as off here.
        boolean enable = Settings.Global.getInt(context.getContentResolver(), "zen_mode", 0) == 1;
        return enable;
    }

}
