/*
 * Declares the provider contract that supplies raw entries, XML resources and excluded keys for a
 * search index.
 */
package com.vivo.agentsdk.search;

import android.content.Context;

import java.util.List;

public interface Indexable {

    public interface SearchIndexProvider {

        List<SearchIndexableRaw> getRawDataToIndex(Context context, boolean enabled);

        List<VivoSearchIndexableResource> getXmlResourcesToIndex(Context context, boolean enabled);

        List<String> getNonIndexableKeys(Context context);
    }


}
