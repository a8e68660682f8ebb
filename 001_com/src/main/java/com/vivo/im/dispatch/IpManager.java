/*
 * Keeps the list of "host:port" connection addresses handed out by a dispatcher service, and which
 * dispatcher environment to ask. The constructor builds one shared OkHttp client with a retry
 * interceptor, then reloads the list saved under "ip_list" in preferences. fetchIpsFromNet posts a
 * form to the dispatcher URL chosen by env; a body that parses replaces the in-memory list, is
 * saved raw, and is followed by message 4099 to MessageDispatcher. Callers read addresses
 * round-robin through getIp and turn them into HostAddress with parseConnectOptions, while
 * switchServer changes env, clears stored addresses and fetches again.
 */
package com.vivo.im.dispatch;

import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.im.IMManager;
import com.vivo.im.channel.download.DownloadCenter;
import com.vivo.im.dispatch2.MessageDispatcher;
import com.vivo.im.pb.ImBase;
import com.vivo.im.report.event.MessageReport;
import com.vivo.im.report.event.ReportFactory;
import com.vivo.im.util.Logger;
import com.vivo.im.sys.NetworkUtil;
import com.vivo.im.util.LogUtils;
import com.vivo.im.util.PrefsHelper;
import com.vivo.libnet.core.HostAddress;
import com.vivo.libnet.core.NetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IP管理类
 */
public class IpManager {

    /**
     * Static, yet reassigned by each constructor call; switchServer cancels every call queued or
     * running on it.
     */
    public static OkHttpClient httpClient;
    public HostAddress connectOptions;
    // 调度服务器环境
    public int env = 4;
    // 调度器IP地址
    public final String[] dispatcherUrls = new String[]{
            // 测试环境
            "https://im-dispatcher-test.example/ip",
            // 开发环境
            "http://dispatcher-dev.example:8080/ip",
            // 预发布环境
            "https://im-dispatcher-pre.example/ip",
            // 线上环境
            "https://im-dispatcher.example/ip"};
    /**
     * Counts fetch attempts since the last reset and rises before each request is sent, not on
     * failure. Starting at 1, the first two calls pass the check (1, then 2), and the third is
     * refused because the count has reached 3.
     */
    public int failCount = 1;
    public PrefsHelper prefs;

    /**
     * Filled only by parseIpList, which clears it first; the flattened order of the stored JSON is
     * the order getIp cycles through.
     */
    public List<String> ipList = new ArrayList<>();

