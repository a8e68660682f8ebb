/*
 * Sends the server a command that switches a device's power to the opposite of its current state.
 * The value to send comes from the device's scene-support data: the "power" property's enum values
 * are indexed by whether the current state is "on", with the literals "on" and "off" as a
 * fallback. The chosen value is set on the DeviceInfo as its status map, and
 * RequestHelper.controlDevice sends it, passing its code to the ControlCallback.
 */
package com.vivo.vhome.controller.control;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.server.response.ValueInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 设备控制工具
 *
 */
public class DeviceControlHelper {
    private static final String TAG = "DeviceControlHelper";

    /**
     * 根据当前电源状态下发电源控制命令
     * 未登录时回调 9999
     */
    public static void applyPowerState(@NonNull DeviceInfo deviceInfo, @NonNull DeviceStatusManager.StatusInfo status, @NonNull ControlCallback callback) {
        // Without both an openId and an access token nothing is sent, and the callback gets 9999
        // on the caller's thread.
        String openId = AccountFacade.getInstance().getOpenId();
        String accessToken = AccountFacade.getInstance().getAccessToken();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            callback.onControlResult(9999);
            return;
        }
        // Only the exact string "on" counts as powered; any other value, including null, counts as
        // off, so the command turns the device on.
        boolean powerOn = TextUtils.equals(status.powerState, "on");
        String valueName = "";
        SceneSupportData supportData = SceneSupportManager.getInstance().getSupportData(deviceInfo.getDeviceUid());
        if (supportData != null) {
            ArrayList<FunctionData> functionData = supportData.getFunctions();
            if (functionData != null) {
                Iterator<FunctionData> iterator = functionData.iterator();
                while (iterator.hasNext()) {
                    FunctionData function = iterator.next();
                    if (TextUtils.equals(function.getPropertyName(), "power")) {
                        ValueData valueData = function.getValueData();
                        if (valueData != null) {
                            ArrayList<ValueInfo> valueInfos = valueData.getEnumValue();
                            // Needs at least two enum values: index 1 is sent when the device is
                            // on and index 0 when it is off, relying on the order of the enum
                            // list. Example: state "on" with values [a, b] sends b.
                            if (valueInfos != null && valueInfos.size() > 1) {
                                ValueInfo valueInfo;
                                if (powerOn) {
                                    valueInfo = valueInfos.get(1);
                                } else {
                                    valueInfo = valueInfos.get(0);
                                }
                                if (valueInfo != null) {
                                    valueName = valueInfo.getVal();
                                }
                            }
                        }
                        // Stops at the first "power" function even if its values were unusable,
                        // leaving valueName empty for the fallback.
                        break;
                    }
                }
            }
        }
        // The fallback sends the literal opposite of the current state: "on" becomes "off",
        // anything else becomes "on".
        if (TextUtils.isEmpty(valueName)) {
            if (powerOn) {
                valueName = "off";
            } else {
                valueName = "on";
            }
        }
        HashMap<String, Object> statusMap = new HashMap<>();
        statusMap.put("power", valueName);
        // Only the power entry is placed in the map passed to setStatusMap.
        deviceInfo.setStatusMap(statusMap);
        ArrayList<DeviceInfo> deviceList = new ArrayList<>();
        deviceList.add(deviceInfo);
        // The result code arrives asynchronously and is passed on unchanged.
        RequestHelper.controlDevice(deviceList, new RequestHelper.CodeCallback() {
            @Override
            public void onCode(int code) {
                callback.onControlResult(code);
            }
        });
    }
}
