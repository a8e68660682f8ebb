/*
 * Account used when PluginToolProvider is not in debug mode. authorize is not supported and
 * returns null. The openId and token are fetched by a synchronous request through Client's plugin
 * caller, using the request types getOPD and getTk.
 */
package com.vivo.vhome.iot;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.iot.plugin.sdk.internal.IotAccount;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;

public class StubIotAccount implements IotAccount {
    @Override
    public String authorize(String apiName, String param, Activity activity, Object callbackData) {
        LocalLog.e("not support");
        return null;
    }

    @Override
    public String getIotOpenId() {
        String result = null;
        Bundle data = new Bundle();
        data.putString("request_type", "getOPD");
        try {
            // Any exception, including one from a null reply bundle or a missing caller, is
            // printed, and the method then returns null.
            Bundle reply = Client.getsInstance().getPluginCaller().requestSync(data);
            result = reply.getString("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getIotToken() {
        String result = null;
        Bundle data = new Bundle();
        data.putString("request_type", "getTk");
        try {
            Bundle reply = Client.getsInstance().getPluginCaller().requestSync(data);
            result = reply.getString("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
