/*
 * Callback contract for network events: an init result with code and reason, status changes, NLU
 * results and point results.
 */
package com.vivo.aisdk.net;

import com.vivo.aisdk.net.payload.impl.PointPayload;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

public interface INETListener {
    void onInit(int code, String reason);

    void onStatus(int status);

    void onNluResult(VerticalsPayload nluJson);

    void onPointResult(PointPayload pointPayload);
}
