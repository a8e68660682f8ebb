/*
 * Adds the vaid from the singleton helper's Android Q adapter to a request map under the given
 * key, returning the same map.
 */
package com.vivo.upgradelibrary.utils;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;

import java.util.Map;

/**
 * 获取vaid工具类
 */
public final class VaidUtil {

    /**
     * 将vaid存入url请求map
     */
    public static Map putVaid(Map dataMap, String key) {
        if (UpgrageModleHelper.getInstance().mAdapterAndroidQ != null) {
            String vaid = UpgrageModleHelper.getInstance().mAdapterAndroidQ.getVaid();

            if (vaid != null) {
                dataMap.put(key, UpgrageModleHelper.getInstance().mAdapterAndroidQ.getVaid());
            } else {
                // A null vaid becomes an empty string so the key still appears.
                dataMap.put(key, "");

                LogPrinter.print("VaidUtil : getVaid is null!");
            }
        } else {
            // Without an adapter the map is returned untouched, key absent.
            LogPrinter.print("VaidUtil : your adaptAndroidQ is null!");
        }

        return dataMap;
    }
}
