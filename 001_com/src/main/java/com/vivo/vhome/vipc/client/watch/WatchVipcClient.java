/*
 * Sends asynchronous VIPC requests to the health app and turns its JSON replies into WatchListener
 * callbacks. Each public request goes through requestWatchData to doRequest. doRequest wraps the
 * action and optional params into a JSON body and subscribes a Subscribe for the reply. Subscribe
 * parses the reply with Gson and calls onScucess with its data only when code is SUCCESSED.
 * getHealthSupportVersion reads the provider's capability version from its manifest metadata.
 */
package com.vivo.vhome.vipc.client.watch;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.vipc.client.VipcClientConstant;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchVipcClient {
    private static final String TAG = "WatchVipcClient";

    public static class InstanceHolder {
        /**
         * The class loader creates the instance once, when InstanceHolder is first used, without
         * explicit locking.
         */
        private static WatchVipcClient instance = new WatchVipcClient();
    }

    private WatchVipcClient(){
    }

    public static WatchVipcClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Example: ACTION_DEVICE_DYNAMIC with params {"mac":"m"} becomes
     * {"action":"ACTION_DEVICE_DYNAMIC","params":{"mac":"m"}}. A JSONException is only logged, and
     * the request still goes out. A SecurityException is reported as onError with code
     * ERROR_OTHER, and that path calls the listener without a null check.
     */
    private void doRequest(WatchListener watchListener, String action, JSONObject params, int actionType) {
        JSONObject object = new JSONObject();
        try {
            object.put(VipcClientConstant.WATCH.ACTION, action);
            if (params != null) {
                object.put(VipcClientConstant.WATCH.PARAMS, params);
            }
            VHomeLog.logInfo(TAG, "object = " + object.toString());
        } catch (JSONException e) {
            VHomeLog.logDebugWithThrowable(TAG, "[doRequest] JSONException = ", e);
        }

        try {
            Request.obtain(VipcClientConstant.WATCH.PACKAGE, VipcClientConstant.WATCH.SCHEMA)
                    .action(actionType) //请求类型
                    .body(object.toString()) // 请求参数
                    .asyncCall()    //发起异步请求
                    .onSubscribe(new Subscribe(watchListener));    //注册接收结果

        } catch (SecurityException e) {
            VHomeLog.logErrorWithTag(TAG, "exp" + e.getMessage());
            WatchResponseData watchErrorData = new WatchResponseData();
            watchErrorData.code = VipcClientConstant.CODE.ERROR_OTHER;
            watchListener.onError(watchErrorData);
        }
    }

    private void requestWatchData(WatchListener watchListener, String action, JSONObject params) {
        doRequest(watchListener, action, params, 1);
    }

    public void requestWatchList(WatchListener watchListener) {
        VHomeLog.logInfo(TAG, "requestWatchList ");
        requestWatchData(watchListener, VipcClientConstant.WATCH.ACTION_DEVICE_LIST, null);
    }

    /**
     * The target watch is identified only by the "mac" key in params.
     */
    public void requestWatchBattery(WatchListener watchListener,String mac) {
        VHomeLog.logInfo(TAG, "requestWatchBattery ");
        JSONObject params = new JSONObject();
        try {
            params.put("mac", mac);
        } catch (JSONException e) {
            VHomeLog.logDebugWithThrowable(TAG, "[requestWatchBattery] JSONException = ", e);
        }
        requestWatchData(watchListener, VipcClientConstant.WATCH.ACTION_DEVICE_DYNAMIC, params);
    }

    /**
     * Returns the provider's META_VERSION_SUPPORT metadata int, or 0 when the key is absent. Any
     * exception, such as a missing package, also yields 0.
     */
    public int getHealthSupportVersion() {
        int version = 0;
        try {
            ApplicationInfo ai = AppContextHolder.app.getPackageManager().getApplicationInfo(VipcClientConstant.WATCH.PACKAGE, PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                version = ai.metaData.getInt(VipcClientConstant.WATCH.META_VERSION_SUPPORT);
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG, "supportCurrentHeart, e = ", e);
            return 0;
        }
        return version;
    }

    /**
     * 正式服务方响应结果
     */
    class Subscribe extends Subscriber {

        private WatchListener mWatchListener;

        public Subscribe(WatchListener watchListener) {
            mWatchListener = watchListener;
        }

        /**
         * When response.isSuccess() is false, no listener method is called. The full reply body is
         * logged only on debug builds.
         */
        @Override
        public void onResponse(Response response) {
            if (VHomeLog.debugBuild) {
                VHomeLog.logDebug(TAG, "[requestWatchData] response = " + response.isSuccess() + ", data = " + response.getStringData());
            } else {
                VHomeLog.logDebug(TAG, "[requestWatchData] response = " + response.isSuccess());
            }
            if (response.isSuccess()) {
                // An empty body counts as success with null data, so onScucess must accept null.
                if (TextUtils.isEmpty(response.getStringData())) {
                    if (mWatchListener != null) {
                        mWatchListener.onScucess(null);
                    }
                } else {
                    WatchResponseData data = null;
                    try {
                        data = new Gson().fromJson(response.getStringData(), WatchResponseData.class);
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logDebug(TAG, "[requestWatchData] JsonSyntaxException = " + e.getMessage());
                    }
                    // Unparseable JSON leaves data null, and that null is passed to onError.
                    if (data != null && data.code == VipcClientConstant.CODE.SUCCESSED) {
                        if (mWatchListener != null) {
                            mWatchListener.onScucess(data.data);
                        }
                    } else {
                        if (mWatchListener != null) {
                            mWatchListener.onError(data);
                        }
                    }
                }
            }
        }
    }

    /**
     * onScucess receives the data part of a reply, which may be null; onError receives the whole
     * reply, which may also be null.
     */
    public interface WatchListener {
        void onScucess(WatchListData watchListData);

        void onError(WatchResponseData watchErrorData);
    }
}
