/*
 * Keeps a process-wide authorization state as a status code, returns it on request, and notifies
 * registered listeners when a check ends. init stores the context, and
 * requestPermissionCheckResult sets the state to 602. It then posts the app's signing SHA1 and
 * package name to a server and stores 0 or -1 from the reply. After that it calls each listener
 * with the value of permissionCheck. permissionCheck returns 5 whenever SDKInitializer reports an
 * empty mpk and otherwise returns the stored state. destory drops the listeners and the context,
 * so init must run again before a new request.
 */
package com.baidu.mapcomplatform.comapi.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapcom.SDKInitializer;
import com.baidu.mapcom.common.Logger;
import com.baidu.mapcom.http.AsyncHttpClient;
import com.baidu.mapcom.http.HttpClient;
import com.baidu.mapcom.util.common.MessageUtil;
import com.baidu.platform.util.RequestParamBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionCheck {

    private static final String TAG = "PermissionCheck";

    private static Context appContext;
    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * Starts at 601, meaning not yet checked. The other codes appear in permissionCheck's Javadoc
     * and parsePermissionCheckResultString.
     */
    private static int authResult = 601;

    private static ArrayList<PermissionCheckResultListener> listeners;

    public interface PermissionCheckResultListener {
        void onGetPermissionCheckResult(int result);
    }

    public static void registerPermissionCheckResultListener(
            PermissionCheckResultListener l) {
        if (null == listeners) {
            listeners = new ArrayList<>();
        }
        // The list is created on first registration. The same listener added twice is called
        // twice.
        listeners.add(l);
    }

    public static void init(Context context) {
        appContext = context;
        SyncInfoProvider.init();
    }

    /**
     * 本地返回
     * 
     * @return 601：未进行鉴权；602：鉴权中；-1：鉴权错误；0：鉴权成功；5：mpk不存在
     */
    public static synchronized int permissionCheck() {

        // 用户签名 mpk 验证
        if (TextUtils.isEmpty(SDKInitializer.getMpk())) {
            Log.i("MapCom", "用户签名错误,mpk不存在");
            // A missing mpk overrides the stored state in the return value but leaves authResult
            // unchanged.
            return 5;
        }

        if (authResult == 0) {
        	Log.i("MapCom","鉴权成功");
        } else if (authResult == 601) {
        	Log.i("MapCom","未鉴权");
        } else if (authResult == 602) {
        	Log.i("MapCom","正在鉴权中");
        } else {
        	Log.i("MapCom","用户签名错误，参数校验失败");
        }
        
        return authResult;
    }

    public static void requestPermissionCheckResult() {
        // Set before any early return, so a reader during the request sees 602.
        authResult = 602;

        if (null == appContext) {
            authResult = -1;
            Log.i("MapCom", "mcontext is null");
            notifyListeners();
            return;
        }

        // Listeners receive 5 here, because permissionCheck checks the mpk first. authResult
        // itself stays 602.
        if (TextUtils.isEmpty(SDKInitializer.getMpk())){
        	Log.i("MapCom", "mpk is empty");
        	notifyListeners();
        	return;
        }
        
        RequestParamBuilder params = new RequestParamBuilder();
        params.put("sha1", (Object)SignatureHelper.getSha1(appContext, appContext.getPackageName()));
        params.put("packageName", (Object)(appContext.getPackageName()));
        params.setAction("getAccessResult");
        Log.i("MapCom","开始鉴权");

        // The post is asynchronous, so this method returns while authResult is still 602.
        httpClient.post("https://newclient.map.example/client/infopass/infopass/mecp", params.build(), new HttpClient.ProtoResultCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.i("MapCom","requestPermissionCheckResult onSuccess");
                    // If decoding throws, the exception is caught below and authResult keeps 602,
                    // but listeners are still notified.
                    String response = MessageUtil.decodeMessage(s);
                    handleServerResponse(response);
                    Logger.logD("requestPermissionCheckResult", " onSuccess:  " + response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                notifyListeners();

            }

            @Override
            public void onFailed(HttpClient.HttpStateError httpStateError) {
                authResult = -1;
                Log.i("MapCom","requestPermissionCheckResult onFailure: error = " + httpStateError);
                notifyListeners();
            }
        });

    }

    /**
     * Every listener gets the same value from permissionCheck. This value can differ from
     * authResult when the mpk is empty.
     */
    private static void notifyListeners() {
        if (null != listeners) {
            int result = permissionCheck();
            for (PermissionCheckResultListener l : listeners)
                l.onGetPermissionCheckResult(result);
        }
    }

    // 鉴权解析json
    private static void handleServerResponse(String response) {
        // An empty reply returns before the final assignment, so authResult stays at 602 during a
        // request.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when "flag" is missing or not numeric, which is also treated as
            // success.
            int flag = jsonObject.optInt("flag");
            if (0 == flag) {
                Logger.logD("requestPermissionCheckResult", " flag:  " + flag);
                authResult = 0;
                return;
            }else{
            	Log.i("MapCom","requestPermissionCheckResult：服务端验证失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // Reached for a non-zero flag or for text that is not valid JSON.
        authResult = -1;
    }

    public static void destory() {
        if (null != listeners) {
            listeners.clear();
        }
        listeners = null;

        appContext = null;
    }

    /**
     * Builds a multi-line diagnostic text that maps the code to a label, showing unknown codes
     * with their number. It adds the SHA1 and package, printed as null when the context is unset,
     * and the mpk.
     */
    public static String parsePermissionCheckResultString(int result) {
        String retInfo = "";
        switch (result) {
            case -1:
                retInfo = "鉴权失败";
                break;
            case 0:
                retInfo = "鉴权成功";
                break;

            case 5:
                retInfo = "mpk不存在";
                break;
            case 601:
                retInfo = "未鉴权";
                break;
            case 602:
                retInfo = "鉴权中";
                break;
            default:
                retInfo = "未知鉴权状态：" + result;
                break;
        }

        return String
                .format("=============================================\n"
                        + "----------------- 鉴权错误信息 ------------\n"
                        + "sha1;package:%s\n"
                        + "mpk:%s\n"
                        + "result: %s\n"
                        + "请仔细核查 SHA1、package与mpk是否对应，mpk是否删除，平台是否匹配\n"
                        + "=============================================\n",
                        appContext == null ? null : SignatureHelper.getSha1AndPackage(appContext),
                        SDKInitializer.getMpk(), retInfo);
    }

}
