/*
 * Holds load results and app-type codes keyed by string in a singleton created on first use, so
 * one part of the app can save a result and another can fetch it by key.
 */
package com.vivo.hybrid.common;

import com.vivo.hybrid.common.loader.LoadResult;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * LoadResult 管理类
 */
public class LoadResultManager {

    public static final String KEY_APP_TYPE = "app_type";
    //1：app，2:game，3:webapp，-1：不知道
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_APP = 1;
    public static final int TYPE_GAME = 2;
    public static final int TYPE_WEBAPP = 3;

    private static LoadResultManager sLoadResultManager;

    /**
     * Both maps are WeakHashMaps, so an entry can disappear once no strong reference to its key
     * string remains elsewhere; readers must therefore handle null.
     */
    private Map<String, LoadResult> loadResultHashMap = new WeakHashMap<>();
    private Map<String, Integer> resultTypeMap = new WeakHashMap<>();

    public static synchronized LoadResultManager getInstance() {
        if (sLoadResultManager == null) {
            sLoadResultManager = new LoadResultManager();
        }
        return sLoadResultManager;
    }

    public void saveLoadResult(String key, LoadResult<String> loadResult) {
        loadResultHashMap.put(key, loadResult);
    }

    public LoadResult<String> getLoadResult(String key) {
        return loadResultHashMap.get(key);
    }

    public void removeLoadResult(String key) {
        if (loadResultHashMap.containsKey(key)) {
            loadResultHashMap.remove(key);
        }
    }

    public void saveResultType(String key, Integer resultType) {
        resultTypeMap.put(key, resultType);
    }

    /**
     * Returns null for an unknown or dropped key, not TYPE_UNKNOWN.
     */
    public Integer getResultType(String key) {
        return resultTypeMap.get(key);
    }

}
