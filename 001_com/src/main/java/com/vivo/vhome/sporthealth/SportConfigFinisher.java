/*
 * Completes device setup for a sport-health device by syncing with the server, then reports the
 * result and closes the setup screen. onDeviceConfigFinish resets a retry counter and queries the
 * server device list. It looks for the device by CP device ID and, on a match, copies server
 * fields into the local object and stores the list. A miss triggers a limited retry through a
 * Handler. Every path, including no network and a failed request, ends in finishOnUi. That method
 * broadcasts SPORT_CONFIG_FINISH with a code, then finishes and clears the shared Activity.
 */
package com.vivo.vhome.sporthealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.FeatureSupportEnum;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

public class SportConfigFinisher {

    private static final String TAG = "c";

    /**
     * The holder class defers creating the single instance until the first getInstance call, and
     * class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final SportConfigFinisher instance = new SportConfigFinisher();
    }

    /**
     * Static and overwritten by every getInstance call, so the most recent caller's Activity is
     * the one finished; finishOnUi sets it back to null.
     */
    private static Activity activity;
    private DeviceInfo deviceInfo;

    private final int syncMsgWhat = 1;
    /**
     * The handler only re-runs syncServerDevices for retries; syncCount counts queries sent since
     * the last onDeviceConfigFinish.
     */
    private Handler handler;
    private int syncCount ;

    /**
     * Callers must go through here before onDeviceConfigFinish, because finishOnUi and the
     * broadcast both use the stored Activity.
     */
    public static SportConfigFinisher getInstance(Activity activity) {
        SportConfigFinisher.activity = activity;
        return InstanceHolder.instance;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the instance, that is,
     * the thread of the first getInstance call, so retries run on that thread.
     */
    public SportConfigFinisher() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == syncMsgWhat) {
                    syncServerDevices();
                }
            }
        };
        syncCount = 0;
    }

    /**
     * Resets the counter so each newly configured device gets its own full set of retries.
     */
    public void onDeviceConfigFinish(DeviceInfo deviceInfo) {
        VHomeLog.logDebug(TAG, "onDeviceConfigFinish = " + deviceInfo);
        this.deviceInfo = deviceInfo;
        syncCount = 0;
        syncServerDevices();
    }

    /**
     * Without a network the server step is skipped entirely and the flow finishes with the
     * unsynced device.
     */
    private void syncServerDevices() {
        if (!NetworkUtils2.isNetworkConnected()) {
            finishOnUi(deviceInfo);
            return;
        }
        // Incremented before the request, so the value seen in the response is the number of
        // queries made so far.
        syncCount++;
        String openId = AccountManager2.getInstance().getOpenId();
        String authToken = AccountManager2.getInstance().getAccessToken();
        final ArrayList<DeviceInfo> serverDevices = new ArrayList<>();

        RequestHelper.queryDevices(openId, authToken, 0, serverDevices, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                VHomeLog.logInfo(TAG, "onResponse code = " + code);
                if (code != 200) {
                    finishOnUi(deviceInfo);
                    return;
                }
                // 匹配本地刚添加设备
                boolean hasDevice = false;

                // Only the first server device with an equal CP device ID is used; the loop stops
                // there.
                for (DeviceInfo serverDevice : serverDevices) {
                    String cpDeviceId = serverDevice.getCpDeviceId();
                    if (TextUtils.equals(cpDeviceId, deviceInfo.getCpDeviceId())) {
                        deviceInfo.setDeviceUid(serverDevice.getDeviceUid());
                        deviceInfo.setCpDeviceType(serverDevice.getCpDeviceType());
                        // This line copies the other way, giving the server entry the local MAC
                        // before the list is written to the database.
                        serverDevice.setDeviceMac(deviceInfo.getDeviceMac());
                        deviceInfo.setRoomId(serverDevice.getRoomId());
                        deviceInfo.setRoomName(serverDevice.getRoomName());
                        deviceInfo.setLogoUrl(serverDevice.getLogoUrl());
                        deviceInfo.setName(serverDevice.getName());
                        deviceInfo.setCpOpenId(serverDevice.getCpOpenId());
                        deviceInfo.setProductId(serverDevice.getProductId());
                        deviceInfo.setStatus(serverDevice.getStatus());
                        deviceInfo.setSeries(serverDevice.getSeries());
                        deviceInfo.setCategory(serverDevice.getCategory());
                        deviceInfo.setManufacturerId(serverDevice.getManufacturerId());
                        deviceInfo.setManufacturerName(serverDevice.getManufacturerName());
                        deviceInfo.setManufacturerShortName(serverDevice.getManufacturerShortName());
                        deviceInfo.setClassName(serverDevice.getClassName());
                        deviceInfo.setFeatureSupport(serverDevice.getFeatureSupport());
                        deviceInfo.setExtraJson(serverDevice.getExtraJson());
                        deviceInfo.setKind(serverDevice.getKind());
                        deviceInfo.setParentDeviceId(serverDevice.getParentDeviceId());
                        hasDevice = true;
                        break;
                    }
                }
                VHomeLog.logInfo(TAG, "onResponse mSyncServerDeivcesCount " + syncCount + "  success = " + hasDevice);
                // 服务端未找到时重试，超过次数后仍继续流程
                if (hasDevice) {
                    DbUtils.syncAddedDevice(openId, serverDevices);
                    finishOnUi(deviceInfo);
                } else {
                    // Trace: queries 1, 2 and 3 each miss and post a retry after 5 ms; query 4
                    // finds syncCount at 4 and finishes anyway, so at most four queries are sent.
                    if( syncCount <= 3) {
                        handler.sendEmptyMessageDelayed(syncMsgWhat, 5);
                    } else {
                        finishOnUi(deviceInfo);
                    }

                }
            }
        });
    }

    /**
     * Runs on the Activity's UI thread, and the order is fixed: the broadcast still needs the
     * Activity, so it must precede finish() and the nulling.
     */
    private void finishOnUi(final DeviceInfo deviceInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendConfigFinishBroadcast(deviceInfo);
                activity.finish();
                activity = null;
            }
        });
    }

    /**
     * Reads the stored device by its UID; with no stored row, only a log line is written and no
     * broadcast is sent.
     */
    private void sendConfigFinishBroadcast(DeviceInfo deviceInfo) {
        DeviceInfo info = DbUtils.queryDeviceWithDeviceUid(deviceInfo.getDeviceUid());
        if (info != null) {
            VHomeLog.logDebug(TAG, "info = " + info.getName() + ", support = " + info.getFeatureSupport());
            if (FeatureSupportEnum.isSupported(info.getFeatureSupport(), FeatureSupportEnum.HEALTH_SPROTS_SUPPORT)) {
                Intent intent = new Intent("com.vivo.vhome.SPORT_CONFIG_FINISH");
                intent.putExtra("code", 200);
                intent.putExtra("device_id", deviceInfo.getDeviceUid());
                activity.getApplicationContext().sendBroadcast(intent);
                VHomeLog.logDebug(TAG, "sendConfigFinishBrocast, uid = " + deviceInfo.getDeviceUid());
            } else {
                int code = -1000;
                int errorResId = R.string.only_support_lexin;
                Toast.makeText(activity.getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("com.vivo.vhome.SPORT_CONFIG_FINISH");
                intent.putExtra("code", code);
                // The message extra carries the string resource ID as an int, not the resolved
                // text.
                intent.putExtra("message", errorResId);
                activity.getApplicationContext().getApplicationContext().sendBroadcast(intent);
            }
        } else {
            VHomeLog.logDebug(TAG, "sendConfigFinishBrocast local device null");
        }
    }

}
