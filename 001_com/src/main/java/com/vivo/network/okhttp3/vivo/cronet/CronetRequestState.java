/*
 * Groups the client, call and timing listener of one Cronet request in private fields, with no
 * accessors.
 */
package com.vivo.network.okhttp3.vivo.cronet;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.capture.TimingEventListener;

public class CronetRequestState {

    private final OkHttpClient client;
    private Call call;
    private TimingEventListener listener;

    public CronetRequestState(OkHttpClient client, Call call, TimingEventListener listener){
        this.client = client;
        this.call = call;
        this.listener = listener;
    }
}
