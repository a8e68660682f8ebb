package org.brivirel.net;

import java.util.Map;

/**
 * Stand-in for the quick-app engine's NetLoaderProvider interface (the engine is not in the tree
 * and no registry serves it): the provider that loads the menu bar's data for a quick app.
 */
public interface NetLoaderProvider<T> {
    String NAME = "netloader";

    void initPrepareParams(Map<String, String> params);

    Map<String, String> getMenubarParams(Map<String, String> params);

    int getMenubarPostType();

    String getMenubarUrl();

    NetLoadResult<T> loadDataSync(String url, Map<String, String> requestParams);

    void loadData(String url, Map<String, String> requestParams, DataLoadedCallback<T> callback, int postType);

    interface DataLoadedCallback<T> {
        void onSuccess(NetLoadResult<T> result);

        void onFailure(NetLoadResult<T> result);
    }
}
