/*
 * Wraps an OkHttp Callback and forwards failures and responses to it. If no delegate is set, the
 * response is closed so its connection is released. In debug mode a socket timeout also sends a
 * test request with the stored key and params.
 */
package com.vivo.vhome.server;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

public class RetryCallback implements Callback {
    private Callback delegate;
    private String key;
    private Map<String, Object> params;

    public RetryCallback(Callback delegate) {
        this.delegate = delegate;
    }

    public RetryCallback(Callback delegate, String key, Map<String, Object> params) {
        this(delegate);
        this.key = key;
        // key and params are used only for the debug test request; the one-argument constructor
        // leaves them null.
        this.params = params;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (delegate == null) {
            return;
        }
        delegate.onFailure(call, e);
        if (RequestHelper.isDebugEnabled() && e != null && e instanceof SocketTimeoutException) {
            RequestHelper.sendTestRequest(key, params);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (delegate == null) {
            response.close();
            return;
        }
        delegate.onResponse(call, response);
    }
}
