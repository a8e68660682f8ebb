package com.hzy.tvmao;

import android.content.Context;
import android.text.TextUtils;

import com.hzy.tvmao.control.param.IrDataParam;
import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.offline.SDKSwitcher;
import com.hzy.tvmao.control.CallbackAdapter2;
import com.hzy.tvmao.control.RemoteController;
import com.hzy.tvmao.recognize.MatchResult;
import com.hzy.tvmao.recognize.RemoteRecognizer;
import com.hzy.tvmao.utils.TaskManager;
import com.hzy.tvmao.utils.callback.ProgressCallback;
import com.hzy.tvmao.utils.json.GsonProxy;
import com.hzy.tvmao.utils.json.KKJsonProxy;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.data.RemoteList;
import com.seldeno.app.data.SpList;
import com.seldeno.app.data.StbList;

import java.util.Locale;

/**
 * Entry of the IR code library: holds the application context, the app key and the library's
 * switches, and hands its requests to the library's own classes.
 */
public final class KookongSDK {
    private static Context sContext;
    private static String sAppKey;
    private static boolean sDebugMode;
    private static boolean sUseHttps;
    private static final Config sConfig = new Config();
    private static final KKJsonProxy sJsonProxy = new GsonProxy();
    private static final SDKSwitcher sSdkSwitcher = new SDKSwitcher();

    private KookongSDK() {
    }

    /**
     * Keeps the application context and the app key; false when either is missing.
     */
    public static boolean init(Context context, String appKey) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            return false;
        }
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
        sAppKey = appKey;
        Constants2.clientKey = appKey;
        return true;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void setUseHttps(boolean useHttps) {
        sUseHttps = useHttps;
    }

    public static Config getConfig() {
        return sConfig;
    }

    public static KKJsonProxy getJsonProxy() {
        return sJsonProxy;
    }

    public static TaskManager getTaskManager() {
        return TaskManager.getInstance();
    }

    public static SDKSwitcher getSdkSwitcher() {
        return sSdkSwitcher;
    }

    public static void getBrandListFromNet(int deviceType, IRequestResult<BrandList> result) {
        sSdkSwitcher.getSDK().getBrandList(deviceType, null, result);
    }

    public static void getAllRemoteIds(int deviceType, int brandId, int spId, int areaId, IRequestResult<RemoteList> result) {
        sSdkSwitcher.getSDK().getAllRemoteIds(deviceType, brandId, spId, areaId, null, result);
    }

    /**
     * The other remotes of the brand that have the function key (a key of remoteId that did not
     * work), from the IR code server; IrManager.getRemoteIds hands them on in this order.
     */
    public static void getRemoteIdListByFunctionKey(int deviceType, int remoteId, int functionKey, int brandId, IRequestResult<RemoteList> result) {
        new RemoteController().getRemoteIdsByFunctionKey(deviceType, remoteId, functionKey, brandId, CallbackAdapter2.wrap(result));
    }

    public static void getIRDataById(IrDataParam param, IRequestResult<IrDataList> result) {
        sSdkSwitcher.getSDK().getRemoteDataById(param, result);
    }

    public static void testIRDataById(String remoteId, int deviceType, IRequestResult<IrDataList> result) {
        sSdkSwitcher.getSDK().getRemoteDataById(new IrDataParam(remoteId, deviceType), result);
    }

    /**
     * The IR code of one function key of a remote (IrManager.getIrDataByKey passes the remote id)
     * comes from the IR code server only.
     */
    public static void getIrDataByFunctionKey(int remoteId, int functionKey, boolean allowExpired, IRequestResult<IrData> result) {
        new RemoteController().getIrDataByFunctionKey(remoteId, functionKey, CallbackAdapter2.wrap(result));
    }

    public static void getAreaId(String provinceName, String cityName, String countryName, IRequestResult<Integer> result) {
        sSdkSwitcher.getSDK().getAreaId(provinceName, cityName, countryName, result);
    }

    public static void getOperaters(int areaId, IRequestResult<SpList> result) {
        sSdkSwitcher.getSDK().getOperater(areaId, result);
    }

    public static void getIPTV(int spId, IRequestResult<StbList> result) {
        sSdkSwitcher.getSDK().getIptvBrandList(spId, result);
    }

    /**
     * Recognizes the remote in the photo at path (a file or an http address) on the IR code server.
     */
    public static void cameraMatch(String path, ProgressCallback progressCallback, boolean isConfirm, IRequestResult<MatchResult> result) {
        new RemoteRecognizer().identifyImage(path, progressCallback, isConfirm, true, CallbackAdapter2.wrap(result));
    }

    /**
     * Settings of the library's requests.
     */
    public static class Config {
        private boolean repeatCodeFormat;

        public String getLanguageCode() {
            Locale locale = Locale.getDefault();
            return locale.getLanguage() + "_" + locale.getCountry();
        }

        public boolean isRepeatCodeFormat() {
            return repeatCodeFormat;
        }
    }
}
