/*
 * Acts as a static hub between card plugins and the host. Plugins register IPluginCallback
 * listeners, and most static methods pass one event to every registered listener. Card views are
 * built by reflection and cached under a "loadingType_deviceId" key until releaseSDK clears them.
 * A single lazily created UIHandleProxy holds per-card listeners and forwards scan and property
 * requests. getUIHandle must run first: addCardListener, the scan and property methods and the
 * handle wiring in getCardView all do nothing or only log while the proxy is null.
 */
package com.vivo.connectcenter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.connect.center.plugins.DeviceCardPlugin.IPluginCallback;
import com.vivo.connect.center.plugins.IResult;
import com.vivo.connect.center.plugins.model.DeviceParameters;
import com.vivo.connect.center.view.CommonDeviceCardView;
import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.connectcenter.common.utils.VLog;
import com.vivo.connectcenter.utils.ParcelableUtils;
import com.vivo.connectcenter.utils.PrefsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

///////////////////////////////////////////////////////////////////////////////
///////////// ----- 连接中心平台 仅限 卡片 SDK 类 ----- ////////////////////
/////////////////////////////////////////////////////////////////////////////

public class ConnCenterCardSdk {

    public static final String TAG = "ConnCenterCardSdk";
    public static final String UIR_REPORT_DATA = "content://com.vivo.connect.center.provider/reportData";
    private static final String CC_PLUGIN_NAME = "ccplugin.apk";
    /**
     * Keyed by getUniqueId; for example, loading type 1 and device "abc" give the key "1_abc".
     * Entries stay here until releaseSDK runs.
     */
    private static final Map<String, CommonDeviceCardView> mCardViewMap = new HashMap<>();
    /**
     * Copy-on-write, so each fan-out loop below iterates over a snapshot even if listeners are
     * added or removed while it runs.
     */
    private static final List<IPluginCallback> sPluginCallback = new CopyOnWriteArrayList<>();
    private static final Gson mGson = new Gson();
    /**
     * Volatile so the double-checked lock in getUIHandle publishes a fully built proxy to other
     * threads.
     */
    private static volatile UIHandleProxy mUIHandle;
    /**
     * Binder stub handed to the proxy in startScan; every scan result that arrives is passed on to
     * all plugin callbacks through scanResultCallback.
     */
    private static final IScanResultCallback mScanResultCallback = new IScanResultCallback.Stub() {
        @Override
        public void onScanResult(String pkgName, String scanResultJson) throws RemoteException {
            VLog.i(TAG, "[onScanResult] pkgName=" + pkgName + ", scanResultJson=" + scanResultJson);
            ConnCenterCardSdk.scanResultCallback(pkgName, scanResultJson);
        }
    };

    /**
     * Null is ignored, and so is a listener already in the list (matched by equals), so a listener
     * registered twice gets each event once.
     */
    public static void addPluginCallback(IPluginCallback pluginCallBack) {
        if (pluginCallBack != null && !sPluginCallback.contains(pluginCallBack)) {
            sPluginCallback.add(pluginCallBack);
        }
    }

    public static void removePluginCallback(IPluginCallback pluginCallBack) {
        if (pluginCallBack != null) {
            sPluginCallback.remove(pluginCallBack);
        }
    }

    /**
     * The body is empty, so calling this removes nothing; the listener stays registered in the
     * proxy.
     */
    @Deprecated
    public static void removeCardListener(DeviceParameters deviceParameters, ICardListener cardListener) {
    }

    /**
     * Does nothing until getUIHandle has created the proxy. getUniqueId throws for null parameters
     * or an empty device id.
     */
    public static void addCardListener(DeviceParameters deviceParameters, ICardListener cardListener) {
        if (mUIHandle != null) {
            String uniqueId = getUniqueId(deviceParameters);
            mUIHandle.addCallback(uniqueId, cardListener);
            VLog.d(TAG, "addCardListener " + uniqueId + " -> " + cardListener);
        }
    }

