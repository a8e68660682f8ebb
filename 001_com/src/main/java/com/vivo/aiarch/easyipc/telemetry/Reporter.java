package com.vivo.aiarch.easyipc.telemetry;

import android.app.Application;

import java.util.Map;

/**
 * 埋点上报通道
 */
public interface Reporter {
    void init(Application application);

    void report(String eventName, Map<String, String> params);
}
