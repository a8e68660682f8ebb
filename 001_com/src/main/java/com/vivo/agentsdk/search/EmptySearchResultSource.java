/*
 * Loader that supplies no entries; its null result makes queryRawData return an empty cursor.
 */
package com.vivo.agentsdk.search;

import android.content.Context;

import java.util.List;

public class EmptySearchResultSource implements SearchResultSource.SearchItemLoader {
    @Override
    public List<SearchIndexableEntry> getSearchItems(Context context, boolean enabled) {
        return null;
    }
}
