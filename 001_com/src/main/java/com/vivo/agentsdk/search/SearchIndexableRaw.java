package com.vivo.agentsdk.search;

import android.content.Context;
import android.provider.SearchIndexableData;

/**
 * One raw entry for settings search, as a search index provider hands it over.
 */
public class SearchIndexableRaw extends SearchIndexableData {

    public SearchIndexableRaw(Context context) {
        super(context);
    }
}