    /**
     * Double-checked locking: the context from the first call builds the proxy, and contexts
     * passed on later calls are ignored.
     */
    public static UIHandleProxy getUIHandle(Context context) {
        if (mUIHandle == null) {
            synchronized (ConnCenterCardSdk.class) {
                if (mUIHandle == null) {
                    // 生成 proxyHandle
                    mUIHandle = new UIHandleProxy(context, "remote");
                }
            }
        }
        return mUIHandle;
    }

    /**
     * The runnable runs after any cached data has been shown, or at once when there is none, and
     * only then asks the card's listener to load fresh data.
     */
    public static void cardViewStartLoad(final DeviceParameters deviceParameters) {
        restoreCacheOfCardIfHas(deviceParameters, new Runnable() {
            @Override
            public void run() {
                // 通知 卡片 开始更新 数据
                ICardListener cardListener = null;
                if (mUIHandle != null) {
                    cardListener = mUIHandle.getCallBack(getUniqueId(deviceParameters));
                }
                if (cardListener != null) {
                    cardListener.onViewLoad(deviceParameters);
                } else {
                    VLog.d(TAG, "sCardListener is null. onViewLoad no need call.  " + deviceParameters.getDeviceId());
                }
            }
        });
    }

    // 卡片首次显示 的时候， 想要应用已保存的上次的缓存数据
    private static void restoreCacheOfCardIfHas(DeviceParameters deviceParameters, final Runnable runnable) {
        // Every early exit below still runs the runnable, so the caller's load step always
        // happens. The exits are: no cached view or host context, a printer, no stored JSON, an
        // entry without a device id, or a failed remote update.
        String uniqueId = getUniqueId(deviceParameters);
        final CommonDeviceCardView cardView = mCardViewMap.get(uniqueId);
        if (cardView == null || CommonConstant.HOST_CONTEXT == null) {
            VLog.d(TAG, "restoreCacheOfCardIfHas [" + uniqueId + "] return !!, device view is null . ");
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        if (TextUtils.equals(deviceParameters.getDeviceType(), "PRINTER")) {
            if (runnable != null) {
                runnable.run();
            }
            // 打印机不使用缓存
            return;
        }

        String deviceId = deviceParameters.getDeviceId();
        // The cache is read by the raw device id, not by the unique id, so cards of different
        // loading types for one device share a single entry.
        String json = PrefsUtils.getString(CommonConstant.HOST_CONTEXT, deviceId, "", "DEVICE_INFO_CACHE");
        if (TextUtils.isEmpty(json)) {
            VLog.d(TAG, "restoreCacheOfCardIfHas [" + deviceId + "] return !!, device in sp is null .");
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        final DeviceInfo deviceInfo = ParcelableUtils.getDeviceInfoFromJson(json);
        // An entry that parses but has an empty device id counts as no cache.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceId())) {
            if (runnable != null) {
                runnable.run();
            }
            VLog.d(TAG, "restoreCacheOfCardIfHas [" + deviceId + "] return !!, deviceInfo is null .");
            VLog.d(TAG, "restoreCacheOfCardIfHas : " + deviceId + " ----> " + deviceInfo);
            return;
        }

        // 先用缓存的设备信息 更新卡片
        ICardListener iCardListener = mUIHandle != null ? mUIHandle.getCallBack(getUniqueId(deviceParameters)) : null;
        if (iCardListener != null) {
            try {
                iCardListener.onViewUpdate(deviceInfo);
            } catch (RemoteException ex) {
                VLog.e(TAG, "cardListener.onViewUpdate ", ex);
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
        } else {
            VLog.d(TAG, "sCardListener is null. onViewLoad no need call.  " + deviceParameters.getDeviceId());
        }

        // 隐藏 loadingView，透出 内容
        cardView.post(new Runnable() {
            @Override
            public void run() {
                // Notifies every registered plugin callback through onDataUpdate, not only the one
                // for this card.
                viewLoadFinish();
                // 给 内容 一定的加载时间
                cardView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }, 350);
            }
        });
        VLog.d(TAG, "restoreCacheOfCardIfHas : " + deviceId + " ----> " + deviceInfo);
    }

    /**
     * Calls each listener in registration order. No exception is caught here, so a listener that
     * throws stops delivery to the ones after it.
     */
    public static void propertyCallback(String key, String value) {
        for (IPluginCallback pluginCallBack : sPluginCallback) {
            pluginCallBack.onPropertyCallback(key, value);
        }
    }

