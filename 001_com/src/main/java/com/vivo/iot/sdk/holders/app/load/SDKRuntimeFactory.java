/*
 * Picks loader and component-query implementations by an integer level. The instances are created
 * once in a static block and shared by every caller. An unknown level falls back to the entry
 * keyed by the map's size, which is the highest registered level.
 */
package com.vivo.iot.sdk.holders.app.load;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.app.IComponentQuery;
import com.vivo.iot.sdk.holders.app.load.level1.ComponentQuery1;
import com.vivo.iot.sdk.holders.app.load.level1.IoTSDK1;
import com.vivo.iot.sdk.holders.app.load.level2.IoTSDK2;
import com.vivo.iot.sdk.holders.app.load.level3.ComponentQuery3;
import com.vivo.iot.sdk.holders.app.load.level3.IoTSDK3;

import java.util.HashMap;
import java.util.Map;

public class SDKRuntimeFactory {
    private static Map<Integer, ILoader> loaderMap = new HashMap<>();
    private static Map<Integer, IComponentQuery> queryMap = new HashMap<>();
    static {
        loaderMap.put(1, new IoTSDK1());
        loaderMap.put(2, new IoTSDK2());
        loaderMap.put(3, new IoTSDK3());
        queryMap.put(1, new ComponentQuery1());
        // Levels 1 and 2 share the same query class; only level 3 differs.
        queryMap.put(2, new ComponentQuery1());
        queryMap.put(3, new ComponentQuery3());
    }
    public static ILoader fetch(int type) {
        ILoader iLoader = loaderMap.get(type);
        if (iLoader == null) {
            // With three loaders, an unknown type such as 7 looks up key 3 and gets IoTSDK3.
            iLoader = loaderMap.get(loaderMap.size());
        }
        LocalLog.d(String.format("fetch load %d, %s", type, iLoader));
        return iLoader;
    }

    public static IComponentQuery getComponentQuerier(int level) {
        IComponentQuery iComponentQuery = queryMap.get(level);
        if (iComponentQuery == null) {
            // An unknown level such as 0 gets key 3, ComponentQuery3.
            iComponentQuery = queryMap.get(queryMap.size());
        }
        return iComponentQuery;
    }
}
