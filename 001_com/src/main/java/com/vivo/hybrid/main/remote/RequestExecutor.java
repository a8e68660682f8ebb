/*
 * Process-wide dispatcher that runs JSON requests from registered clients through ResponseHolder
 * handlers. Clients are stored by key. execute parses the request, finds the client, then looks up
 * or creates a holder and caches it under the request key, adding "_" + action when an action is
 * present. It runs that holder, and a nonzero status goes back through the client's callback. Both
 * maps are concurrent. clear empties both, so clients must register again afterwards.
 */
package com.vivo.hybrid.main.remote;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.aidl.IHybridClient;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestExecutor {
    private static final String TAG = "RequestExecutor";
    private final Map<String, HybridClient> mClients = new ConcurrentHashMap<>();
    private final Map<String, ResponseHolder> mResponseHolders = new ConcurrentHashMap<>();
    private static RequestExecutor sRequestExecutor;

    private RequestExecutor() {
    }

    /**
     * The instance is created lazily on first use. The null check is repeated inside the class
     * lock, so only the first caller to take the lock creates it.
     */
    public static RequestExecutor getInstance() {
        if (sRequestExecutor == null) {
            LogUtils.d(TAG, "sRequestExecutor is null");
            synchronized (RequestExecutor.class) {
                if (sRequestExecutor == null) {
                    sRequestExecutor = new RequestExecutor();
                } else {
                    LogUtils.d(TAG, "sRequestExecutor already create");
                }
            }
            return sRequestExecutor;
        }
        return sRequestExecutor;
    }

    public void registerClient(String clientKey, IHybridClient client, int clientVersion) {
        LogUtils.i(TAG, "registerClient, " +
                "clientKey = " + clientKey + ", " +
                "client = " + client + ", " +
                "clientVersion = " + clientVersion);

        if (client == null || TextUtils.isEmpty(clientKey)) {
            LogUtils.e(TAG, "registerClient failed! " +
                    "clientKey = " + clientKey + ", " +
                    "client = " + client + ", " +
                    "clientVersion = " + clientVersion);
        } else {
            // Registering an existing key again replaces the earlier client.
            mClients.put(clientKey, new HybridClient(clientKey, client, clientVersion));
            LogUtils.d(TAG, "registerClient, put[" + clientKey + ": " + mClients.get(clientKey));
        }
    }

    public void unregisterClient(String clientKey) {
        if (!TextUtils.isEmpty(clientKey) && mClients.containsKey(clientKey)) {
            mClients.remove(clientKey);
            LogUtils.d(TAG, "unregisterClient -- " + clientKey);
        } else {
            // The same message is logged for an empty key and for a key that was never registered.
            LogUtils.e(TAG, "unregisterClient failed of empty client key.");
        }
    }

    public void execute(Context context, String clientKey, String requestJson) {
        if (TextUtils.isEmpty(clientKey)) {
            LogUtils.e(TAG, "execute failed! clientKey = " + clientKey);
            return;
        }

        // Failures before the client is found are only logged, because there is no client to call
        // back yet.
        RemoteRequest request = RemoteRequest.fromJsonString(requestJson);
        if (request == null) {
            LogUtils.e(TAG, "execute failed! request is null! " +
                    "clientKey = " + clientKey + ", requestJson = " + requestJson);
            return;
        }

        HybridClient hybridClient = mClients.get(clientKey);
        if (hybridClient == null) {
            LogUtils.e(TAG, "execute failed! client not register, clientKey = " + clientKey);
            return;
        }

        ResponseHolder responseHolder = getResponseHolder(request);
        if (responseHolder == null) {
            LogUtils.e(TAG, "execute failed! ResponseHolder is null!");
            // -404 tells the client that no handler could be found or created for this request.
            hybridClient.callback(requestJson, -404, null);
            return;
        }
        int statusCode = responseHolder.exec(context, request, hybridClient);
        // Only a nonzero status is reported here, with null data. For 0, this method sends no
        // callback.
        if (statusCode != 0) {
            hybridClient.callback(requestJson, statusCode, null);
        }
    }

    /**
     * The cache key is the request key alone, or request key + "_" + action. For example, key pay
     * with action query becomes pay_query. Factory exceptions are logged and give null. A null
     * holder is not cached, so the next request tries the factory again.
     */
    private ResponseHolder getResponseHolder(RemoteRequest request) {
        ResponseHolder holder = null;
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            holder = mResponseHolders.get(request.getRequestKey());
        } else {
            holder = mResponseHolders.get(request.getRequestKey() + "_" + action);
        }

        if (holder == null) {
            try {
                holder = ResponseHolder.getResponseHolder(request.getRequestKey(), action);
            } catch (Exception e) {
                LogUtils.e(TAG, "getResponseHolder exception: ", e);
            }
            if (holder != null) {
                if (TextUtils.isEmpty(action)) {
                    mResponseHolders.put(request.getRequestKey(), holder);
                } else {
                    mResponseHolders.put(request.getRequestKey() + "_" + action, holder);
                }
            }
        }

        return holder;
    }

    public HybridClient getClient(String clientKey) {
        return mClients.get(clientKey);
    }

    /**
     * Drops all clients and all cached holders. Later execute calls fail until clients register
     * again, and holders are rebuilt on demand.
     */
    public void clear() {
        mClients.clear();
        mResponseHolders.clear();
    }
}
