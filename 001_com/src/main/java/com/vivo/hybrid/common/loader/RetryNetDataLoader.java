package com.vivo.hybrid.common.loader;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A NetDataLoader whose requests are tagged for retry, so the shared client tries an IOException
 * failure again, up to its limit.
 */
public class RetryNetDataLoader<T> extends NetDataLoader<T> {

    public RetryNetDataLoader(Context context) {
        super(context);
    }

    @Override
    public void loadData(String url, Map<String, String> paramMap, DataParser<T> parser,
                         DataLoadedCallback<T> callback, int httpMethod) {
        Map<String, String> params = paramMap == null ? new HashMap<String, String>() : paramMap;
        appendParams(mContext, params);
        loadNetData(url, params, parser, callback, httpMethod, true);
    }

    @Override
    public LoadResult<T> loadDataSync(String url, Map<String, String> paramMap, DataParser<T> parser) {
        Map<String, String> params = paramMap == null ? new HashMap<String, String>() : paramMap;
        appendGreneralParams(mContext, params);
        return loadNetDataSync(url, params, parser, true);
    }
}