    public static void viewLoadFinish() {
        for (IPluginCallback pluginCallBack : sPluginCallback) {
            pluginCallBack.onDataUpdate();
        }
    }

    public static void scanResultCallback(String pkgName, String json) {
        VLog.d(TAG, "scanResultCallback pkgName: " + pkgName + " json: " + json);
        for (IPluginCallback pluginCallBack : sPluginCallback) {
            pluginCallBack.onScanResult(pkgName, json);
        }
    }

    public static void onEventTracker(String eventType, HashMap<String, String> paramsMap) {
        for (IPluginCallback pluginCallBack : sPluginCallback) {
            pluginCallBack.onEventTracker(eventType, paramsMap);
        }
    }

    /**
     * Inserts one row into the provider at UIR_REPORT_DATA. The params map is stored as a JSON
     * string; for example, a map holding a=1 is stored as {"a":"1"}.
     */
    public static void reportLocalProcessEventTracker(Context context, String eventType, HashMap<String, String> paramsMap) {
        if (context == null) {
            VLog.e(TAG, "reportLocalProcessEventTracker context is null . ");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            VLog.e(TAG, "reportLocalProcessEventTracker resolver is null . ");
            return;
        }

        Uri insertUri = Uri.parse(UIR_REPORT_DATA);
        ContentValues values = new ContentValues();
        values.put("eventCode", eventType);
        values.put("params", mGson.toJson(paramsMap));
        resolver.insert(insertUri, values);
    }

    /**
     * Passes a null result to the overload.
     */
    public static void closePluginView() {
        closePluginView(null);
    }

    public static void closePluginView(IResult callback) {
        for (IPluginCallback pluginCallBack : sPluginCallback) {
            pluginCallBack.onClosePluginView(callback);
        }
    }

    /**
     * 跳转到 连接中心
     */
    public static void toConnectCenter(int source, Bundle bundle) {
        toConnectCenter(source, bundle, null);
    }

    /**
     * The same callback object is handed to every registered plugin.
     */
    public static void toConnectCenter(int source, Bundle bundle, IResult callback) {
        for (IPluginCallback pluginCallBack : sPluginCallback) {
            pluginCallBack.toConnectCenter(source, bundle, callback);
        }
    }

    /**
     * 通知 应用卡片 执行动画结束的逻辑
     */
    public static void onDeviceCardAnimEnd(String pkgName) {
        for (IPluginCallback pluginCallBack : sPluginCallback) {
            pluginCallBack.onDeviceCardAnimEnd(pkgName);
        }
    }

    /**
     * The key has the form loadingType + "_" + deviceId; for example, type 2 and "D1" give "2_D1".
     * Because this throws rather than returning an empty string, the key is never empty.
     */
    private static String getUniqueId(DeviceParameters deviceParameters) {
        if (deviceParameters == null) {
            throw new RuntimeException("deviceParameters is null!!!");
        }
        if (TextUtils.isEmpty(deviceParameters.getDeviceId())) {
            throw new RuntimeException("deviceParameters deviceId is null!!!");
        }
        return deviceParameters.getLoadingType() + "_" + deviceParameters.getDeviceId();
    }

