/*
 * Sends quick-app network requests through the injected NetDataLoader: the hot recommendation
 * topic, a keyword search and a feedback submission. Each method builds a URL and a parameter map,
 * then passes the loader a DataParser that turns the response JSON into a value object, together
 * with a callback. DefaultCallback adapts the loader's success and failure callbacks into
 * onGetResult and onGetError. It treats a null result or null data as an error with code -1, and
 * by default it logs errors.
 */
package com.vivo.hybrid.main.company.repo;

import com.vivo.hybrid.common.loader.DataLoader;
import com.vivo.hybrid.common.loader.DataParser;
import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.common.loader.NetDataLoader;
import com.vivo.hybrid.common.loader.RequestParams;
import com.vivo.hybrid.common.loader.ServerException;
import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.company.manage.model.RpkTopicVO;
import com.vivo.hybrid.main.company.search.model.QuickAppListVO;
import com.vivo.vhome.server.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快应用相关信息获取仓库
 */
public class QuickAppRepositroy {

    public static int GLOBAL_SEARCH_QUICKAPP_MAX_LIST_SIZE = 16;
    public static String GLOBAL_SEARCH_QUICKAPP_BIZ_TYPE = "2";
    public static String GLOBAL_SEARCH_QUICKAPP_RESOURCE_TYPE = "2.4";

    private static final String TAG = "QuickAppRepositroy";

    NetDataLoader mLoader;

    public QuickAppRepositroy(NetDataLoader loader) {
        mLoader = loader;
    }

    public static final String VALUE_GLOBAL_SEARCH_DEVICE = "1";

    /**
     * Sends no parameters; the parser builds the topic from the JSON object the loader supplies.
     */
    public void getHotAppList(DefaultCallback<RpkTopicVO> callback) {
        String url = "https://appstore.example/interfaces/hot/recommend";
        mLoader.load(url, null, new DataParser<RpkTopicVO>() {
            @Override
            public RpkTopicVO parse(JSONObject json) throws JSONException {
                RpkTopicVO topic = RpkTopicVO.create(json);
                return topic;
            }
        }, callback);
    }

    /**
     * limit is sent as the num parameter, so 16 becomes the string "16".
     */
    public void getSearchAppList(String keyword, int limit, DefaultCallback<QuickAppListVO> callback) {
        String url = ApiUrls.standIn(RequestParams.URL_GLOBAL_SEARCH);
        Map<String, String> param = new HashMap<String, String>();
        param.put("REQUEST_TYPE", "GLOBAL_SEARCH");
        param.put("keyword", keyword);
        param.put("bizType", GLOBAL_SEARCH_QUICKAPP_BIZ_TYPE);
        param.put("resourceType", GLOBAL_SEARCH_QUICKAPP_RESOURCE_TYPE);
        param.put("device", VALUE_GLOBAL_SEARCH_DEVICE);
        param.put("num", String.valueOf(limit));
        mLoader.load(url, param, new DataParser<QuickAppListVO>() {
            @Override
            public QuickAppListVO parseData(String rawData) throws ServerException, JSONException {
                JSONObject json = new JSONObject(rawData);
                JSONObject dataObj = json.optJSONObject("data");
                if (dataObj == null)
                    throw new ServerException("quick app search fail : " + rawData);
                return parse(dataObj);
            }

            @Override
            public QuickAppListVO parse(JSONObject json) throws JSONException {
                QuickAppListVO result = QuickAppListVO.create(json);
                return result;
            }
        }, callback);
    }

    public void commitFeedback(String content, String phone, String rpkPackageName, long rpkId, String rpkVersionCode, String rpkVersionName, final DefaultCallback<Boolean> wrapCallback) {
        String url = "https://feedback.example/rpk/feedback";
        Map<String, String> param = new HashMap<>();
        param.put("content", content);
        param.put("contact", phone);
        param.put("rpkPackageName", rpkPackageName);
        param.put("rpkId", String.valueOf(rpkId));
        param.put("rpkVersionCode", rpkVersionCode);
        param.put("rpkVersionName", rpkVersionName);
        // any error is reported to the caller as a failed commit
        DefaultCallback callback = new DefaultCallback<Boolean>() {
            @Override
            public void onGetResult(Boolean data) {
                wrapCallback.onGetResult(data);
            }

            @Override
            public void onGetError(int resultCode, Throwable exception) {
                wrapCallback.onGetResult(false);
            }
        };
        mLoader.load(url, param, new DataParser<Boolean>() {
            @Override
            public Boolean parse(JSONObject json) throws JSONException {
                // Any response that reaches parsing counts as success; the body's content is not
                // inspected.
                return true;
            }
        }, callback, 1);
    }


    public static abstract class DefaultCallback<T> implements DataLoader.DataLoadedCallback<T> {
        @Override
        public void onSuccess(LoadResult<T> result) {
            // A successful load with no data becomes an error with code -1, so onGetResult never
            // receives null from onSuccess.
            if (result == null || result.getData() == null) {
                Throwable t = new IllegalArgumentException("Error Result Data!");
                onGetError(-1, t);
                return;
            }
            onGetResult(result.getData());
        }

        @Override
        public void onFailure(LoadResult<T> result) {
            // Forwards the loader's code and exception unchanged; the exception may be null, and
            // onGetError handles that case.
            int resultCode = result.getResultCode();
            Throwable t = result.getException();
            onGetError(resultCode, t);
        }

        /**
         * The default handling only logs the code, adding the exception when there is one;
         * subclasses override it to react, as commitFeedback does.
         */
        public void onGetError(int resultCode, Throwable exception) {
            String message = "Request Error Code:" + resultCode;
            if (exception == null) {
                LogUtils.e(TAG, message);
            } else {
                LogUtils.e(TAG, message, exception);
            }
        }

        /**
         * Called from onSuccess only with non-null data.
         */
        public abstract void onGetResult(T data);
    }
}
