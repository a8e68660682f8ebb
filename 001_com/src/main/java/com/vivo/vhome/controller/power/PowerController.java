/*
 * Toggles a device's power: it picks the value opposite to the current state, stores it in the
 * device's status map and sends a control request whose result code goes to the listener.
 */
package com.vivo.vhome.controller.power;

import android.text.TextUtils;

import com.vivo.vhome.component.account.AccountManager2;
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

public class PowerController {

    /**
     * listener must be non-null; without a login it receives 9999 and no request is sent. Only a
     * power state of exactly "on" counts as on, so null or any other text is treated as off.
     */
    public static void setPower(final DeviceInfo device, final DeviceStatusManager.StatusInfo currentStatusInfo, final ControlResultListener listener) {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            listener.onControlResult(9999);
            return;
        }

        boolean currentPowerState = TextUtils.equals(currentStatusInfo.powerState, "on");

        String value = "";
        // The device's supported functions may list the power values; with at least two enum
        // entries, the second is chosen when on and the first when off. Example: entries [x, y]
        // with state "on" gives y.
        SceneSupportData sceneSupportData = SceneSupportManager.getInstance().getSupportData(device.getDeviceUid());
        if (sceneSupportData != null) {
            ArrayList<FunctionData> functionDataArrayList = sceneSupportData.getFunctions();
            if (functionDataArrayList != null) {
                for (FunctionData functionData : functionDataArrayList) {
                    if (TextUtils.equals(functionData.getPropertyName(), "power")) {
                        ValueData valueData = functionData.getValueData();
                        if (valueData != null) {
                            ArrayList<ValueInfo> valueInfoList = valueData.getEnumValue();
                            if (valueInfoList != null && valueInfoList.size() > 1) {
                                ValueInfo targetValueInfo = null;
                                if (currentPowerState) {
                                    targetValueInfo = valueInfoList.get(1);
                                } else {
                                    targetValueInfo = valueInfoList.get(0);
                                }

                                if (targetValueInfo != null) {
                                    value = targetValueInfo.getVal();
                                }
                            }
                        }
                        // Only the first function named "power" is examined.
                        break;
                    }
                }
            }
        }

        // Used when there is no support data, fewer than two enum entries or an empty value: the
        // literal opposite "off" or "on".
        if (TextUtils.isEmpty(value)) {
            value = currentPowerState ? "off" : "on";
        }

        HashMap<String, Object> statusMap = new HashMap<>();
        statusMap.put("power", value);
        // The target value travels to controlDevice on the device itself.
        device.setDeviceStatus(statusMap);

        final ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
        deviceInfoList.add(device);

        RequestHelper.controlDevice(deviceInfoList, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                listener.onControlResult(code);
            }
        });
    }

}