    public IpManager() {
        prefs = new PrefsHelper(IMManager.getManager().getContext().getContext(), "IPManager");
        // Each request gets up to three extra tries on non-2xx responses from RetryInterceptor,
        // and connecting may take up to 30 seconds.
        httpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new RetryInterceptor(3))
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        // 从本地加载IP
        loadIpList();
    }

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this class, so
     * construction is lazy and needs no explicit lock.
     */
    public static class InstanceHolder {
        public static IpManager instance = new IpManager();
    }

    public static IpManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取环境
     */
    public final synchronized int getEnv() {
        // Reads the persisted environment, not the env field; returns -1 when the prefs helper has
        // no context, and 4 when there is no helper at all.
        if (prefs != null) {
            return prefs.context != null
                    ? prefs.getPrefs().getInt("com.vivo.im.dispatcher_env", 4) : -1;
        }
        return 4;
    }

    /**
     * 解析ip地址
     *
     * @param ip 字符串
     * @return 返回HostAddress
     */
    public HostAddress parseConnectOptions(String ip) {
        // Accepts only "host:port" with exactly one colon; for example "host.example:443" gives
        // host "host.example" and port 443, while a bare host, an IPv6 literal or a non-numeric
        // port yields null.
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        String[] options = ip.split(":");
        if (options != null && options.length == 2) {
            HostAddress connectOptions = new HostAddress();
            try {
                connectOptions.host = options[0];
                connectOptions.port = Integer.parseInt(options[1]);
                return connectOptions;
            } catch (NumberFormatException e) {
                Logger.debug("IPManager", "ip2connectOptions: 服务端返回的IP格式不正确");
            }
        }
        return null;
    }


    /**
     * 按下标循环取IP
     */
    public synchronized String getIp(int index) {
        // The index wraps modulo the list size, so with three entries index 4 returns the second;
        // a negative index or an empty list gives null rather than throwing.
        if (ipList == null || ipList.size() == 0) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        return ipList.get(index % ipList.size());
    }

    /**
     * 持久化
     */
    public final synchronized void saveIpList() throws JSONException {
        // Writes the same {"ips":[[...]]} shape parseIpList reads, with all addresses in one inner
        // array. An empty list stores an empty string, which loadIpList treats as nothing saved.
        if (ipList != null && ipList.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            JSONArray ipArray = new JSONArray();
            {
                // 一条ip信息
                JSONArray item = new JSONArray();
                for (String ip : ipList) {
                    item.put(ip);
                }
                ipArray.put(item);
            }
            jsonObject.put("ips", ipArray);
            String data = jsonObject.toString();
            if (!TextUtils.isEmpty(data) && prefs != null) {
                prefs.putString("ip_list", data);
            }
        } else if (prefs != null) { // 如果数据为空，清空之前存的ip
            prefs.putString("ip_list", "");
        }
    }

    /**
     * 加载IP列表
     */
    public int loadIpList() {
        // Returns parseIpList's code (0 on success), or -1 when nothing is stored or the helper
        // has no context; in those cases the list keeps whatever it held.
        String data = null;
        if (prefs != null) {
            if (prefs.context != null) {
                data = prefs.getPrefs().getString("ip_list", null);
            } else {
                data = "";
            }
        }
        if (!TextUtils.isEmpty(data)) {
            return parseIpList(data);
        }
        return -1;
    }

    /**
     * 解析IP
     */
    public final synchronized int parseIpList(String data) {
        Logger.debug("IPManager", "parseIPMulti: " + data);
        int retCode = -1;
        try {
            // A missing "ips" key makes getJSONArray throw, which is logged and returns -1.
            JSONObject jsonObject = new JSONObject(data);
            JSONArray ipsArray = jsonObject.getJSONArray("ips");
            // The list is cleared only once a non-empty "ips" array is found, so an empty array
            // leaves the current addresses. Inner arrays are flattened in order:
            // [["a:1","b:2"],["c:3"]] yields three entries.
            if (ipsArray != null && ipsArray.length() > 0) {
                ipList.clear();
                for (int i = 0; i < ipsArray.length(); i++) {
                    JSONArray ipArray = ipsArray.getJSONArray(i);
                    for (int j = 0; j < ipArray.length(); j++) {
                        ipList.add(ipArray.getString(j));
                    }
                }
                retCode = 0;
            }
        } catch (JSONException e) {
            LogUtils.error("IPManager", "JSONException parseIPMulti: " + Log.getStackTraceString(e));
        }
        return retCode;
    }

    /**
     * 从网络拉取IP列表
     */
    public void fetchIpsFromNet() {
        // 连续多次拉取失败后暂停自动拉取
        if (failCount >= 3) {
            LogUtils.error("IPManager", "getIpDataByNet: "
                    + "连续" + failCount + "次获取的ip无效，"
                    + "暂停自动加载ip");
            // Resetting here lets the call after a refusal through again; the refused call reports
            // code 4005 and sends no request.
            failCount = 0;
            MessageReport messageReport = ReportFactory.INSTANCE.createMessageReport();
            messageReport.errorCode = String.valueOf(4005);
            messageReport.report();
            return;
        }

        // 拉去IP的时候检查网络
        if (IMManager.getManager().getContext() == null
                || !NetworkUtil.isNetworkAvailable(IMManager.getManager().getContext().context)) {
            // A missing context or no network reports 4001 and returns before failCount is raised,
            // so offline calls do not count toward the limit.
            Logger.debug("IPManager", "getIpDataByNet: " + "当前网络不可用");
            MessageReport messageReport = ReportFactory.INSTANCE.createMessageReport();
            messageReport.errorCode = String.valueOf(4001);
            messageReport.report();
            return;
        }
        // Raised before the request goes out and not lowered when the fetch succeeds; only the
        // limit branch and switchServer reset it.
        failCount++;

        Logger.debug("IPManager", "start get ips from broker， url = " + getDispatcherUrl());
        StringBuilder builder = new StringBuilder();
        // Form fields are joined without URL encoding, so the app id is sent exactly as returned.
        builder.append("task=2")
                .append("&")
                .append("sdk_ver=")
                .append(1076)
                .append("&")
                .append("app_id=")
                .append(IMManager.getManager().getContext().getAppId())
                .append("&")
                .append("pro_type=")
                .append(1)
                .append("&")
                .append("pro_ver=")
                .append(ImBase.ProtocolVersion.getDefaultInstance().version);// 客户端协议版本号
        String bodyStr = builder.toString();
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        RequestBody requestBody = RequestBody.create(mediaType, bodyStr);
        Request request = new Request.Builder()
                .url(getDispatcherUrl())
                .post(requestBody)
                .build();
        try {
            // enqueue returns at once; the callbacks run later on an OkHttp background thread, not
            // the caller's.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Reached on I/O errors, including the IOException RetryInterceptor throws and
                    // a call cancelled by switchServer; it reports 4004 and leaves the list
                    // unchanged.
                    Logger.debug("IPManager", "onFailure: " + "获取ip失败:" + Log.getStackTraceString(e));
                    // 上报回码
                    MessageReport messageReport = ReportFactory.INSTANCE.createMessageReport();
                    messageReport.errorCode = String.valueOf(4004);
                    messageReport.report();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null) {
                        Logger.debug("IPManager", "onResponse: " + "当前ip：" + getDispatcherUrl());
                        // onResponse also gets non-2xx answers left after the interceptor's
                        // retries. The raw body is stored only after it parses, so a body that
                        // fails to parse leaves the stored list.
                        String responseResult = response.body().string();
                        Logger.debug("IPManager", "onResponse: " + responseResult);
                        // 解析成功后通知调度器
                        if (parseIpList(responseResult) == 0) {
                            if (prefs != null) {
                                prefs.putString("ip_list", responseResult);
                            }
                            // Sent only after both the list and its saved copy are updated, so the
                            // dispatcher acts on the new addresses.
                            MessageDispatcher.getInstance().sendMessage(4099);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while enqueuing land here; failures of the call itself go to
            // onFailure.
            LogUtils.error("IPManager", Log.getStackTraceString(e));
        }
    }

    /**
     * 检查环境
     */
    public final boolean isValidEnv(int env) {
        // 检查env是否越界
        return env >= 1 && env <= dispatcherUrls.length;
    }

    public String getDispatcherUrl() {
        // env is 1-based: 1 picks the first URL and 4 the last; any value outside 1..4 uses the
        // same URL as 4.
        String url = isValidEnv(env) ? dispatcherUrls[env - 1] : "https://im-dispatcher.example/ip";
        // With the system property vhome.im set (the IM server's stand-in), the dispatcher is asked there.
        String host = System.getProperty("vhome.im");
        return host == null ? url : url.replaceFirst("^https?://[^/]+/", host);
    }

    /**
     * 切换服务器环境
     */
    public void switchServer(int env) {
        Logger.debug("IPManager", "switchServer: " + "切换环境：" + env);
        // 切换资源环境
        DownloadCenter downloadCenter = DownloadCenter.getInstance();
        // Resource hosts are set for any env; anything other than 1 to 3 uses the last host.
        switch (env) {
            case 1:
                downloadCenter.baseUrl = "https://im-richmedia-api-test.example";
                break;
            case 2:
                downloadCenter.baseUrl = "https://im-richmedia-api-dev.example";
                break;
            case 3:
                downloadCenter.baseUrl = "https://im-richmedia-api-pre.example";
                break;
            default:
                downloadCenter.baseUrl = "https://im-richmedia-api.example";
                break;
        }

        // Runs even when env is invalid or unchanged, so any fetch in flight is cancelled and ends
        // in onFailure.
        httpClient.dispatcher().cancelAll();

        // 当切换环境的时候，需要重新把环境持久化
        if (isValidEnv(env) && this.env != env) {
            // The field changes before the save, so getDispatcherUrl and the fetch below already
            // use the new env.
            this.env = env;
            synchronized (this) {
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.getPrefs().edit();
                    editor.putInt("com.vivo.im.dispatcher_env", env);
                    // 主线程用apply，其他线程用commit
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        // apply writes to disk in the background so the main thread is not
                        // blocked; commit writes synchronously on other threads.
                        editor.apply();
                    } else {
                        editor.commit();
                    }
                }
            }
            // 重新拉取IP
            failCount = 0;
            // Clearing the in-memory list and the saved copy, with failCount at 0, makes the fetch
            // below start afresh for the new environment.
            ipList.clear();
            // 当切换环境的时候，清空之前的IP数据
            if (prefs != null) {
                prefs.putString("ip_list", "");
            }
            // The dispatcher is released and the connection closed before the fetch, whose success
            // sends 4099 again.
            MessageDispatcher.getInstance().release();
            // 关闭当前连接
            NetManager.getInstance().closeConnectAsync();
            // 重新拉取IP列表
            fetchIpsFromNet();
        }
    }
}
