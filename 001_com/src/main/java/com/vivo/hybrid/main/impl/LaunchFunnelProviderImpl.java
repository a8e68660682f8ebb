/*
 * Reports launch funnel events by building a flat string map and sending it as JSON in a
 * launchFunnel request through the hybrid SDK. processRecord always does this work on the main
 * thread: inline when already there, otherwise posted to a handler bound to the main looper.
 */
package com.vivo.hybrid.main.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.statistics.LaunchFunnelProvider;

public class LaunchFunnelProviderImpl implements LaunchFunnelProvider {
    private static final String TAG = "LaunchFunnelProvider";
    private Handler mHandler;

    public LaunchFunnelProviderImpl() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void processRecord(String eventType, String pkg, String eventSuc, String eventErrCode, String eventErrMsg, Map<String, String> extraInfo) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = org.brivirel.runtime.Runtime.getInstance().getContext();
                    // Without a runtime context the event is dropped silently.
                    if (context == null) {
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    // String.valueOf turns a null type or package into the text null, so these
                    // keys are always present.
                    map.put("eventType", String.valueOf(eventType));
                    map.put("pkg", String.valueOf(pkg));
                    // Success is normalized to 1, 0 or -1; any other value, including null,
                    // becomes -1.
                    if ("1".equals(eventSuc) || "0".equals(eventSuc)) {
                        map.put("eventSuc", eventSuc);
                    } else {
                        map.put("eventSuc", "-1");
                    }

                    // An error code of 0 counts as no error and is left out.
                    if (!TextUtils.isEmpty(eventErrCode) && !"0".equals(eventErrCode)) {
                        map.put("eventErrCode", eventErrCode);
                    }
                    if (!TextUtils.isEmpty(eventErrMsg)) {
                        map.put("eventErrMsg", eventErrMsg);
                    }
                    if (extraInfo != null && extraInfo.size() > 0) {
                        // Extra entries are merged last and can overwrite the standard keys above.
                        map.putAll(extraInfo);
                    }
                    if (map.size() == 0) {
                        return;
                    }

                    LogUtils.i(TAG, map.toString());

                    Request request = new Request("launchFunnel");
                    request.addParam("paramsJsonStr", JSON.toJSONString(map));
                    // The callback ignores the result, so a failed send is neither retried nor
                    // logged here.
                    Hybrid.execute(context, request, new Hybrid.Callback() {
                        @Override
                        public void callback(int code, String msg) {

                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(TAG, "processRecord", e);
                }
            }
        };
        // Comparing loopers decides between running now and posting; a posted event reads the
        // runtime context when it runs, not when it was recorded.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
