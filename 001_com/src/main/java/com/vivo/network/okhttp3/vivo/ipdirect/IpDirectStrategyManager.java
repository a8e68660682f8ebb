/*
 * Keeps a process-wide map from domain to a list of IPs, filled from a JSON array of objects that
 * each carry a domain and a comma-separated ips string. Callers use getIps to read the list stored
 * for a domain.
 */
package com.vivo.network.okhttp3.vivo.ipdirect;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpDirectStrategyManager {
    private static final String TAG = "IpDirectStrategyManager";
    private ConcurrentHashMap<String, ArrayList<String>> strategyMap = new ConcurrentHashMap<>();
    /**
     * Volatile, so the double-checked creation in getInstance never hands out a partly built
     * instance.
     */
    private volatile static IpDirectStrategyManager instance = null;

    public static IpDirectStrategyManager getInstance() {
        if (instance == null) {
            synchronized (IpDirectStrategyManager.class) {
                if (instance == null) {
                    instance = new IpDirectStrategyManager();
                }
            }
        }
        return instance;
    }

    public void parseIpDirectStrategy(String data) {
        if (data.isEmpty())
            return;
        Logger.info(TAG, "parseIpDirectStrategy = " + data);
        // A JSON error part way through keeps the entries already stored and skips the rest. For
        // example, "a,,b,a" gives [a, b]: blanks and repeats are dropped.
        try {
            JSONArray jarr = new JSONArray(data);
            for (int i = 0; i < jarr.length(); i++) {
                ArrayList<String> ips = new ArrayList<>();
                JSONObject item = jarr.getJSONObject(i);
                String domain = item.getString("domain");
                String ipStr = item.getString("ips");
                if (!TextUtils.isEmpty(ipStr)) {
                    String[] ipArray = ipStr.split(",");
                    for (String ip: ipArray) {
                        if (!ip.isEmpty() && !ips.contains(ip))
                            ips.add(ip);
                    }
                }
                putIps(domain, ips);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putIps(String domain, ArrayList<String> ips) {
        // An empty domain or an empty list is ignored, so an entry with no IPs leaves any earlier
        // mapping for that domain in place.
        if (TextUtils.isEmpty(domain) || ips.isEmpty())
            return;
        strategyMap.put(domain, ips);
    }

    public ArrayList<String> getIps(String domain) {
        // Returns null for a domain never stored; otherwise the stored list itself.
        return strategyMap.get(domain);
    }
}
