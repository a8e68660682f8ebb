/*
 * Builds a VivoIrData from an IrData record and sends single keys from it through IrManager,
 * picking a per-key frequency or falling back to the data's frequency. buildVivoIrData calls
 * buildVivoIrKey for each incoming key and keeps only keys that convert and map to a nonzero id,
 * so sendKey can find only ids that appear in buildVivoIrKey's switch. sendKey and sendKeyForced
 * both go through sendKeyInternal; of the two, only sendKey passes through canSendNow, whose
 * static lastSendTime is shared by every caller in the process. Every rejected send in
 * sendKeyInternal and canSendNow, and every result from the IrManager callback, is reported to
 * DataReportHelper. sendAcState and logIrData work on the raw IrData and never touch the converted
 * key map.
 */
package com.vivo.vhome.ir.helper;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.seldeno.app.data.IrData;
import com.vivo.cp.ir.IrManager;
import com.vivo.cp.ir.IrSendCallback;
import com.vivo.cp.ir.IrStateManager;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns Seldeno IrData into VivoIrData and sends its keys through IrManager. Normal sends are
 * rate-limited through shared static state.
 */
public class VivoIrKeyHelper {
    private static final String TAG = "VivoIrKeyHelper";
    /**
     * Minimum gap in milliseconds of SystemClock.uptimeMillis between two accepted normal sends.
     * canSendNow compares with a strict less-than, so a gap of exactly 300 is allowed.
     */
    private static final long MIN_INTERVAL = 300;
    // 上次发送时间
    private static long lastSendTime;

    /**
     * Rate-limited send of the key whose map id is key. A true result means the pulse was handed
     * to IrManager.sendIr, not that it was transmitted. The real outcome reaches DataReportHelper
     * only through the callback.
     */
    public static boolean sendKey(int key, VivoIrData irData) {
        return sendKeyInternal(key, irData, true);
    }

    /**
     * Sends without consulting canSendNow, so it is never refused for timing and does not stamp
     * lastSendTime. A forced send therefore does not delay the next normal send.
     */
    public static boolean sendKeyForced(int key, VivoIrData irData) {
        return sendKeyInternal(key, irData, false);
    }

    /**
     * Shared body of both send methods. The steps run in a fixed order: key lookup, optional
     * interval check, null-value check, click broadcast, then sendIr. Each early exit returns
     * false before anything is broadcast or sent.
     */
    private static boolean sendKeyInternal(int key, VivoIrData irData, boolean checkInterval) {
        VHomeLog.debug(TAG, "[sendSeldeNoKey] vivoKeyId:" + key);
        // The key's presence is checked before the interval, so a request for a missing id is
        // rejected without using up the 300 ms window of the next normal send.
        if (irData == null || irData.getKeyMap() == null || !irData.getKeyMap().containsKey(key)) {
            String msg = "VivoIrData maybe null or doesn't has vivoKeyId[" + key + "] in keyMap";
            VHomeLog.log(msg);
            DataReportHelper.reportIrSendResult(false, msg);
            return false;
        }
        // canSendNow stamps lastSendTime as soon as it passes. A key whose map value then turns
        // out to be null still starts a new window, so another normal send within 300 ms is
        // refused.
        if (checkInterval && !canSendNow()) {
            return false;
        }
        VivoIrKey vivoIrKey = irData.getKeyMap().get(key);
        // containsKey alone does not rule out a null value, because a HashMap can hold a key
        // mapped to null. Maps built by buildVivoIrData never store null, but a VivoIrData filled
        // elsewhere might.
        if (vivoIrKey == null) {
            VHomeLog.error(TAG, "vivoIrKey == null");
            DataReportHelper.reportIrSendResult(false, "vivoIrKey == null");
            return false;
        }
        // The click report goes out through the in-process LocalBroadcastManager before sendIr is
        // called. It therefore fires for every send that gets this far, whatever IrManager later
        // reports.
        Intent localIntent = new Intent("ACTION_REMOTE_CTRL_BTN_CLICK_REPORT");
        localIntent.putExtra("PARAMS_CONTROL_BTN_NAME", vivoIrKey.getMapKeyName());
        LocalBroadcastManager.getInstance(AppContextHolder.appContext).sendBroadcast(localIntent);
        int fre;
        // A key-specific frequency wins only when it is positive. For example, if the key
        // frequency is 0 and the data frequency is 38000, then fre is 38000. Keys built by
        // buildVivoIrKey never set a frequency, so they depend on VivoIrKey's default value.
        if (vivoIrKey.getFrequency() > 0) {
            fre = vivoIrKey.getFrequency();
        } else {
            fre = irData.getFrequency();
        }
        // Only the pulse's hashCode is logged, so two sends can be compared in the log without
        // writing out the pulse string. Keys from buildVivoIrKey always have a non-null pulse, at
        // worst "".
        VHomeLog.info(TAG, "fre:" + fre + ", pulse hashCode:" + vivoIrKey.getPulse().hashCode());
        // The return value of this method does not depend on this callback. Success or failure is
        // reported to DataReportHelper only when IrManager invokes onSendResult.
        IrManager.sendIr(fre, vivoIrKey.getPulse(), new IrSendCallback() {
            @Override
            public void onSendResult(boolean suc, String msg) {
                // On success an empty message is reported. On failure IrManager's own message is
                // passed through unchanged.
                if (suc) {
                    DataReportHelper.reportIrSendResult(true, "");
                } else {
                    DataReportHelper.reportIrSendResult(false, msg);
                }
            }

            @Override
            public void onPatternSent(String packName, String keyFunction) {
                // Forwards the package name and key function that IrManager supplies. This method
                // adds nothing of its own to them.
                DataReportHelper.reportPatternSent(packName, keyFunction);
            }
        });
        VHomeLog.debug(TAG, "[sendSeldeNoKey] end");
        // Reached as soon as sendIr returns, so true means the request was dispatched to
        // IrManager.
        return true;
    }

