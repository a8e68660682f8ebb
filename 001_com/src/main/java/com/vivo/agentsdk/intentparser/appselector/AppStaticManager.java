/*
 * Keeps one process-wide, synchronized list of package names in rank order, where a lower index
 * means a higher rank. AppSelectorManager reads the live list, not a copy, to order app choices.
 * getInstance creates the instance lazily without locking.
 */
package com.vivo.agentsdk.intentparser.appselector;

import com.vivo.appstatistic.IAppStatisticManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppStaticManager {
    private final String TAG = "AppStaticManager";
    private static AppStaticManager mInstance;
    public static final int LISTNUM = 200;
    private IAppStatisticManager appStatisticManager = null;
    final private List<String> topApps;
    private long updataTime = 0;

    public AppStaticManager() {
        topApps = Collections.synchronizedList(new ArrayList<String>());
    }

    public static AppStaticManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppStaticManager();
        }
        return mInstance;
    }

    public List<String> getTopApps() {
        return topApps;
    }

}
