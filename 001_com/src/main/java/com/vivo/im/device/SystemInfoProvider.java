package com.vivo.im.device;

import android.os.SystemClock;

import com.vivo.im.IMManager;
import com.vivo.im.sys.NetworkUtil;

/**
 * Clock and network state as the connection code reads them.
 */
public class SystemInfoProvider {
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * 1 for Wi-Fi, 0 for another connected network, -1 when offline.
     */
    public int getNetworkType() {
        return NetworkUtil.getNetworkType(IMManager.getManager().getContext().context);
    }
}