    /**
     * Check-and-set on the shared lastSendTime: it records the current time only when it accepts,
     * so the window runs from the last accepted call. Example: with lastSendTime at 1000, a call
     * at 1250 gives a gap of 250, which is below 300, so it is refused and lastSendTime stays
     * 1000. A call at 1300 gives a gap of 300 and is accepted, setting lastSendTime to 1300.
     * Because lastSendTime starts at 0, the first call passes once uptime reaches 300 ms. The read
     * and the write are not synchronized.
     */
    public static boolean canSendNow() {
        // uptimeMillis is not affected when the wall clock is changed, so adjusting the clock
        // cannot open or close the window.
        long currTime = SystemClock.uptimeMillis();
        if (currTime - lastSendTime < MIN_INTERVAL) {
            VHomeLog.debug(TAG, "send interval less than 300 ms");
            DataReportHelper.reportIrSendResult(false, "send interval less than 300 ms");
            return false;
        } else {
            lastSendTime = currTime;
            return true;
        }
    }

    /**
     * Restores AC state from Seldeno data. Returns without doing anything when an argument or the
     * key list is null, or when the type is not 2, which this method treats as AC state data.
     */
    public static void sendAcState(IrStateManager irStateManager, IrData irData, String eventId) {
        if (irStateManager == null || irData == null || irData.keys == null) {
            VHomeLog.error(TAG, "params invalid");
            return;
        }

        if (irData.type != 2) {
            VHomeLog.error(TAG, "irData is not an ac state data");
            return;
        }

        // When the update-on-restore flag is set, the group id is just "AC_STATE_". Otherwise the
        // event id is appended, so eventId "e1" gives "AC_STATE_e1", and a null eventId gives
        // "AC_STATE_null" through string concatenation.
        String groupId = "AC_STATE_" + (VHomeUtils.isUpdateAcStateWhenRestore() ? "" : eventId);
        irStateManager.restoreState(groupId, irData);
        // Called after every restore that gets this far, whatever the flag was. The early returns
        // above leave the flag untouched.
        VHomeUtils.removeUpdateAcStateWhenRestore();
    }

