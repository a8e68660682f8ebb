package com.vivo.network.okhttp3.vivo.cronet;

import com.vivo.network.okhttp3.Call2;
import com.vivo.network.okhttp3.OkHttpClient2;
import com.vivo.network.okhttp3.vivo.capture.TimingEventListener;

/**
 * Groups the client, call and timing listener captured for one intercepted request.
 */
public class CronetRequestState {

    private final OkHttpClient2 client;
    private Call2 call;
    private TimingEventListener listener;

    public CronetRequestState(OkHttpClient2 client, Call2 call, TimingEventListener listener){
        this.client = client;
        this.call = call;
        this.listener = listener;
    }
}
