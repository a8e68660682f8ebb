/*
 * Holds the static settings and helpers used to send device-control commands: two endpoint URLs,
 * intent keys, fallback reply texts, and mutable static reply state (NLG_TXT, NLG_TYPE, context)
 * that callers share. getSystemProperties reads a hidden platform property class through
 * reflection, using getObjectMethod to reach the method. isAppInstalled asks the package manager
 * whether a package exists. sendControlRequest posts a JSON body without blocking, and the outcome
 * reaches the caller only through the supplied Callback.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class IoTUtils {

    public static final String TAG = "IOT.Util";
    public static final String REQUEST_URL_TEST = "https://iot-test.example/api/v1/voice/deviceControl";
    public static final String REQUEST_URL_OFFICAL = "https://iot.example/api/v1/voice/deviceControl";
    /**
     * Not final, so it can be reassigned at runtime; it starts with the same value as
     * REQUEST_URL_OFFICAL.
     */
    public static String REQUEST_URL = "https://iot.example/api/v1/voice/deviceControl";
    public static final String KEY_IOT_COMMAND = "iot_command";
    public static final String KEY_COMMAND_DATA = "command_data";
    public static final String KEY_IFLOGIN = "iflogin";
    public static final String KEY_ALL = "all";

    public static final String TXT_TIMEOUT = "抱歉，操作执行失败，请稍后重新尝试。";
    public static final String TXT_NOT_LOGIN = "登录Jovi物联，并添加设备后才能使用该功能哦";
    public static final String TXT_NOT_INSTALL = "V家还没有安装，请安装后再试!";
    public static final String TXT_NOT_SUPPORT = "不好意思，暂不支持此操作，试试其他的吧！";
    /**
     * Shared mutable reply text, which starts as the not-supported message.
     */
    public static String  NLG_TXT  = TXT_NOT_SUPPORT;
    //NLG 回复类型
    public static final int NLG_TYPE_AUDIO = 1;
    public static final int NLG_TYPE_TEXT  = 0;
    /**
     * Holds NLG_TYPE_TEXT (0) or NLG_TYPE_AUDIO (1) and defaults to text.
     */
    public static int NLG_TYPE = NLG_TYPE_TEXT;
    public static Context context;
    public static String  VHOME_PACKAGE  = "com.vivo.vhome";

    public static String getSystemProperties(String key) {
        return getSystemProperties(key, "");
    }
    /**
     * Every failure (class or method not found, invocation error) is logged as a warning and turns
     * into defaultValue, so the caller never receives an exception.
     */
    public static String getSystemProperties(String property, String defaultValue) {
        String result = null;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method getHandler = getObjectMethod(cls, "get", String.class, String.class);
            // The receiver is null because the reflected get method is static.
            result = (String) getHandler.invoke(null, property, defaultValue);
        } catch (Exception e) {
            Logit.w(TAG, "getSystemProperties exception, e = "+e);
            result = defaultValue;
        }
        return result;
    }
    public static Method getObjectMethod(Class<?> cls, String funName, Class<?>... parameterTypes) throws Exception {
        // getDeclaredMethod finds only methods declared directly on cls, not inherited ones;
        // setAccessible then allows calling a non-public one.
        Method method = cls.getDeclaredMethod(funName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * uri is a package name; a NameNotFoundException leaves info null, so the result is false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void sendControlRequest(String operation, String params, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        OkHttpClient httpClient = client.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        RequestBody body = RequestBody.create(JSON, params);
        Request request = new Request.Builder()
                .url(operation)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once, and OkHttp later calls onResponse or onFailure on its own
        // worker thread.
        call.enqueue(callback);
    }

}
