/*
 * Caches the client IP, location and operator name reported by a remote configuration endpoint,
 * and tracks the current connection type. init registers the singleton once as an observer of
 * NetworkChangeReceiver; each connectivity change then reaches onNetConnectTypeChanged, which
 * records the type and, when PrivateInfoCapture allows it for the saved client, fires an
 * asynchronous request whose response parseResponseData writes into the static fields. The getters
 * read those fields, getOperatorName also starts a fetch while the name is empty, and getNetworkId
 * substitutes a hash of the Wi-Fi SSID. Until init supplies a client, connection changes start no
 * fetch.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.vivo.network.okhttp3.vivo.client.PrivateInfoCapture;

import java.io.IOException;

import org.json.JSONObject;

/**
 *  @ModuleName: NetEnvironmentParamsManager.java
 *  @Description: 从云控拿取当前 clientIp,location,operatorName 三个字段。该类用来管理和维护这些数据
 */
public class NetEnvironmentParamsManager implements NetworkChangeObserver {

    /**
     * Target of the GET issued by requestForNetEnvironmentParams; nothing in the class changes it.
     */
    private String mRequestUrl = "https://config.example/kernel/location.do?coreVersionCode=23200&hostAppID=0&countrycode=N";
    //缓存当前的 clientIp，location , operatorName，切换网络时也会相应去更新
    private static volatile String mClientIp = "";
    /**
     * Volatile because the OkHttp callback thread writes these values while other threads read
     * them through the getters.
     */
    private static volatile String mLocation = "";
    private static volatile String mOperatorName = "";
    /**
     * Guards init so the observer is registered once; destroy clears it so a later init registers
     * again.
     */
    private boolean hasInit = false;
    private static final int DEFAULT_INT_VALUE = -1;
    //当前网络的接入方式
    private int mNetworkId = DEFAULT_INT_VALUE;
    //用于判断是否开启隐私信息采集
    private OkHttpClient mClient;
    private Context mContext;
    //ssid 的 hashcode
    private int mWifiHashId = DEFAULT_INT_VALUE;

    private static class SingletonHolder {
        private static final NetEnvironmentParamsManager mInstance = new NetEnvironmentParamsManager();
    }

    public static NetEnvironmentParamsManager getInstance() {
        return SingletonHolder.mInstance;
    }

    /**
     * 注册网络状态监听（只执行一次），并保存 client 与 context
     */
    public void init(Context context, OkHttpClient client) {
        if (!hasInit) {
            NetworkChangeReceiver.getInstance().init(context);
            //进行网络状态监控
            NetworkChangeReceiver.getInstance().registerObserver(this);
            hasInit = true;
        }
        // The client and context are replaced on every init call, even when registration was
        // already done.
        this.mClient = client;
        this.mContext = context;
    }

    /**
     * 构建单独的 OkhttpClient 请求相应参数
     */

    public void requestForNetEnvironmentParams() {
        //请求云控，拿取相应的参数
        Request request = new Request.Builder().url(mRequestUrl)
                .get()
                .build();
        // A fresh OkHttpClient is built for each request, so settings of mClient do not apply to
        // this call.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed fetch clears all three cached values rather than keeping those from the
                // previous network.
                mClientIp = "";
                mLocation = "";
                mOperatorName = "";
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseData(response);
            }
        });
    }

    private void parseResponseData(Response response) {
        try {
            if (response != null && response.body() != null) {
                // The whole body is read as one JSON object; a retcode other than 0, including a
                // missing one read as -1, leaves the cache unchanged, and any parse error is
                // swallowed the same way.
                JSONObject jsonObject = new JSONObject(response.body().string());
                int retcode = JsonParserUtils.getInt("retcode", jsonObject);
                if (retcode == 0) {
                    JSONObject dataObject = JsonParserUtils.getObject("data", jsonObject);
                    if (dataObject != null) {
                        // getRawString returns null for a missing key, so a response lacking a
                        // field stores null, which getOperatorName then treats as empty.
                        mClientIp = JsonParserUtils.getRawString("clientIP", dataObject);
                        mLocation = JsonParserUtils.getRawString("location", dataObject);
                        mOperatorName = JsonParserUtils.getRawString("isp", dataObject);
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    public String getClientIp() {
        return mClientIp;
    }

    public String getLocation() {
        return mLocation;
    }

    /**
     * operatorName 为空时发起异步请求拉取，本次仍返回当前缓存的值
     */

    public String getOperatorName() {
        if (TextUtils.isEmpty(mOperatorName)) {
            // Repeated calls while the name is empty each start their own request.
            requestForNetEnvironmentParams();
            return mOperatorName;
        } else {
            return mOperatorName;
        }
    }

    /**
     * 网络断开时重置 ssid 的 hashcode
     */
    @Override
    public void onNetDisconnected() {
        mWifiHashId = DEFAULT_INT_VALUE;
    }

    /**
     * 网络状态改变会执行该方法
     */
    @Override
    public void onNetConnectTypeChanged(int networkId) {
        mNetworkId = networkId;
        // Resetting the hash makes getNetworkId read the SSID afresh on the new network.
        mWifiHashId = DEFAULT_INT_VALUE;
        if (mClient == null) {
            return;
        }
        //只有开启隐私敏感 才请求数据
        if (PrivateInfoCapture.isEnabled(mClient)) {
            requestForNetEnvironmentParams();
        }
    }

    /**
     * 获取当前 networkId，wifi 下且开启隐私敏感时返回 ssid 的 hashcode
     */
    public int getNetworkId() {
        // On Wi-Fi, with capture enabled and a context saved, the SSID hash is computed once and
        // reused until the next connection change or disconnect; example: Wi-Fi code 2 with
        // capture off returns 2 unchanged.
        if (mNetworkId == NetworkUtils.CONNECTION_TYPE_WIFI) {
            if (mClient == null || !PrivateInfoCapture.isEnabled(mClient) || mContext == null) {
                return mNetworkId;
            }
            if (mWifiHashId == DEFAULT_INT_VALUE) {
                mWifiHashId = NetworkUtils.getWifiSSID(mContext).hashCode();
            }
            return mWifiHashId;
        }
        return mNetworkId;
    }

    public void destroy() {
        // Only the observer is dropped; the cached values, client and context remain.
        NetworkChangeReceiver.getInstance().unregisterObserver(this);
        hasInit = false;
    }
}