    // 生成卡片的时候 存入 view 到全局变量 直到 releaseSDK 的时候，才清除 全局变量的 卡片；
    public static CommonDeviceCardView getCardView(Context context, DeviceParameters params, Class<?> clazz) {
        if (clazz == null || params == null) {
            VLog.d(TAG, "getCardView card clazz is null. ");
            return null;
        }

        CommonDeviceCardView cardView = null;
        String id = getUniqueId(params);
        if (!TextUtils.isEmpty(id)) {
            cardView = mCardViewMap.get(id);
            if (cardView != null) {
                VLog.d(TAG, "getCardView-exist : " + id + " \n" + cardView.getDeviceParameters());
                cardView.setCardDeviceParams(params);
                return cardView;
            }
        }
        VLog.d(TAG, "getCardView-create id : \n" + params);

        try {
            Class[] paramsType = new Class[] {Context.class, DeviceParameters.class};
            if (clazz != null) {
                Constructor<?> constructor = clazz.getDeclaredConstructor(paramsType);
                cardView = (CommonDeviceCardView) constructor.newInstance(context, params);
                VLog.d(TAG, "getCardView-create CommonDeviceCardView object: " + cardView);
                if (cardView != null) {
                    // The card gets whatever proxy exists now, which is null if getUIHandle has
                    // not run. A cached card keeps that value, because the cache-hit path only
                    // resets its parameters.
                    cardView.setUiHandle(mUIHandle);
                }
            }
        } catch (Exception e) {
            VLog.d(TAG, "Exception: getCardView msg :", e);
        }

        if (!TextUtils.isEmpty(id) && cardView != null) {
            VLog.d(TAG, "getCardView-save id : " + id + "\n " + cardView.getDeviceParameters());
            mCardViewMap.put(id, cardView);
        }
        return cardView;
    }

    public static void onBinderDied(String pkgName) {
        VLog.i(TAG, "onBinderDied pkgName : " + pkgName);
        for (IPluginCallback pluginCallBack : sPluginCallback) {
            pluginCallBack.onBinderDied(pkgName);
        }
    }

    /**
     * An instance method, unlike the rest of the class. It returns an open stream that the caller
     * must close, or null if the asset cannot be opened.
     */
    public InputStream getCCPluginApk(Context context) {
        try {
            return context.getAssets().open(CC_PLUGIN_NAME);
        } catch (IOException e) {
            VLog.e(TAG, "getCCPluginApk error !!! ", e);
        }
        return null;
    }

    /**
     * Sends an empty string as the proxy's first argument. The reply is wrapped in a Bundle with
     * the keys "property", "code" and "msg", and code is also passed directly. If the proxy or
     * result is null, nothing is requested and result is never called.
     */
    public static void getPropertyInfo(final String property, final IResult result) {
        VLog.i(TAG, "[getPropertyInfo]");
        if (mUIHandle != null && result != null) {
            mUIHandle.getPropertyInfo("", property, new ICallbackResult.Stub() {
                @Override
                public void onCallbackResult(int code, String msg) throws RemoteException {
                    VLog.i(TAG, "getPropertyInfo, code:" + code + ",msg:" + msg);
                    if (result != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("property", property);
                        bundle.putInt("code", code);
                        bundle.putString("msg", msg);
                        result.onResult(code, bundle);
                    }
                }
            });
        } else {
            VLog.e(TAG, "[getPropertyInfo] mUIHandle is null");
        }
    }

    /**
     * Needs both the proxy and result. Scan results come back through mScanResultCallback to all
     * plugins, not through result.
     */
    public static void startScan(final IResult result) {
        VLog.i(TAG, "[startScan]");
        if (mUIHandle != null && result != null) {
            mUIHandle.startScan(result, mScanResultCallback);
        } else {
            VLog.e(TAG, "[startScan] mUIHandle is null");
        }
    }

    /**
     * Unlike startScan, this needs only the proxy; a null result is passed through as is.
     */
    public static void stopScan(final IResult result) {
        VLog.i(TAG, "[stopScan]");
        if (mUIHandle != null) {
            mUIHandle.stopScan(result);
        } else {
            VLog.e(TAG, "[stopScan] mUIHandle is null");
        }
    }

    public static void onBindDeviceResult(String pkgName,  String deviceId,  int resultCode) {
        for (IPluginCallback pluginCallBack : sPluginCallback) {
            // A result code of 0 becomes true; any other value becomes false.
            pluginCallBack.onBindDeviceResult(pkgName, deviceId,
                    (resultCode == 0));
        }
    }

    public static void onAuthResult(String pkgName,  int resultCode,  String deviceId) {
        for (IPluginCallback pluginCallBack : sPluginCallback) {
            pluginCallBack.onAuthResult(pkgName, resultCode, deviceId);
        }
    }

    /**
     * Clears only the card cache; plugin callbacks and the proxy remain in place.
     */
    public static void releaseSDK() {
        mCardViewMap.clear();
    }
}
