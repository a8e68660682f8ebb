/*
 * Adds the text fields that queryRawData copies into cursor rows, beside the inherited platform
 * fields such as key, userId and the intent target fields.
 */
package com.vivo.agentsdk.search;

import android.content.Context;
import android.provider.SearchIndexableData;

public class SearchIndexableEntry extends SearchIndexableData {

    public String title;
    public String summaryOn, summaryOff;
    public String entries;
    public String keywords;
    public String screenTitle;

    public SearchIndexableEntry(Context context) {
        super(context);
    }
}
