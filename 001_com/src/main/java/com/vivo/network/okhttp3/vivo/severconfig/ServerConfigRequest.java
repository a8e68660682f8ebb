/*
 * Fetches two server-side configuration groups, the HTTP DNS settings and the quick-app settings,
 * in one JSON POST, then applies them to a shared Config object and its persisted store.
 * requestAllConfig first reads the stored data version for each code and builds the body through
 * getCommonJsonBody and getCommonParams. It then posts at once, or, between 02:00 and 05:00 local
 * time, after a random delay on a main-looper Handler. sendServerRequest enqueues the call
 * asynchronously, and the response goes to dealWithResponse, then onSuccess, then the two parsers.
 * Each parser updates Config, refreshes a manager singleton and writes the store, including the
 * version key that the next request reports.
 */
package com.vivo.network.okhttp3.vivo.severconfig;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Version;
import com.vivo.network.okhttp3.vivo.backdomain.BackDomainManager;
import com.vivo.network.okhttp3.vivo.httpdns.Config;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.utils.JsonParserUtils;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.ProductInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.vivo.network.okhttp3.vivo.severconfig.ServerConstant.CODE_NETWORK_HTTP_DNS_CONFIG;
import static com.vivo.network.okhttp3.vivo.severconfig.ServerConstant.CODE_NETWORK_QUICK_APP_CONFIG;
import static com.vivo.network.okhttp3.vivo.severconfig.ServerConstant.KEY_QUICK_APP_DOMAIN_LIST;
import static com.vivo.network.okhttp3.vivo.severconfig.ServerConstant.KEY_QUICK_APP_INTERCEPT_ENABLE;
import static com.vivo.network.okhttp3.vivo.severconfig.ServerConstant.KEY_QUICK_APP_IP_LIST;
import static com.vivo.network.okhttp3.vivo.severconfig.ServerConstant.NETWORK_SDK_CONFIG_URL;

public class ServerConfigRequest {

    private static final String TAG = "ServerConfigRequest";

    /**
     * Created lazily by the first sendServerRequest call and reused for every later request.
     */
    private static OkHttpClient sClient;
    /**
     * Bound to the main looper of the context passed to the first scattered request; later calls
     * reuse it.
     */
    private static Handler mHandler;
    /**
     * Overwritten at the start of each requestAllConfig from the stored "uid" (default empty), and
     * read by getCommonParams, so it must be set before the body is built.
     */
    private static String uid = "";

