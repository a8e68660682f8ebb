package com.evmerel.account.base.net;

import android.net.Uri;

import com.evmerel.account.base.manager.ThreadPoolManager;
import com.evmerel.account.base.utils.AccountBaseLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs account server requests on the SDK's threads through {@link HttpClient}, with the
 * common parameters added when asked, and answers the callback on that thread.
 */
public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public void request(final HttpMethod method, final String url, final HashMap<String, String> params,
                        final boolean addCommonParams, final ResponseCallback callback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new HttpClient(AccountBaseLib.getContext());
                HashMap<String, String> map = params == null ? new HashMap<String, String>() : params;
                if (addCommonParams) {
                    client.buildCommonParams(map);
                }
                String query = encode(map);
                boolean success;
                if (method == HttpMethod.GET) {
                    client.url = query.isEmpty() ? url : url + "?" + query;
                    success = client.doGet();
                } else {
                    client.url = url;
                    success = client.doPost(query);
                }
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onResponse(200, client.responseBody);
                } else {
                    callback.onFailure(0, client.lastException);
                }
            }
        });
    }

    static String encode(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return sb.toString();
    }
}
