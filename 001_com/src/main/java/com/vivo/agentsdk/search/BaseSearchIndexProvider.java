/*
 * Default SearchIndexProvider that returns null for both raw data and XML resources and an empty
 * list of non-indexable keys, for subclasses to override.
 */
package com.vivo.agentsdk.search;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 在此创建搜索返回的结果相关xml或字符串
 */

public class BaseSearchIndexProvider implements Indexable.SearchIndexProvider {
    private static final String TAG = "BaseSearchIndex";

    @Override
    public List<SearchIndexableRaw> getRawDataToIndex(Context context, boolean enabled) {
        return null;
    }

    @Override
    public List<VivoSearchIndexableResource> getXmlResourcesToIndex(Context context, boolean enabled) {
        return null;
    }

    @Override
    public List<String> getNonIndexableKeys(Context context) {

        // An empty list, not null, so callers can iterate it at once.
        return new ArrayList<>();
    }
}