    /**
     * Returns at once unless this is a debug build or logging is on, so the string building below
     * is skipped in normal release runs. Null keys and null exts are left out of the text rather
     * than printed.
     */
    public static void logIrData(IrData irData) {
        if (!VHomeLog.debugBuild && !VHomeLog.isLogEnabled()) return;
        StringBuilder sb = new StringBuilder();
        sb.append("rid = ").append(irData.rid).append("\n");
        sb.append("fre = ").append(irData.fre).append("\n");
        sb.append("type = ").append(irData.type).append("\n");
        sb.append("extJSON = ").append(irData.extJSON).append("\n");
        if (irData.keys != null) {
            sb.append("keys = [");
            // Each key is printed on its own line as a brace block followed by a comma. Every
            // IrKey field is written out, including the full pulse.
            for (IrData.IrKey key : irData.keys) {
                sb.append("\n");
                sb.append("{ ");
                sb.append("fid = ").append(key.fid).append(", ");
                sb.append("fkey = ").append(key.fkey).append(", ");
                sb.append("fname = ").append(key.fname).append(", ");
                sb.append("format = ").append(key.format).append(", ");
                sb.append("dcode = ").append(key.dcode).append(", ");
                sb.append("scode = ").append(key.scode).append(", ");
                sb.append("exts = ").append(key.exts).append(", ");
                sb.append("pulse = ").append(key.pulse).append(", ");
                sb.append("},");
            }
            sb.append("\n]\n");
        }
        if (irData.exts != null) {
            sb.append("exts = ").append(irData.exts.toString()).append("\n");
        }
        VHomeLog.debug(TAG, "irData: \n" + sb.toString());
    }

    /**
     * Returns null only when irData or its key list is null. An empty key list gives a VivoIrData
     * with an empty key map. irDeviceInfo supplies the device id and the class id, which is stored
     * as the device type.
     */
    public static VivoIrData buildVivoIrData(IrDeviceInfo irDeviceInfo, IrData irData) {
        VHomeLog.info(TAG, "makeVivoIrDataFromSeldeNo");

        if (irData == null || irData.keys == null) {
            VHomeLog.info(TAG, "return null");
            return null;
        }

        VivoIrData tvIrData = new VivoIrData();

        tvIrData.setIrDeviceId(irDeviceInfo.getDeviceId());
        tvIrData.setDeviceType(irDeviceInfo.getClassId());
        // The vendor is fixed to "seldeno" because this builder only accepts Seldeno IrData.
        tvIrData.setVendor("seldeno");
        tvIrData.setFrequency(irData.fre);
        tvIrData.setType(irData.type);
        tvIrData.setRemoteId(irData.rid);

        // The whole IrData, including keys dropped from the map below, is serialized and stored as
        // the extras string, alongside the fields copied above.
        Gson gson = GsonProvider.getSerializeNullsGson();
        String json = gson.toJson(irData);
        tvIrData.setExtras(json);

        VHomeLog.info(TAG, "loop buildSeldeNoIrKeyMap");
        Map<Integer, VivoIrKey> vivoIrKeyMap = new HashMap<>();

        // Ids in the map come from buildVivoIrKey's switch, not from fid. The original fid
        // survives only as the key's mapKeyId.
        for (IrData.IrKey irKey : irData.keys) {
            VivoIrKey vivoIrKey = buildVivoIrKey(irKey);
            // Two kinds of key are skipped. A null result comes from an exception, for example a
            // null element in keys. An id of 0 comes from the switch default. For example, fid 7
            // has no case, gets id 0 and is left out of the map.
            if (vivoIrKey == null || vivoIrKey.getId() == 0) {
                VHomeLog.info(TAG, "Parsing data Exception");
                continue;
            }
            // If the same fid appears twice in keys, both entries map to the same id, so the later
            // one replaces the earlier one.
            vivoIrKeyMap.put(vivoIrKey.getId(), vivoIrKey);
        }

        tvIrData.setKeyMap(vivoIrKeyMap);
        return tvIrData;
    }

