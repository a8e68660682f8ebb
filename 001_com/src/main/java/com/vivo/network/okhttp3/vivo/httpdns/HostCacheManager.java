/*
 * Reads cached DNS answers for the current network: init loads the persisted cache into memory
 * once, then getIpFromLocalCache looks up the entry for the host and current network id, checks
 * its expiry and turns its IP strings into InetAddress objects. An expired entry is evicted from
 * memory and from the database when it is found. Lookups return null before init, on a miss, on
 * expiry or when an IP fails to parse.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import com.vivo.ic.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import vivo.util.VLog;

public class HostCacheManager {
    private static final String TAG = "NetWork_HostCacheManager";
    private static volatile HostCacheManager s_instance = null;
    /**
     * Until init sets this, every lookup returns null and the cache is not touched.
     */
    private boolean mIsInit = false;

    private HostCacheManager() {
    }

    public static HostCacheManager getInstance() {
        if (null == s_instance) {
            synchronized (HostCacheManager.class) {
                if (null == s_instance) {
                    s_instance = new HostCacheManager();
                }
            }
        }
        return s_instance;
    }

    public void init(Context context, OkHttpClient client) {
        if (!mIsInit) {
            // BaseLib must be initialised first, because the database access in restore gets its
            // context from BaseLib.getContext().
            BaseLib.init(context);
            HostCacheDataBase.getInstance().restoreHostCacheDataToMemory();
            mIsInit = true;
            VLog.d(TAG, "httpdns init finished");
        }
    }

    public List<InetAddress> getIpFromLocalCache(String host) {
        if (!mIsInit) {
            return null;
        }
        // The key uses the current network id, so entries saved under another network are not
        // returned here.
        int networkType = NetEnvironmentParamsManager.getInstance().getNetworkId();

        HostCacheEntry cacheEntry = HostCacheDataBase.getInstance().getIpFromCache(host, networkType);

        List<InetAddress> result = new ArrayList<>();
        if (null != cacheEntry && isIpAvailable(cacheEntry)){
            String[] iplist = cacheEntry.getResolveIp();
            for(int i=0;i<iplist.length;i++){
                try {
                    // Empty strings are skipped because InetAddress.getByName with an empty name
                    // returns the loopback address.
                    if (!TextUtils.isEmpty(iplist[i])) {
                        result.add(InetAddress.getByName(iplist[i]));
                    }
                } catch (UnknownHostException uhe) {
                    VLog.i(TAG,uhe.toString());
                    // A single unparseable address discards the whole result, not just that entry.
                    return null;
                }
            }
            // If every IP string was empty, this is an empty list rather than null.
            return result;
        }else {
            if(null == cacheEntry){
                VLog.d(TAG,"cache null");
            }else{
                VLog.d(TAG,"cache unAvailable");
                HostCacheDataBase.getInstance().deleteHostCacheResult(cacheEntry.getHost(),cacheEntry.getConnectType());
            }

            return null;
        }
    }

    private boolean isIpAvailable(HostCacheEntry cacheEntry) {
        // Example: expiry 10,000 and now 9,999 give -1, still valid; at now 10,000 the difference
        // is 0 and the entry counts as expired.
        return System.currentTimeMillis() - cacheEntry.getTimeStamp() < 0;
    }
}
