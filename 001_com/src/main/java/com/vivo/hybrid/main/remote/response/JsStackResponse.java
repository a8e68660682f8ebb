/*
 * Stores a JavaScript stack report from a remote caller. The data string is saved through
 * JsStackModel.saveStack with its stack hash and this response's context, and code 0 is returned.
 * Both parameters are declared notnull.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.persistence.JsStackModel;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

public class JsStackResponse extends Response {
    private static final String TAG = "JsStackResponse";

    public JsStackResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void jsStack(@ResponseParam(name = "data", type = 1, notnull = true) String data,
                        @ResponseParam(name = "stackhash", type = 1, notnull = true) String stackhash) {
        LogUtils.i(TAG, "jsStack, stackhash = " + stackhash + ", data = " + data);
        JsStackModel.saveStack(getContext(), stackhash, data);
        callback(0, null);
    }

}
