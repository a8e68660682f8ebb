/*
 * Declares five online calls, each taking a CallbackWrapper that carries its arguments and
 * receives its result or error.
 */
package com.vivo.aisdk.online;

import com.vivo.aisdk.base.request.CallbackWrapper;

public interface OnlineApi {

    void recognizeMedicine(CallbackWrapper wrapper);

    void getBanner(CallbackWrapper wrapper);

    void getJdUrl(CallbackWrapper wrapper);

    void getAdRes(CallbackWrapper wrapper);

    void getRes(CallbackWrapper wrapper);
}
