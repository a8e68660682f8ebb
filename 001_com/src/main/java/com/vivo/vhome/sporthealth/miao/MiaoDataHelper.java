/*
 * Starts heart-rate reads: builds a MiaoRequest for the given device and plugin, hands it to the
 * MiaoManager singleton and turns its asynchronous replies into SportStatusCallback calls. Data
 * goes to onData, while a missing plugin, errors and timeouts all go to onStatus.
 */
package com.vivo.vhome.sporthealth.miao;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.sporthealth.SportStatusCallback;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class MiaoDataHelper {

    private static final String TAG = "MiaoDataHelper";

    /**
     * Always lists exactly one function, source 1 with id 8; the INIT type set here is only a
     * default that requestHeartData replaces.
     */
    private static MiaoRequest buildRequest(DeviceInfo deviceInfo, PluginInfo pluginInfo) {
        MiaoRequest miaoRequest = new MiaoRequest();
        miaoRequest.setDevice(deviceInfo);
        miaoRequest.setPlugin(pluginInfo);
        miaoRequest.setType(MiaoEnum.INIT);
        List<FunctionEntry> list = new ArrayList<>();
        FunctionEntry entry = new FunctionEntry(1, 8, "心率");
        list.add(entry);
        miaoRequest.setFunctions(list);
        return miaoRequest;
    }

    public static void requestHeartData(DeviceInfo deviceInfo, PluginInfo pluginInfo, int lastT, final SportStatusCallback callback) {
        if (pluginInfo == null) {
            VHomeLog.logVerbose(TAG, "requetHeartData plugin null, deviceInfo = " + deviceInfo);
            callback.onStatus(0, "requetHeartData plugin null, deviceInfo = " + deviceInfo);
            return;
        }
        MiaoRequest miaoRequest = buildRequest(deviceInfo, pluginInfo);
        // lastT of 0 asks for current data; any other value asks for the seven-day history window
        // that MiaoManager builds.
        if (lastT == 0) {
            miaoRequest.setType(MiaoEnum.DATA_CURRENT);
        } else {
            miaoRequest.setType(MiaoEnum.DATA_HISTORY);
        }
        MiaoManager.getInstance().dispatch(miaoRequest, new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int i, String data) {
                VHomeLog.logDebug(TAG, "getdata onSccuess = " + data + ", code = " + i);
                // Code 1 replies are dropped here because MiaoManager passes them on unfiltered;
                // only code 200 heart-rate results and the empty-string replies for other codes
                // reach onData.
                if (i != 1) {
                    callback.onData(data);
                }
            }

            @Override
            public void onError(int i, String s) {
                VHomeLog.logDebug(TAG, "getdata onError, i = " + i + ", s = " + s);
                callback.onStatus(i, s);
            }

            @Override
            public void onTimeout(int i, String s) {
                VHomeLog.logDebug(TAG, "getdata onError, i = " + i + ", s = " + s);
                callback.onStatus(i, s);
            }
        });
    }
}
