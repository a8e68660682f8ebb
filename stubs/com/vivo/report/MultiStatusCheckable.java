package com.vivo.report;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the maker's log-report SDK (no registry serves it): the quick-app runtime hands it
 * batches of JS error records to upload. Here the batch is only written to the log.
 */
public class MultiStatusCheckable {

    private static final String TAG = "MultiStatusCheckable";
    private static MultiStatusCheckable sInstance;

    private MultiStatusCheckable() {
    }

    public static synchronized MultiStatusCheckable getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MultiStatusCheckable();
        }
        return sInstance;
    }

    public void report(int type, List<String> items) {
        Log.i(TAG, "report " + type + ": " + (items == null ? 0 : items.size()) + " items");
    }
}
