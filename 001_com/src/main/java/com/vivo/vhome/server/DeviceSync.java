/*
 * Fetches the device list from the server and, when the code is 200, syncs it into the local
 * database. It then reports the code, the list and whether anything changed to the listener.
 */
package com.vivo.vhome.server;

import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.db.DbUtils;

import java.util.ArrayList;

/**
 * 同步服务端设备列表信息到手机本地数据库
 *
 */
public class DeviceSync {

    public static void syncLocalDevices(final OnDevicesLoadedListener listener) {
        final ArrayList devices = new ArrayList<>();
        // devices is passed to queryProducts and read back in the callback, so it serves as the
        // buffer for the fetched list.
        RequestHelper.queryProducts(devices, new RequestHelper.CodeCallback() {

            @Override
            public void onResponse(int code) {
                boolean hasChanged = false;
                if (code == 200) {
                    hasChanged = DbUtils.syncLocalDevice(DbUtils.loadLocalDeviceList(), devices);
                }
                // 400 按成功返回
                if (code == 400) {
                    // hasChanged stays false in this case, because the database sync runs only for
                    // 200.
                    code = 200;
                }
                listener.onResponse(code, devices, hasChanged);
            }
        });
    }
}
