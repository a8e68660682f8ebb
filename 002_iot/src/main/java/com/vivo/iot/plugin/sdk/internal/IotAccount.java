/*
 * Account access: getters for a token and an open ID, plus an authorize call that returns a
 * string.
 */
package com.vivo.iot.plugin.sdk.internal;

import android.app.Activity;

public interface IotAccount {

    String getIotToken();
    String getIotOpenId();
    String authorize (String clientId, String scope, Activity context, Object object);
}
