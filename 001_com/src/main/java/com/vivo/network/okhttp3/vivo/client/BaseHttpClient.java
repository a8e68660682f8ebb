/*
 * Holds the client-level extras an OkHttpClient carries beyond stock OkHttp: an Android context,
 * an HTTP DNS switch, a retry count and an optional Cronet engine. These are copied once from a
 * ClientBuilder and are read-only afterwards. When the builder has a context, construction also
 * registers the new client with the ClientInfoManager and HttpDnsConfig singletons. Both classes
 * cast this to their OkHttp subclass so setters can chain on OkHttpClient.Builder, and the cast
 * throws ClassCastException if the instance is not that subclass.
 */
package com.vivo.network.okhttp3.vivo.client;

import android.content.Context;

import okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.dns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.utils.ClientInfoManager;

import org.chromium.net.CronetEngine;

public class BaseHttpClient {

    public static int sDefaultRetry;

    final Context context;
    final boolean httpDnsEnabled;
    final int retryCount;
    final boolean useCronet;
    final CronetEngine cronetEngine;

    // OkHttpClient is a subclass of this class
    private OkHttpClient asClient(){
        return (OkHttpClient) (Object) this;
    }

    public BaseHttpClient(ClientBuilder builder) {
        this.context = builder.context;
        this.httpDnsEnabled = builder.httpDnsEnabled;
        this.retryCount = builder.retryCount;
        this.useCronet = builder.useCronet;
        this.cronetEngine = builder.cronetEngine;

        // Without a context, neither singleton is initialised from this client.
        if (builder.context != null) {
            ClientInfoManager.getInstance().init(builder.context, asClient());
            HttpDnsConfig.getInstance().init(builder.context, asClient());
        }
    }

    public int getRetryCount(){
        return retryCount;
    }

    public CronetEngine getCronetEngine(){
        return cronetEngine;
    }

    public boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }


    public static class ClientBuilder {
        Context context;
        boolean httpDnsEnabled;
        int retryCount;
        boolean useCronet;
        CronetEngine cronetEngine;

        // OkHttpClient.Builder is a subclass of this class
        private OkHttpClient.Builder asBuilder(){
            return (OkHttpClient.Builder) (Object) this;
        }

        public ClientBuilder(){
            this.context = null;
            this.httpDnsEnabled = false;
            this.retryCount = -1;
            this.useCronet = false;
            this.cronetEngine = null;
        }

        /**
         * Starts a builder from an existing client, so all five settings carry over and only the
         * ones changed afterwards differ.
         */
        public ClientBuilder(BaseHttpClient client){
            this.context = client.context;
            this.httpDnsEnabled = client.httpDnsEnabled;
            this.retryCount = client.retryCount;
            this.useCronet = client.useCronet;
            this.cronetEngine = client.cronetEngine;
        }

        public OkHttpClient.Builder setContext(Context context) {
            this.context = context;
            return asBuilder();
        }

        public OkHttpClient.Builder setHttpDnsEnabled(boolean httpDnsEnabled) {
            this.httpDnsEnabled = httpDnsEnabled;
            return asBuilder();
        }
    }

}
