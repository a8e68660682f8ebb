package org.brivirel.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's RuntimeStatisticsManager (the engine is not in the tree and
 * no registry serves it): collects the first-screen parameters that the launch steps record, until
 * the app's first screen is shown.
 */
public class RuntimeStatisticsManager {

    private static final RuntimeStatisticsManager INSTANCE = new RuntimeStatisticsManager();

    private final Map<String, String> mFsParams = new HashMap<>();

    private RuntimeStatisticsManager() {
    }

    public static RuntimeStatisticsManager getDefault() {
        return INSTANCE;
    }

    /** Adds the parameters to the first-screen record; a later value replaces an earlier one. */
    public synchronized void recordFsScreenRender(Map<String, String> params) {
        if (params != null) {
            mFsParams.putAll(params);
        }
    }

    /** The start of an app process's init; its statistics service is not here, so it is only logged. */
    public void recordAppInitBegin(long start) {
        android.util.Log.i("RuntimeStatistics", "app init begin " + start);
    }

    /** The end of an app process's init; only logged, as above. */
    public void recordAppInitEnd() {
        android.util.Log.i("RuntimeStatistics", "app init end " + System.currentTimeMillis());
    }

    /** A first-screen parameter recorded so far, or null. */
    public synchronized String getFsParamValue(String key) {
        return mFsParams.get(key);
    }

    /**
     * The first screen of pkg is shown: returns the parameters recorded for it and starts a new
     * record.
     */
    public synchronized Map<String, String> recordFsScreenShow(String pkg) {
        Map<String, String> result = new HashMap<>(mFsParams);
        mFsParams.clear();
        return result;
    }

    /** A card's error of the given type; the platform's statistics service is not here, so it is only logged. */
    public void recordCardError(org.brivirel.model.CardInfo cardInfo, String errType, Exception e) {
        android.util.Log.w("RuntimeStatistics", "card error " + errType + " of "
                + (cardInfo == null ? null : cardInfo.getName()), e);
    }

    /** The card engine could not run (errType says why); only logged, as above. */
    public void recordCardEngineError(String errType, String detail) {
        android.util.Log.w("RuntimeStatistics", "card engine error " + errType + ": " + detail);
    }

    /** The card V8 service process was made anew while cards showed; only logged, as above. */
    public void recordCardRefreshError() {
        android.util.Log.w("RuntimeStatistics", "card refresh error");
    }

    /*
     * An app's load, show and page times; the platform's statistics service is not here, so they
     * are not recorded.
     */
    public void recordAppLoadEnd(String pkg) {
    }

    public void recordAppShow(String pkg) {
    }

    public void recordPageViewStart(String pkg, String pageName, String referrer) {
    }

    public void recordPageViewEnd(String pkg, String pageName) {
    }

    public void recordPageLoadStart(String pkg, String pageName) {
    }

    public void recordPageLoadEnd(String pkg, String pageName) {
    }
}
