/*
 * Holds the loader contract that gives search entries for a context and an enabled flag.
 */
package com.vivo.agentsdk.search;

import android.content.Context;

import java.util.List;

public interface SearchResultSource {
    public interface SearchItemLoader {
        List<SearchIndexableEntry> getSearchItems(Context context, boolean enabled);
    }
}
