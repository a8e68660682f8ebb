/*
 * Loads data like NetDataLoader but sends the caller's parameters as given, with no device or
 * platform parameters added. Both paths pass retry as false, so the interceptor sends each request
 * once.
 */
package com.vivo.hybrid.common.loader;

import android.content.Context;

import java.util.Map;

public class NormalDataLoader<T> extends NetDataLoader<T> {

    public NormalDataLoader(Context context) {
        super(context);
    }

    @Override
    public void loadData(String url, Map<String, String> paramMap, DataParser<T> parser,
                         DataLoadedCallback<T> callback, int httpMethod) {
        super.loadNetData(url, paramMap, parser, callback, httpMethod, false);
    }

    @Override
    public LoadResult<T> loadDataSync(String url, Map<String, String> map, DataParser<T> parser) {
        return super.loadNetDataSync(url, map, parser, false);
    }
}
