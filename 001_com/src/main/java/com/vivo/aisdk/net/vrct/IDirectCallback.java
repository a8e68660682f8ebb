/*
 * Callback that receives a DirectPayload through its one onResponse method.
 */
package com.vivo.aisdk.net.vrct;

import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;

public interface IDirectCallback {

    void onResponse(DirectPayload payload);
}