    /**
     * Codes and versions are kept in the same order so positions match; a code never stored
     * reports "-1", so a first request sends dataVersion "-1,-1".
     */
    public static void requestAllConfig(Config config, Context context) {
        uid = config.severConfig.getString("uid", "");
        ArrayList<String> codes = new ArrayList<>();
        codes.add(CODE_NETWORK_HTTP_DNS_CONFIG);
        codes.add(CODE_NETWORK_QUICK_APP_CONFIG);
        ArrayList<String> versions = new ArrayList<>();
        for (String code : codes) {
            String key = getVersionPrefKey(code);
            versions.add(config.severConfig.getString(key, "-1"));
        }
        // The body is built once, before any delay, so a delayed send carries the parameters
        // captured now.
        final JSONObject body = getCommonJsonBody(codes, versions, context);

        if (needScatterRequest()) {
            Random random = new Random();
            // 添加一个 1小时 内的延迟请求
            int delay = random.nextInt(3600000);
            if (mHandler == null) {
                mHandler = new Handler(context.getMainLooper());
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendServerRequest(config, NETWORK_SDK_CONFIG_URL, body);
                }
            }, delay);
        } else {
            sendServerRequest(config, NETWORK_SDK_CONFIG_URL, body);
        }
    }

    /**
     * Returns quietly on an empty url or a null body; otherwise the call runs asynchronously, and
     * a network failure is only logged, with no retry.
     */
    private static void sendServerRequest(Config config, String url, JSONObject requestBody) {
        if (TextUtils.isEmpty(url) || requestBody == null) {
            LogUtils.i(TAG, "sendServerRequest null operation config request url!");
            return;
        }

        if (sClient == null) {
            sClient = new OkHttpClient();
        }

        final MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, requestBody.toString());

        // Request.Builder.url throws IllegalArgumentException for a malformed URL; this catch logs
        // it instead of letting it reach the caller.
        try {
            Request request = new Request.Builder().url(url).post(body).build();
            sClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.d(TAG, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (response.body() != null) {
                            dealWithResponse(config, response.body().string());
                        }
                    } finally {
                        ResponseBody body = response.body();
                        if (body != null) {
                            body.close();
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }
    }

    /**
     * 处理配置请求接口返回的数据
     *
     * @param response response
     */
    public static void dealWithResponse(Config config, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            final JSONObject resp = jsonObject;
            int retCode = JsonParserUtils.getInt("retcode", resp);

            if(retCode == 0) {
                final JSONObject dataObject = JsonParserUtils.getObject("data", resp);
                if (dataObject != null) {
                    onSuccess(config, dataObject);
                } else {
                    onNoData(retCode);
                }
            } else {
                onNoData(retCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both code keys must be present in data, because getJSONObject throws if either is missing,
     * and then neither parser runs. The lock is on the class, so overlapping responses apply one
     * after another.
     */
    private synchronized static void onSuccess(Config config, JSONObject data) {
        try {
            JSONObject httpDns = data.getJSONObject(CODE_NETWORK_HTTP_DNS_CONFIG);
            JSONObject quickApp = data.getJSONObject(CODE_NETWORK_QUICK_APP_CONFIG);
            parseHttpDnsConfig(config, httpDns);
            parseQuickAppConfig(config, quickApp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first array element is read, and every field is required. A missing field throws
     * after the earlier fields were already assigned to config, but before any store write or
     * version update, so the stored version stays old and the next request asks again.
     */
    private synchronized static void parseHttpDnsConfig(Config config, JSONObject data) {
        try {
            int retcode = JsonParserUtils.getInt("retcode", data);
            if (retcode == 0) {
                JSONArray jsonArray = JsonParserUtils.getJSONArray("data", data);
                String dataVersion = JsonParserUtils.getRawString("dataVersion", data);
                if (dataVersion == null || jsonArray == null) {
                    return;
                }
                // With an empty array, nothing in config changes, yet the version below is still
                // saved.
                if (jsonArray.length() > 0) {
                    JSONObject object = jsonArray.getJSONObject(0);
                    config.httpDnsProvider = object.getInt("provider");
                    config.accountId = object.getString("accountId");
                    config.secret = object.getString("secret");
                    config.tencentToken = object.getString("token");
                    //是否开启requestHttpDns
                    config.httpDnsEnable = object.getInt("firstEnable");
                    //是否https请求
                    config.https = object.getInt("scheme") == 2;
                    /**
                     * alternateDomainEnable 是否开启备域解析列表
                     */
                    config.alternateDomainEnable = object.getInt("alternateDomainEnable") == 1;
                    //http服务器请求ip列表
                    config.httpServerIpList = object.getString("httpServerIps");
                    //https服务器请求ip列表
                    config.httpsServerIpList = object.getString("httpsServerIps");
                    //dns缓存时间
                    config.dnsCacheTime = object.getInt("cacheTime");
                    config.httpDnsBlackList = object.getString("httpDnsBlackList");
                    //备域解析列表
                    config.backDomainsString = object.getJSONArray("backDomains").toString();
                    // The back-domain array is passed on as its JSON text, the same string that is
                    // stored below.
                    BackDomainManager.getInstance().setBackDomains(config.backDomainsString);

                    // The provider is initialized from the freshly assigned config fields before
                    // they are persisted.
                    HttpDnsConfig.getInstance().initHttpDnsProviderConfig(config);
                    // 存储配置
                    config.severConfig.putInt("key_http_dns_provider", config.httpDnsProvider);
                    config.severConfig.putString("key_http_dns_account", config.accountId);
                    config.severConfig.putString("key_http_dns_secret", config.secret);
                    config.severConfig.putString("key_tecent_http_dns_token", config.tencentToken);
                    config.severConfig.putInt("key_http_dns_enable", config.httpDnsEnable);
                    config.severConfig.putBoolean("key_https_request_enable", config.https);
                    config.severConfig.putBoolean("key_alternate_domain_enable",
                            config.alternateDomainEnable);
                    config.severConfig.putString("key_http_dns_server_list", config.httpServerIpList);
                    config.severConfig
                            .putString("key_https_dns_server_list", config.httpsServerIpList);
                    config.severConfig.putInt("key_dns_cache_time", config.dnsCacheTime);
                    config.severConfig.putInt("key_http_dns_enable", config.httpDnsEnable);
                    config.severConfig.putString("key_http_dns_black_list", config.httpDnsBlackList);
                    config.severConfig.putString("key_back_domain_string", config.backDomainsString);
                }
                // The version is written last, so it is only advanced after the fields above were
                // parsed without error.
                config.severConfig.putString(getVersionPrefKey(CODE_NETWORK_HTTP_DNS_CONFIG), dataVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the HTTP DNS parser, an empty array clears the quick-app list fields to empty strings
     * and interception to false, and persists that cleared state.
     */
    private synchronized static void parseQuickAppConfig(Config config, JSONObject data) {
        try {
            int retcode = JsonParserUtils.getInt("retcode", data);
            if (retcode == 0) {
                JSONArray jsonArray = JsonParserUtils.getJSONArray("data", data);
                String dataVersion = JsonParserUtils.getRawString("dataVersion", data);
                if (dataVersion == null || jsonArray == null) {
                    return;
                }

                if (jsonArray.length() > 0) {
                    JSONObject object = jsonArray.getJSONObject(0);
                    // 快连
                    config.quickAppIpList = object.getString("quick_app_ip_list");
                    config.quickAppDomainList = object.getString("quick_app_domain_list");
                    config.quickAppInterceptEnable = object.getBoolean("quick_app_intercept_enable");
                    QuickAppConfigManager.getInstance().initQuickAppConfig(config);
                    config.severConfig.putString(KEY_QUICK_APP_IP_LIST, config.quickAppIpList);
                    config.severConfig.putString(KEY_QUICK_APP_DOMAIN_LIST, config.quickAppDomainList);
                    config.severConfig.putBoolean(KEY_QUICK_APP_INTERCEPT_ENABLE, config.quickAppInterceptEnable);
                } else {
                    config.quickAppIpList = "";
                    config.quickAppDomainList = "";
                    config.quickAppInterceptEnable = false;
                    QuickAppConfigManager.getInstance().initQuickAppConfig(config);
                    config.severConfig.putString(KEY_QUICK_APP_IP_LIST, "");
                    config.severConfig.putString(KEY_QUICK_APP_DOMAIN_LIST, "");
                    config.severConfig.putBoolean(KEY_QUICK_APP_INTERCEPT_ENABLE, false);
                }

                config.severConfig.putString(getVersionPrefKey(CODE_NETWORK_QUICK_APP_CONFIG), dataVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void onNoData(int errorCode) {
        LogUtils.i(TAG, "server config data is null");
    }

    /**
     * Null becomes an empty string; any other value goes through String.valueOf and is then
     * URL-encoded as UTF-8, so "a b" becomes "a+b". If the charset is unsupported, the raw string
     * is returned.
     */
    private static String encode(Object obj) {
        if (obj == null) {
            return "";
        }
        String string = String.valueOf(obj);
        try {
            return URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return string;
        }
    }

    /**
     * Compares only the time of day: the current time is formatted to "HH:mm" and parsed back, so
     * all three dates fall on the same parsed day. Both bounds are exclusive and the precision is
     * one minute. For example, 03:30 gives true, while 02:00:45 formats to "02:00" and gives
     * false, as does 05:00.
     */
    public static boolean needScatterRequest() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date nowTime = null;
        Date beginTime = null;
        Date endTime = null;
        try {
            nowTime = sdf.parse(sdf.format(new Date()));
            beginTime = sdf.parse("02:00");
            endTime = sdf.parse("05:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For example, a code X maps to "X_version"; the same key is used to read versions for the
     * request and to write them after parsing.
     */
    public static String getVersionPrefKey(String code) {
        return code + "_version";
    }

    /**
     * Every value is URL-encoded, so the JSON body carries encoded strings. The package name and
     * app version are added only when context is non-null.
     */
    public static HashMap<String, String> getCommonParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("nAndroidSdkInt", encode(Build.VERSION.SDK_INT));
        params.put("strCountryCode", encode(ProductInfo.getShellCountry()));
        params.put("strVivoVersion", encode(ProductInfo.getVivoMobileSystemVersion()));
        params.put("strVivoModel", encode(ProductInfo.getModelName()));
        params.put("strMarketName", encode(ProductInfo.getMarketName()));
        params.put("nNetworkSdkVersion", encode(Version.userAgent()));
        params.put("uid", encode(uid));
        if (context != null) {
            int packageVersionCode = ProductInfo.getPackageVersionCode(context);
            params.put("strAppPackage", encode(context.getPackageName()));
            params.put("nAppVersion", encode(packageVersionCode));
            params.put("strCountryCode", encode(ProductInfo.getShellCountry()));
        }
        return params;
    }

    /**
     * Each list is joined with commas in its given order, so codes [A, B] become "A,B". A null
     * list leaves out its key, and entries with a null key or value are skipped. Any exception is
     * logged, and whatever was built so far is returned.
     */
    public static JSONObject getCommonJsonBody(List<String> codes, List<String> versions, Context context) {
        JSONObject requestBodyJson = new JSONObject();
        try {
            if (codes != null) {
                StringBuilder innerCodes = new StringBuilder();
                for (int i = 0; i < codes.size(); i++) {
                    innerCodes.append(codes.get(i));
                    if (i < codes.size() - 1) {
                        innerCodes.append(",");
                    }
                }
                requestBodyJson.put("code", innerCodes.toString());
            }
            if (versions != null) {
                StringBuilder innerDataVersion = new StringBuilder();
                for (int i = 0; i < versions.size(); i++) {
                    innerDataVersion.append(versions.get(i));
                    if (i < versions.size() - 1) {
                        innerDataVersion.append(",");
                    }
                }
                requestBodyJson.put("dataVersion", innerDataVersion.toString());
            }
            Map<String, String> commonParams = ServerConfigRequest
                    .getCommonParams(context);
            if (commonParams != null) {
                Set<Map.Entry<String, String>> entries = commonParams.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        requestBodyJson.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return requestBodyJson;
    }
}
