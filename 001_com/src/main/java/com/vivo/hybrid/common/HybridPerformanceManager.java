/*
 * Keeps one HybridPerformance per package name in a concurrent map, reached through a manager that
 * is created on first use. A lookup that misses creates and registers an empty record, so callers
 * always get a non-null record and must call removeStatistics to drop one.
 */
package com.vivo.hybrid.common;

import java.util.concurrent.ConcurrentHashMap;

public class HybridPerformanceManager {

    private static HybridPerformanceManager mhybridPerformanceMgr;
    private static ConcurrentHashMap<String, HybridPerformance> mPerformanceMap;

    public static HybridPerformanceManager getDefault(){
        if (mhybridPerformanceMgr == null) {
            mhybridPerformanceMgr = new HybridPerformanceManager();
        }
        return mhybridPerformanceMgr;
    }

    private HybridPerformanceManager(){
        mPerformanceMap = new ConcurrentHashMap<String, HybridPerformance>();
    }

    public void addStatistics(String key,HybridPerformance hybridPerformance){
        mPerformanceMap.put(key, hybridPerformance);
    }

    public void removeStatistics(String key) {
        mPerformanceMap.remove(key);
    }

    /**
     * A miss stores the new record before returning it, so later lookups with the same name get
     * that same object.
     */
    public HybridPerformance getHybridPerformanceByPkgName(String pkgName) {
        HybridPerformance performance = mPerformanceMap.get(pkgName);
        if (performance == null) {
            performance = new HybridPerformance();
            addStatistics(pkgName, performance);
            return performance;
        }
        return mPerformanceMap.get(pkgName);
    }
}