    /**
     * Converts one Seldeno key. A null irKey makes irKey.fid throw inside the try, so the result
     * is null rather than an exception. Any other failure also returns null.
     */
    public static VivoIrKey buildVivoIrKey(IrData.IrKey irKey) {
        VHomeLog.debug(TAG, "[buildSeldeNoIrKeyMap] irkey = " + new Gson().toJson(irKey));
        // Created outside the try, but returned only when the whole try completes. No frequency is
        // ever set here, so sending falls back to VivoIrData's frequency unless VivoIrKey's
        // default is positive.
        VivoIrKey vivoIrKey = new VivoIrKey();
        try {
            // Maps a Seldeno function id (fid) to the id and name used as keys in VivoIrData's key
            // map. sendKey looks keys up by these ids. Every id must stay unique, because two fids
            // with the same id would collide in buildVivoIrData's HashMap and the later key would
            // replace the earlier one.
            switch (irKey.fid) {
                case 2:
                    vivoIrKey.setId(30);
                    vivoIrKey.setKeyName("MODE");
                    break;
                case 3:
                    vivoIrKey.setId(650);
                    vivoIrKey.setKeyName("TEMPERATURE_UP");
                    break;
                case 4:
                    vivoIrKey.setId(651);
                    vivoIrKey.setKeyName("TEMPERATURE_DOWN");
                    break;
                case 9467:
                    vivoIrKey.setId(652);
                    vivoIrKey.setKeyName("TEMPERATURE");
                    break;
                case 5:
                    vivoIrKey.setId(854);
                    vivoIrKey.setKeyName("WIND_SPEED");
                    break;
                case 1:
                    vivoIrKey.setId(1);
                    vivoIrKey.setKeyName("POWER");
                    break;
                case 46:
                    vivoIrKey.setId(8);
                    vivoIrKey.setKeyName("MOVE_UP");
                    break;
                case 49:
                    vivoIrKey.setId(11);
                    vivoIrKey.setKeyName("MOVE_RIGHT");
                    break;
                case 116:
                    vivoIrKey.setId(4);
                    vivoIrKey.setKeyName("BACK");
                    break;
                case 43:
                    vivoIrKey.setId(300);
                    vivoIrKey.setKeyName("PROGRAM_PLUS");
                    break;
                case 44:
                    vivoIrKey.setId(301);
                    vivoIrKey.setKeyName("PROGRAM_MINUS");
                    break;
                case 50:
                    vivoIrKey.setId(5);
                    vivoIrKey.setKeyName("VOLUME_UP");
                    break;
                case 51:
                    vivoIrKey.setId(6);
                    vivoIrKey.setKeyName("VOLUME_DOWN");
                    break;
                case 47:
                    vivoIrKey.setId(9);
                    vivoIrKey.setKeyName("MOVE_DOWN");
                    break;
                case 48:
                    vivoIrKey.setId(10);
                    vivoIrKey.setKeyName("MOVE_LEFT");
                    break;
                case 42:
                    vivoIrKey.setId(12);
                    vivoIrKey.setKeyName("OK");
                    break;
                case 45:
                    vivoIrKey.setId(3);
                    vivoIrKey.setKeyName("MENU");
                    break;
                case 106:
                    vivoIrKey.setId(7);
                    vivoIrKey.setKeyName("MUTE");
                    break;
                case 136:
                    vivoIrKey.setId(2);
                    vivoIrKey.setKeyName("HOME");
                    break;
                case 111:
                    vivoIrKey.setId(29);
                    vivoIrKey.setKeyName("SIGNAL_SOURCE");
                    break;
                case 56:
                    vivoIrKey.setId(13);
                    vivoIrKey.setKeyName("0");
                    break;
                case 61:
                    vivoIrKey.setId(14);
                    vivoIrKey.setKeyName("1");
                    break;
                case 66:
                    vivoIrKey.setId(15);
                    vivoIrKey.setKeyName("2");
                    break;
                case 71:
                    vivoIrKey.setId(16);
                    vivoIrKey.setKeyName("3");
                    break;
                case 76:
                    vivoIrKey.setId(17);
                    vivoIrKey.setKeyName("4");
                    break;
                case 81:
                    vivoIrKey.setId(18);
                    vivoIrKey.setKeyName("5");
                    break;
                case 86:
                    vivoIrKey.setId(19);
                    vivoIrKey.setKeyName("6");
                    break;
                case 91:
                    vivoIrKey.setId(20);
                    vivoIrKey.setKeyName("7");
                    break;
                case 96:
                    vivoIrKey.setId(21);
                    vivoIrKey.setKeyName("8");
                    break;
                case 101:
                    vivoIrKey.setId(22);
                    vivoIrKey.setKeyName("9");
                    break;
                case 10195:
                    vivoIrKey.setId(23);
                    vivoIrKey.setKeyName("TWO_DIGIT");
                    break;
                case 9:
                    vivoIrKey.setId(31);
                    vivoIrKey.setKeyName("TIMING_ON");
                    break;
                case 10:
                    vivoIrKey.setId(32);
                    vivoIrKey.setKeyName("TIMING_OFF");
                    break;
                case 23:
                    vivoIrKey.setId(33);
                    vivoIrKey.setKeyName("TIMER");
                    break;
                case 22:
                    vivoIrKey.setId(700);
                    vivoIrKey.setKeyName("SLEEP");
                    break;
                case 146:
                    vivoIrKey.setId(27);
                    vivoIrKey.setKeyName("PLAY");
                    break;
                case 166:
                    vivoIrKey.setId(26);
                    vivoIrKey.setKeyName("PAUSE");
                    break;
                case 161:
                    vivoIrKey.setId(28);
                    vivoIrKey.setKeyName("STOP");
                    break;
                case 186:
                    vivoIrKey.setId(600);
                    vivoIrKey.setKeyName("POPUP");
                    break;
                case 151:
                    vivoIrKey.setId(601);
                    vivoIrKey.setKeyName("FAST_FORWARD");
                    break;
                case 141:
                    vivoIrKey.setId(602);
                    vivoIrKey.setKeyName("FAST_BACKWARD");
                    break;
                case 201:
                    vivoIrKey.setId(24);
                    vivoIrKey.setKeyName("PREV");
                    break;
                case 206:
                    vivoIrKey.setId(25);
                    vivoIrKey.setKeyName("NEXT");
                    break;
                case 699:
                    vivoIrKey.setId(801);
                    vivoIrKey.setKeyName("AUTO");
                    break;
                case 126:
                    vivoIrKey.setId(450);
                    vivoIrKey.setKeyName("ALTERNATE");
                    break;
                case 9377:
                    // 计时
                    vivoIrKey.setId(36);
                    vivoIrKey.setKeyName("TIMER_PLUS");
                    break;
                case 9382:
                    vivoIrKey.setId(37);
                    vivoIrKey.setKeyName("TIMER_MINUS");
                    break;
                case 6:
                    vivoIrKey.setId(732);
                    vivoIrKey.setKeyName("FAN_SWEEP_UD");
                    break;
                case 9362:
                    vivoIrKey.setId(731);
                    vivoIrKey.setKeyName("FAN_SWEEP");
                    break;
                case 8:
                    vivoIrKey.setId(737);
                    vivoIrKey.setKeyName("SUPER_STRONG");
                    break;
                case 11:
                    vivoIrKey.setId(739);
                    vivoIrKey.setKeyName("SCREEN_LINGHT");
                    break;
                case 1128:
                    vivoIrKey.setId(907);
                    vivoIrKey.setKeyName("NIGHT_LIGHT");
                    break;
                case 131:
                    vivoIrKey.setId(738);
                    vivoIrKey.setKeyName("SCREEN_DISPLAY");
                    break;
                case 12:
                    vivoIrKey.setId(741);
                    vivoIrKey.setKeyName("AUX_HEAT");
                    break;
                case 34:
                    vivoIrKey.setId(740);
                    vivoIrKey.setKeyName("NUMBER_DISPLAY");
                    break;
                case 13:
                    vivoIrKey.setId(747);
                    vivoIrKey.setKeyName("HEALTH");
                    break;
                case 14:
                    vivoIrKey.setId(750);
                    vivoIrKey.setKeyName("AIR_CHANGE");
                    break;
                case 15:
                    vivoIrKey.setId(748);
                    vivoIrKey.setKeyName("DRY");
                    break;
                case 41:
                    vivoIrKey.setId(749);
                    vivoIrKey.setKeyName("CLEAN_AIR");
                    break;
                case 65:
                    vivoIrKey.setId(751);
                    vivoIrKey.setKeyName("CLEANSE");
                    break;
                case 27:
                    vivoIrKey.setId(746);
                    vivoIrKey.setKeyName("CLEANING");
                    break;
                case 462:
                    vivoIrKey.setId(744);
                    vivoIrKey.setKeyName("ECO");
                    break;
                case 67:
                    vivoIrKey.setId(745);
                    vivoIrKey.setKeyName("ECO_SAVE_ELECTRICITY");
                    break;
                case 18:
                    vivoIrKey.setId(743);
                    vivoIrKey.setKeyName("ECO_ECONOMICS");
                    break;
                case 31:
                    vivoIrKey.setId(800);
                    vivoIrKey.setKeyName("ANION");
                    break;
                case 26:
                    vivoIrKey.setId(752);
                    vivoIrKey.setKeyName("BODY_FEEL");
                    break;
                case 20:
                    vivoIrKey.setId(742);
                    vivoIrKey.setKeyName("FAN_UD");
                    break;
                case 306:
                    vivoIrKey.setId(303);
                    vivoIrKey.setKeyName("TV_FAVORITE");
                    break;
                case 121:
                    vivoIrKey.setId(302);
                    vivoIrKey.setKeyName("TV_EXIT");
                    break;
                case 1007:
                    vivoIrKey.setId(736);
                    vivoIrKey.setKeyName("MODE_SMART");
                    break;
                case 5907:
                    // 开机
                    vivoIrKey.setId(38);
                    vivoIrKey.setKeyName("POWER_ON");
                    break;
                case 5912:
                    // 关机
                    vivoIrKey.setId(39);
                    vivoIrKey.setKeyName("POWER_OFF");
                    break;
                case 507:
                    vivoIrKey.setId(500);
                    vivoIrKey.setKeyName("SCREEN_FREEZE");
                    break;
                case 9457:
                    vivoIrKey.setId(34);
                    vivoIrKey.setKeyName("PLUS");
                    break;
                case 9462:
                    vivoIrKey.setId(35);
                    vivoIrKey.setKeyName("MINUS");
                    break;
                case 9367:
                    vivoIrKey.setId(711);
                    vivoIrKey.setKeyName("FAN_SPEED");
                    break;
                case 1125:
                    vivoIrKey.setId(720);
                    vivoIrKey.setKeyName("FAN_SPEED_AUTO");
                    break;
                case 1121:
                    vivoIrKey.setId(712);
                    vivoIrKey.setKeyName("FAN_SPEED1");
                    break;
                case 9477:
                    vivoIrKey.setId(713);
                    vivoIrKey.setKeyName("FAN_SPEED2");
                    break;
                case 9482:
                    vivoIrKey.setId(714);
                    vivoIrKey.setKeyName("FAN_SPEED3");
                    break;
                case 1993:
                    vivoIrKey.setId(715);
                    vivoIrKey.setKeyName("FAN_SPEED4");
                    break;
                case 1994:
                    vivoIrKey.setId(716);
                    vivoIrKey.setKeyName("FAN_SPEED5");
                    break;
                case 9557:
                    vivoIrKey.setId(717);
                    vivoIrKey.setKeyName("FAN_SPEED_LOW");
                    break;
                case 9552:
                    vivoIrKey.setId(719);
                    vivoIrKey.setKeyName("FAN_SPEED_HIGH");
                    break;
                case 1984:
                    vivoIrKey.setId(718);
                    vivoIrKey.setKeyName("FAN_SPEED_MEDIUM");
                    break;
                case 9387:
                    vivoIrKey.setId(850);
                    vivoIrKey.setKeyName("FAN_SPEED_UP");
                    break;
                case 9392:
                    vivoIrKey.setId(851);
                    vivoIrKey.setKeyName("FAN_SPEED_DOWN");
                    break;
                case 1926:
                    vivoIrKey.setId(853);
                    vivoIrKey.setKeyName("SHAKE_HEAD");
                    break;
                case 21:
                    vivoIrKey.setId(735);
                    vivoIrKey.setKeyName("FAN_SWEEP_LR_AC");
                    break;
                case 9372:
                    vivoIrKey.setId(852);
                    vivoIrKey.setKeyName("FAN_TYPE");
                    break;
                case 5542:
                    vivoIrKey.setId(725);
                    vivoIrKey.setKeyName("MODE_AUTO");
                    break;
                case 9402:
                    vivoIrKey.setId(721);
                    vivoIrKey.setKeyName("MODE_COLD");
                    break;
                case 9407:
                    vivoIrKey.setId(722);
                    vivoIrKey.setKeyName("MODE_HEAT");
                    break;
                case 1735:
                    vivoIrKey.setId(723);
                    vivoIrKey.setKeyName("MODE_WIND");
                    break;
                case 9422:
                    vivoIrKey.setId(724);
                    vivoIrKey.setKeyName("MODE_AREFACTION");
                    break;
                case 9487:
                    vivoIrKey.setId(726);
                    vivoIrKey.setKeyName("FAN_DIRECTION");
                    break;
                case 9417:
                    vivoIrKey.setId(733);
                    vivoIrKey.setKeyName("FAN_SWEEP_LR");
                    break;
                case 1123:
                    vivoIrKey.setId(730);
                    vivoIrKey.setKeyName("FAN_DIRECTION_AUTO");
                    break;
                case 57:
                    vivoIrKey.setId(909);
                    vivoIrKey.setKeyName("BRIGHTNESS");
                    break;
                case 2202:
                    vivoIrKey.setId(900);
                    vivoIrKey.setKeyName("BRIGHTNESS_ADD");
                    break;
                case 2207:
                    vivoIrKey.setId(901);
                    vivoIrKey.setKeyName("BRIGHTNESS_REDUCE");
                    break;
                case 997:
                    vivoIrKey.setId(908);
                    vivoIrKey.setKeyName("COLOR_TEMPERATURE");
                    break;
                case 6047:
                    vivoIrKey.setId(902);
                    vivoIrKey.setKeyName("COLOR_TEMPERATURE_ADD");
                    break;
                case 6052:
                    vivoIrKey.setId(903);
                    vivoIrKey.setKeyName("COLOR_TEMPERATURE_REDUCE");
                    break;
                case 2064:
                    vivoIrKey.setId(910);
                    vivoIrKey.setKeyName("TIMER_HALF_HOURS");
                    break;
                case 2065:
                    vivoIrKey.setId(911);
                    vivoIrKey.setKeyName("TIMER_1_HOURS");
                    break;
                case 2445:
                    vivoIrKey.setId(904);
                    vivoIrKey.setKeyName("TIMER_3_HOURS");
                    break;
                case 2446:
                    vivoIrKey.setId(905);
                    vivoIrKey.setKeyName("TIMER_5_HOURS");
                    break;
                case 2448:
                    vivoIrKey.setId(906);
                    vivoIrKey.setKeyName("TIMER_8_HOURS");
                    break;
                case 2035:
                    vivoIrKey.setId(917);
                    vivoIrKey.setKeyName("TIMER_DELAY0");
                    break;
                case 2036:
                    vivoIrKey.setId(918);
                    vivoIrKey.setKeyName("TIMER_DELAY_2_MINUTE");
                    break;
                case 2038:
                    vivoIrKey.setId(919);
                    vivoIrKey.setKeyName("TIMER_DELAY_5_MINUTE");
                    break;
                case 1858:
                    vivoIrKey.setId(915);
                    vivoIrKey.setKeyName("TIMER_10_MINUTES");
                    break;
                // fids 1858 and 1859 get the same key name but different ids, 915 and 916, so both
                // stay in the map as separate keys. The key name alone does not identify a key.
                case 1859:
                    vivoIrKey.setId(916);
                    vivoIrKey.setKeyName("TIMER_10_MINUTES");
                    break;
                case 2039:
                    vivoIrKey.setId(920);
                    vivoIrKey.setKeyName("TIMER_DELAY_20_MINUTE");
                    break;
                case 1170:
                    vivoIrKey.setId(912);
                    vivoIrKey.setKeyName("TIMER_DELAY1");
                    break;
                case 1171:
                    vivoIrKey.setId(913);
                    vivoIrKey.setKeyName("TIMER_DELAY2");
                    break;
                case 1173:
                    vivoIrKey.setId(914);
                    vivoIrKey.setKeyName("TIMER_DELAY3");
                    break;
                case 2063:
                    vivoIrKey.setId(921);
                    vivoIrKey.setKeyName("CANCEL_TIMING");
                    break;
                case 9637:
                    vivoIrKey.setId(950);
                    vivoIrKey.setKeyName("CAPTURE");
                    break;
                // Id 0 is how an unmapped fid is marked, and buildVivoIrData drops such keys.
                // Support for a new fid needs its own case here with a nonzero id.
                default:
                    vivoIrKey.setId(0);
                    vivoIrKey.setKeyName("");
                    break;
            }
            // Set for every converted key, including unmapped ones with id 0. This keeps the
            // incoming fid next to the translated id.
            vivoIrKey.setMapKeyId(irKey.fid);
            // A null or empty fname becomes "", so the button name that sendKeyInternal broadcasts
            // is never null for keys built here.
            vivoIrKey.setMapKeyName(TextUtils.isEmpty(irKey.fname)? "" : irKey.fname);
            // A null or empty pulse becomes "". sendKeyInternal calls getPulse().hashCode(), which
            // a null pulse would make throw.
            vivoIrKey.setPulse(TextUtils.isEmpty(irKey.pulse)? "" : irKey.pulse);
            VHomeLog.debug(TAG, "[buildSeldeNoIrKeyMap] vivoIrKey = " + new Gson().toJson(vivoIrKey));
            return vivoIrKey;
        } catch (Exception e) {
            VHomeLog.error(TAG, "[buildSeldeNoIrKeyMap] error: " + e);
            return null;
        }
    }
}
