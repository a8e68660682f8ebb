/*
 * Declares account operations: get a token, get an open id, and authorize a package, which returns
 * a String.
 */
package com.vivo.iot.plugin.sdk.internal;

import android.app.Activity;

public interface IotAccount {

    public String getVivoToken();
    public String getVivoOpenId();
    String authorize(String pkgName, String authWord,Activity activity,Object callBack);

}
