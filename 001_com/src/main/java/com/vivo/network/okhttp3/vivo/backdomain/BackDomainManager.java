package com.vivo.network.okhttp3.vivo.backdomain;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backup host for each domain, from the server config's "backDomains" array of
 * {"domain": ..., "backDomain": ...}; a failed request is retried against it.
 */
public class BackDomainManager {
    private static final String TAG = "BackDomainManager";
    private ConcurrentHashMap<String, String> backDomainMap = new ConcurrentHashMap<>();
    private volatile static BackDomainManager instance = null;

    public static BackDomainManager getInstance() {
        if (instance == null) {
            synchronized (BackDomainManager.class) {
                if (instance == null) {
                    instance = new BackDomainManager();
                }
            }
        }
        return instance;
    }

    public void setBackDomains(String data) {
        if (TextUtils.isEmpty(data))
            return;
        Logger.info(TAG, "setBackDomains = " + data);
        try {
            JSONArray jarr = new JSONArray(data);
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject item = jarr.getJSONObject(i);
                String domain = item.optString("domain");
                String backDomain = item.optString("backDomain");
                if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(backDomain)) {
                    backDomainMap.put(domain, backDomain);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBackDomain(String domain) {
        return TextUtils.isEmpty(domain) ? null : backDomainMap.get(domain);
    }
}
