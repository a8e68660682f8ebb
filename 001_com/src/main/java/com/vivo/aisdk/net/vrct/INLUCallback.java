/*
 * Callback that receives an NLUDirectPayload through its one onResponse method.
 */
package com.vivo.aisdk.net.vrct;

import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;

public interface INLUCallback {

    void onResponse(NLUDirectPayload payload);
}
