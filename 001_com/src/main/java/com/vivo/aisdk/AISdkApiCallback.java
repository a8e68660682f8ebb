package com.vivo.aisdk;

import com.vivo.aisdk.model.ApiStat;

/**
 * Result of an AI SDK call. The SDK answers in either form; a result given without a message or
 * stat reaches the fuller form unless the short form is overridden.
 */
public abstract class AISdkApiCallback {

    public void onAiResult(int resultCode, int apiType, Object... results) {
        onAiResult(resultCode, null, apiType, null, results);
    }

    public void onAiResult(int resultCode, String resultMsg, int apiType, ApiStat apiStat, Object... results) {
    }
}
