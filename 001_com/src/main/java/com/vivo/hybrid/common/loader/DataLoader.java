/*
 * Base for loaders that fetch data from a URL with parameters and hand it to a DataParser, either
 * asynchronously through a DataLoadedCallback or synchronously as a LoadResult. Both public entry
 * points first give the parser the application context, then delegate to the subclass's loadData
 * or loadDataSync.
 */
package com.vivo.hybrid.common.loader;

import android.content.Context;

import com.vivo.hybrid.common.utils.ProcessUtils;

import java.util.Map;

public abstract class DataLoader<T> {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    protected Context mContext;
    /**
     * Stores the application context rather than the one passed in; c must not be null.
     */
    public DataLoader(Context c) {
        mContext = c.getApplicationContext();
    }

    public void load(String url, Map<String, String> params, DataParser<T> parser,
          DataLoadedCallback<T> callback) {
        // Defaults the request method to METHOD_GET.
        load(url, params, parser, callback, METHOD_GET);
    }

    public void load(String url, Map<String, String> params, DataParser<T> parser,
          DataLoadedCallback<T> callback, int method) {
        checkParser(parser);
        loadData(url, params, parser, callback, method);
    }

    public LoadResult<T> loadSync(String url, Map<String, String> params, DataParser<T>parser) {
        // Blocking loads are refused on the UI thread by throwing before the parser or loader is
        // touched.
        if (ProcessUtils.isUiThread()) {
            throw new RuntimeException("DataLoader loadSync can not be exec in ui thread!");
        }

        checkParser(parser);
        return loadDataSync(url, params, parser);
    }

    private void checkParser(DataParser<T> parser) {
        // A null parser is allowed and is passed on without a context.
        if (parser != null) {
            parser.setContext(mContext);
        }
    }

    /**
     * 通过异步回调的方式加载数据
     */
    public abstract void loadData(String url, Map<String, String> params, DataParser<T> parser,
                                  DataLoadedCallback<T> callback, int method);

    /**
     * 通过同步调用的方式加载数据
     */
    public abstract LoadResult<T> loadDataSync(String url, Map<String, String> params,
                                               DataParser<T> parser);

    public interface DataLoadedCallback<T> {

        void onFailure(LoadResult<T> loadResult);  //加载失败回调
        /**
         * @param  loadResult 返回服务器返回信息对象
         */
        void onSuccess(LoadResult<T> loadResult);    //加载成功好回调

    }
}
