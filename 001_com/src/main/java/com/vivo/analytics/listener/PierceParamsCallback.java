package com.vivo.analytics.listener;

import java.util.Map;

/**
 * Receives the pass-through params of the last jump event, on the trace worker's thread.
 */
public interface PierceParamsCallback {
    void onPierceParams(Map<String, String> pierceParams);
}
