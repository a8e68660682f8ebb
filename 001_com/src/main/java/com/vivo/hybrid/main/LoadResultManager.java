/*
 * Holds one shared map of LoadResult objects by app id, so a result saved by one caller can be
 * read or removed by another.
 */
package com.vivo.hybrid.main;

import com.vivo.hybrid.common.loader.LoadResult;

import java.util.Map;
import java.util.WeakHashMap;

public class LoadResultManager {
    /**
     * Weak keys drop an entry once its app id string is no longer strongly held elsewhere, so a
     * later get may return null.
     */
    private Map<String, LoadResult> loadResultHashMap = new WeakHashMap();

    private static LoadResultManager sLoadResultManager;

    public static synchronized LoadResultManager getInstance() {
        if (sLoadResultManager == null) {
            sLoadResultManager = new LoadResultManager();
        }
        return sLoadResultManager;
    }

    public void saveLoadResult(String appId, LoadResult<String> loadResult) {
        loadResultHashMap.put(appId, loadResult);
    }

    public LoadResult<String> getLoadResult(String appId) {
        return loadResultHashMap.get(appId);
    }

    public void removeLoadResult(String appId) {
        if (loadResultHashMap.containsKey(appId)) {
            loadResultHashMap.remove(appId);
        }
    }
}
