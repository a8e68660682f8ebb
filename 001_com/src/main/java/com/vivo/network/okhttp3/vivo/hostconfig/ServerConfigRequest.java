/*
 * Fetches remote network settings for three config codes in one JSON POST and applies the answer
 * to a shared DnsOptions object and its policy store. requestConfig reads each code's stored data
 * version, builds the body with buildRequestBody, and sends it at once, or, between 02:00 and
 * 05:00, after a random delay on the main looper. The asynchronous response goes through
 * parseResponse to applyConfigData, which hands each code's section to a synchronized apply
 * method. Each apply method copies fields into options, passes them to a singleton, writes them to
 * options.policy and saves the section's new data version, so the next request reports it. The
 * static client, uid and handler are shared by every call.
 */
package com.vivo.network.okhttp3.vivo.hostconfig;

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
import com.vivo.network.okhttp3.vivo.connectcache.ConnectionDatabase;
import com.vivo.network.okhttp3.vivo.dns.DnsOptions;
import com.vivo.network.okhttp3.vivo.dns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.history.ConnectHistoryDb;
import com.vivo.network.okhttp3.vivo.utils.DESUtils;
import com.vivo.network.okhttp3.vivo.utils.JsonUtils;
import com.vivo.network.okhttp3.vivo.utils.Logger;
import com.vivo.network.okhttp3.vivo.utils.VivoDeviceInfo;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigRequest {
    /**
     * Created on the first sendRequest and reused for all later requests.
     */
    private static OkHttpClient httpClient;
    /**
     * Set at the start of requestConfig and read by buildCommonParams, so it must be assigned
     * before the body is built; it stays "" until requestConfig has run once.
     */
    private static String uid = "";
    /**
     * Created lazily on the first night-time request and bound to the main looper, so delayed
     * sends are posted to the main thread.
     */
    private static Handler mainHandler;
    /**
     * Collects the three codes and their stored versions, builds the body once, then chooses
     * between an immediate send and a delayed one based on isNightTime.
     */
    public static void requestConfig(final DnsOptions options, final Context context) {
        uid = options.policy.getString( "uid", "");
        List<String> codes = new ArrayList<>();
        codes.add("BC1010");
        codes.add("BC1012");
        codes.add("BC1013");
        List<String> dataVersions = new ArrayList<>();
        for (String code :codes) {
            // The key comes from versionKey, for example "BC1010_version"; a code never saved
            // before reports "-1", so a first run sends "-1,-1,-1".
            dataVersions.add(options.policy.getString(versionKey(code), "-1"));
        }
        // The body is built before the delay is chosen, so a delayed send carries the versions and
        // device values read now, not those current when it fires.
        final JSONObject body = buildRequestBody(codes, dataVersions, context);
        boolean isNight = isNightTime();
        if (isNight) {
            // Spread night-time requests randomly over up to one hour
            Random random = new Random();
            // The delay is 0 to 3599999 ms; a request scheduled at 04:30 can therefore fire after
            // 05:00.
            int delay = random.nextInt(3600000);
            if (mainHandler == null) {
                mainHandler = new Handler(context.getMainLooper());
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendRequest(options, "https://config.example/v1/multiget.do", body);
                }
            }, delay);
        } else {
            sendRequest(options, "https://config.example/v1/multiget.do", body);
        }

    }

    /**
     * Returns early with a log line when the url is empty or the body is null; otherwise posts the
     * JSON and returns without waiting for the reply.
     */
    private static void sendRequest(final DnsOptions options, String url, final JSONObject body) {
        if (TextUtils.isEmpty(url) || body == null) {
            Logger.info("ServerConfigRequest", "sendServerRequest null operation config request url!");
            return;
        }
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody2 = RequestBody.create(mediaType, body.toString());
        try {
            Request request2 = new Request.Builder().url(url).post(requestBody2).build();
            // Callbacks run on the client's worker threads. A failure is only logged, so the
            // stored versions stay unchanged and the next requestConfig asks for the same data
            // again.
            httpClient.newCall(request2).enqueue(new Callback() {
                @Override
                public void onFailure(Call call2, IOException e) {
                    Logger.error("ServerConfigRequest", e.toString());
                }

                @Override
                public void onResponse(Call call2, Response response2) throws IOException {
                    // string() reads the whole body, and the finally block closes it even when
                    // parseResponse throws.
                    try {
                        if (response2.body() != null) {
                            parseResponse(options, response2.body().string());
                        }
                    } finally {
                        ResponseBody responseBody = response2.body();
                        if (responseBody != null) {
                            responseBody.close();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("ServerConfigRequest", e.toString());
        }
    }

    /**
     * Expects an object whose retcode is 0 and whose data holds one section per code. Any other
     * retcode, or a missing data object, only logs; malformed JSON prints a stack trace and
     * changes nothing.
     */
    public static void parseResponse(DnsOptions options, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = JsonUtils.getInt("retcode", jsonObject);
            if (code == 0) {
                JSONObject dataJson = JsonUtils.getJsonObject("data", jsonObject);
                if (dataJson != null) {
                    applyConfigData(options, dataJson);
                } else {
                    logNullData(code);
                }
            } else {
                logNullData(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All three sections are looked up before any is applied, so if one code is missing,
     * getJSONObject throws and none of the three is applied.
     */
    private static synchronized void applyConfigData(DnsOptions options, JSONObject jsonObject) {
        try {
            JSONObject code1010 = jsonObject.getJSONObject("BC1010");
            JSONObject code1012 = jsonObject.getJSONObject("BC1012");
            JSONObject code1013 = jsonObject.getJSONObject("BC1013");
            applyDnsConfig(options, code1010);
            applyQuickAppConfig(options, code1012);
            applyHeaderConfig(options, code1013);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the DNS section only when its retcode is 0 and both dataVersion and data are
     * present. With an empty data array the options and policy stay as they were, but the version
     * is still saved.
     */
    private static synchronized void applyDnsConfig(DnsOptions options, JSONObject jsonObject) {
        try {
            int code = JsonUtils.getInt("retcode", jsonObject);
            if (code == 0) {
                JSONArray dataArray = JsonUtils.getJsonArray("data", jsonObject);
                String dataVersion= JsonUtils.getString("dataVersion", jsonObject);
                if (dataVersion != null && dataArray != null) {
                    if (dataArray.length() > 0) {
                        JSONObject dataJson = dataArray.getJSONObject(0);
                        // Required keys are read with getInt, getString and getJSONArray, which
                        // throw if a key is absent. Because fields are assigned one after another,
                        // an exception leaves options partly updated while nothing is written to
                        // policy and the version is not saved.
                        options.dnsStrategy = dataJson.getInt("provider");
                        String account = dataJson.optString("accountId");
                        String secret = dataJson.optString("secret");
                        // HttpDnsConfig receives the account and secret as they arrived; the
                        // decrypted forms go into options and, through them, into the policy
                        // store.
                        HttpDnsConfig.getInstance().setAccount(account);
                        HttpDnsConfig.getInstance().setSecret(secret);
                        account = DESUtils.decrypt(account, "NetworkSDKHttpDnsAccountKey");
                        secret = DESUtils.decrypt(secret, "NetworkSDKHttpDnsSecretKey");
                        options.remark = account;
                        options.userAgent = secret;
                        options.mode = dataJson.getInt("firstEnable");
                        // Only a scheme of 2 sets forceDirect, and only an alternateDomainEnable
                        // of 1 sets forceCache; every other value gives false.
                        options.forceDirect = dataJson.getInt("scheme") == 2;
                        options.forceCache = dataJson.getInt("alternateDomainEnable") == 1;
                        options.hostName = dataJson.getString("httpServerIps");
                        options.ipAddress = dataJson.getString("httpsServerIps");
                        options.dnsType = dataJson.getInt("cacheTime");
                        options.tag = dataJson.getString("httpDnsBlackList");
                        options.logTag = dataJson.getJSONArray("backDomains").toString();
                        // Each optional key that is absent is reset to false, "" or 0 rather than
                        // kept, so dropping a key from the server config turns that feature off.
                        if (dataJson.has("ipDirectGuaranteedEnable")) {
                            options.useHttp = dataJson.getInt("ipDirectGuaranteedEnable") == 1;
                        } else {
                            options.useHttp = false;
                        }
                        if (dataJson.has("ipDirectFirstEnable")) {
                            options.useLocal = dataJson.getInt("ipDirectFirstEnable") == 1;
                        } else {
                            options.useLocal = false;
                        }
                        if (dataJson.has("ipDirectStrategy")) {
                            options.cacheName = dataJson.getJSONArray("ipDirectStrategy").toString();
                        } else {
                            options.cacheName = "";
                        }
                        if (dataJson.has("ipRetryThreshold")) {
                            options.networkType = dataJson.getInt("ipRetryThreshold");
                        } else {
                            options.networkType = 0;
                        }
                        if (dataJson.has("hijackIpList")) {
                            options.extraInfo = dataJson.getString("hijackIpList");
                        } else {
                            options.extraInfo = "";
                        }
                        // The back domains are passed on as the JSON array text kept in
                        // options.logTag, and HttpDnsConfig is updated before any value is written
                        // to policy.
                        BackDomainManager.getInstance().setBackDomains(options.logTag);
                        HttpDnsConfig.getInstance().applyConfig(options, false, null);
                        // These writes mirror each options field under a fixed policy key, so
                        // after a successful apply the policy holds the same values as options.
                        options.policy.putInt("key_http_dns_provider", options.dnsStrategy);
                        options.policy.putString("key_http_dns_account", options.remark);
                        options.policy.putString("key_http_dns_secret", options.userAgent);
                        options.policy.putInt("key_http_dns_enable", options.mode);
                        options.policy.putBoolean("key_https_request_enable", options.forceDirect);
                        options.policy.putBoolean("key_alternate_domain_enable", options.forceCache);
                        options.policy.putString("key_http_dns_server_list", options.hostName);
                        options.policy.putString("key_https_dns_server_list", options.ipAddress);
                        options.policy.putInt("key_dns_cache_time", options.dnsType);
                        options.policy.putInt("key_http_dns_enable", options.mode);
                        options.policy.putString("key_http_dns_black_list", options.tag);
                        options.policy.putString("key_back_domain_string", options.logTag);
                        options.policy.putBoolean("key_ip_direct_guaranteed_enable", options.useHttp);
                        options.policy.putBoolean("key_ip_direct_first_enable", options.useLocal);
                        options.policy.putString("key_ip_direct_string", options.cacheName);
                        options.policy.putInt("key_ip_retry_threshold", options.networkType);
                        options.policy.putString("key_hijack_ip_list", options.extraInfo);
                    }
                    // The saved version is sent in the next request's dataVersion list in the same
                    // slot as BC1010.
                    options.policy.putString(versionKey("BC1010"), dataVersion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the DNS section, an empty data array here is treated as an order to clear: the IP
     * list, domain list and intercept flag are reset, passed to HostConfig and saved as empty
     * values.
     */
    private static synchronized void applyQuickAppConfig(DnsOptions options, JSONObject jsonObject) {
        try {
            int code = JsonUtils.getInt("retcode", jsonObject);
            if (code == 0) {
                JSONArray dataArray = JsonUtils.getJsonArray("data", jsonObject);
                String dataVersion = JsonUtils.getString("dataVersion", jsonObject);
                if (dataVersion != null && dataArray != null) {
                    if (dataArray.length() > 0) {
                        JSONObject dataJson = dataArray.getJSONObject(0);
                        // All three keys are required; a missing one throws, leaving any earlier
                        // assignments in options while policy and the version stay as they were.
                        options.sourceName = dataJson.getString("quick_app_ip_list");
                        options.errorMessage = dataJson.getString("quick_app_domain_list");
                        options.ipv6 = dataJson.getBoolean("quick_app_intercept_enable");
                        HostConfig.getInstance().applyHostConfig(options);
                        options.policy.putString("key_quick_app_ip_list", options.sourceName);
                        options.policy.putString("key_quick_app_domain_list", options.errorMessage);
                        options.policy.putBoolean("key_quick_app_intercept_enable", options.ipv6);
                    } else {
                        options.sourceName = "";
                        options.errorMessage = "";
                        options.ipv6 = false;
                        HostConfig.getInstance().applyHostConfig(options);
                        options.policy.putString("key_quick_app_ip_list", "");
                        options.policy.putString("key_quick_app_domain_list", "");
                        options.policy.putBoolean("key_quick_app_intercept_enable", false);
                    }
                    options.policy.putString(versionKey("BC1012"), dataVersion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the header and connection section; only the domain white list is required, and the
     * remaining keys fall back to defaults when absent.
     */
    private static synchronized void applyHeaderConfig(DnsOptions options, JSONObject jsonObject) {
        try {
            int code = JsonUtils.getInt("retcode", jsonObject);
            if (code == 0) {
                JSONArray dataArray = JsonUtils.getJsonArray("data", jsonObject);
                String dataVersion = JsonUtils.getString("dataVersion", jsonObject);
                if (dataVersion != null && dataArray != null) {
                    if (dataArray.length() > 0) {
                        JSONObject dataJson = dataArray.getJSONObject(0);
                        options.resultText = dataJson.getString("key_http_header_domain_white_list");
                        if (dataJson.has("check_ping_status_time")) {
                            options.timeoutMs = dataJson.getInt("check_ping_status_time");
                        } else {
                            options.timeoutMs = 0;
                        }
                        if (dataJson.has("connect_multiplex_model_enable")) {
                            options.skipLocal = dataJson.getBoolean("connect_multiplex_model_enable");
                        } else {
                            options.skipLocal = false;
                        }
                        // The connection cache is cleared only when the key is present and false;
                        // an absent key sets skipLocal to false without clearing anything.
                        if (dataJson.has("connect_multiplex_model_enable") && !options.skipLocal) {
                            ConnectionDatabase.getInstance().clearCache();
                        }
                        // Likewise, connection history records are cleared only when the key is
                        // sent explicitly as false.
                        if (dataJson.has("optimal_routing_model_enable")) {
                            options.skipHttp = dataJson.getBoolean("optimal_routing_model_enable");
                            if (!options.skipHttp) {
                                ConnectHistoryDb.getInstance().clearRecords();
                            }
                        } else {
                            options.skipHttp = false;
                        }
                        // optInt gives 0 when confidence_number is absent or cannot be read as a
                        // number.
                        options.retryCount = dataJson.optInt("confidence_number", 0);
                        // NetworkConfig is updated from options before the values are persisted,
                        // as in the other two sections.
                        NetworkConfig.getInstance().applyNetworkConfig(options);
                        options.policy.putString("key_http_header_domain_white_list", options.resultText);
                        options.policy.putInt("key_check_ping_status_time", options.timeoutMs);
                        options.policy.putBoolean("key_connect_multiplex_model_enable", options.skipLocal);
                        options.policy.putBoolean("optimal_routing_model_enable", options.skipHttp);
                        options.policy.putInt("confidence_number", options.retryCount);
                    }
                    // Saved only after a successful retcode-0 section with a version and a data
                    // array, including an empty one.
                    options.policy.putString(versionKey("BC1013"), dataVersion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void logNullData(int code) {
        Logger.info("ServerConfigRequest", "server config data is null");
    }

    /**
     * Returns "" for null; otherwise URL-encodes the string form as UTF-8, so a value such as "V
     * 1" becomes "V+1", and falls back to the raw string if encoding fails.
     */
    private static String encodeValue(Object value) {
        if (value == null) {
            return "";
        } else {
            String strValue = String.valueOf(value);
            try {
                return URLEncoder.encode(strValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return strValue;
            }
        }
    }

    // True when the current time of day lies strictly between 02:00 and 05:00
    public static boolean isNightTime() {
        Date date = null;
        Date dateNightStart = null;
        Date dateNightEnd = null;
        // Formatting the current time as HH:mm and parsing it back drops the date and the seconds,
        // so all three Dates fall on the same day and only hour and minute are compared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        try {
            date = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            dateNightStart = simpleDateFormat.parse("02:00");
            dateNightEnd = simpleDateFormat.parse("05:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        Calendar nightStartCalendar = Calendar.getInstance();
        nightStartCalendar.setTime(dateNightStart);
        Calendar nightEndCalendar = Calendar.getInstance();
        nightEndCalendar.setTime(dateNightEnd);

        // With minute precision, 02:00:30 reads as 02:00 and is not night, 02:01 and 04:59 are
        // night, and 05:00 is not.
        return dateCalendar.after(nightStartCalendar) && dateCalendar.before(nightEndCalendar);
    }


    /**
     * Used both to read versions in requestConfig and to save them in the apply methods, so the
     * two sides match: "BC1013" becomes "BC1013_version".
     */
    public static String versionKey(String keyId) {
        return keyId + "_version";
    }

    /**
     * Every value is URL-encoded before it goes into the JSON body. The app package and version
     * are added only when a context is given; the country code is written again in that branch
     * with the same value.
     */
    public static HashMap<String, String> buildCommonParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("nAndroidSdkInt", encodeValue(Build.VERSION.SDK_INT));
        params.put("strCountryCode", encodeValue(VivoDeviceInfo.getRegion()));
        params.put("strVivoVersion", encodeValue(VivoDeviceInfo.getOsVersion()));
        params.put("strVivoModel", encodeValue(VivoDeviceInfo.getDeviceModel()));
        params.put("strMarketName", encodeValue(VivoDeviceInfo.getDeviceName()));
        params.put("nNetworkSdkVersion", encodeValue(Version.userAgent()));
        params.put("uid", encodeValue(uid));
        if (context != null) {
            int versionCode = VivoDeviceInfo.getVersionCode(context);
            params.put("strAppPackage", encodeValue(context.getPackageName()));
            params.put("nAppVersion", encodeValue(versionCode));
            params.put("strCountryCode", encodeValue(VivoDeviceInfo.getRegion()));
        }
        return params;
    }

    /**
     * Joins codes and versions with commas in list order, so the server matches them by position:
     * codes BC1010, BC1012, BC1013 with versions -1, 5, -1 give "BC1010,BC1012,BC1013" and
     * "-1,5,-1". A null list leaves its key out.
     */
    public static JSONObject buildRequestBody(List<String> codes, List<String> dataVersions, Context context) {
        JSONObject body = new JSONObject();
        try {
            if (codes != null) {
                StringBuilder codeBuilder = new StringBuilder();
                for (int i = 0; i < codes.size(); i++) {
                    codeBuilder.append(codes.get(i));
                    if (i < codes.size() - 1) {
                        codeBuilder.append(",");
                    }
                }
                body.put("code",codeBuilder.toString());
            }
            if (dataVersions != null) {
                StringBuilder versionBuilder = new StringBuilder();
                for (int i = 0; i < dataVersions.size(); i++) {
                    versionBuilder.append(dataVersions.get(i));
                    if (i < dataVersions.size() - 1) {
                        versionBuilder.append(",");
                    }
                }
                body.put("dataVersion",versionBuilder.toString());
            }
            // Common parameters are merged after code and dataVersion; entries with a null key or
            // value are skipped.
            Map<String, String> paramsMap = buildCommonParams(context);
            if (paramsMap != null) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        body.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            body.put("origin", "1");
        } catch (Exception e) {
            // On an exception the body built so far is still returned, so the request can go out
            // with only some of its fields.
            Logger.exception("ServerConfigRequest", e);
        }
        return body;
    }
}
