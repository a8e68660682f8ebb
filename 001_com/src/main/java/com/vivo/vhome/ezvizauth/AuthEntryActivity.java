/*
 * Takes an authorization URI from the launching intent's data, loads the plugin tied to the device
 * found under "vivo_auth_cp", and forwards the URI to that plugin's quick app as a "startActivity"
 * JSON command. onCreate checks the intent, puts the URI in a params map and picks the plugin
 * descriptor. It then starts the asynchronous load. The load callback builds and sends the command
 * on success or only logs on error, and the activity finishes in both cases.
 */
package com.vivo.vhome.ezvizauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.QuickAppServer;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginLoadCallback;
import com.vivo.vhome.controller.PluginSdkManager;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.utils.CommonUtils;
import com.vivo.vhome.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Calls finish() and returns, like the branch below.
        if (!CommonUtils.isValidIntent(intent)) {
            finish();
            return;
        }
        // Without a data URI there is nothing to forward, so the activity closes before any device
        // or plugin lookup.
        if (intent == null || intent.getData() == null) {
            LogUtils2.log("AuthEntryActivity", "[AuthEntryActivity] intent null");
            finish();
            return;
        }
        final DeviceInfo deviceInfo = PluginSdkManager.getInstance().findPluginDevice("vivo_auth_cp");
        final Map<String, Object> params = new HashMap<>();
        // The URI string is the only entry in params; onSuccess copies every entry into the JSON
        // data object.
        params.put("auth_uri", intent.getData().toString());
        PluginInfo pluginInfo = PluginSdkManager.getInstance().getPluginInfo(deviceInfo.getManufacturerId());
        final SdkPluginInfo pluginLoadInfo;
        // In debug mode the descriptor comes from UnionDebug rather than being built from the
        // device and plugin records, though pluginInfo is still looked up above.
        if (UnionDebug.isDebugEnabled()) {
            pluginLoadInfo = UnionDebug.getInstance().getDebugPluginInfo();
        } else {
            pluginLoadInfo = IotController.buildSdkPluginInfo(deviceInfo, pluginInfo);
        }

        PluginManager.getInstance().loadPlugin(pluginLoadInfo, new IPluginLoadCallback() {
            @Override
            public void onSuccess() {
                // The result has the shape {"action":"startActivity","data":"..."}, where data is
                // a JSON object turned into a string holding activity_action plus each params
                // entry, such as auth_uri.
                JSONObject json = new JSONObject();
                try {
                    json.put("action", "startActivity");
                    JSONObject data = new JSONObject();
                    data.put("activity_action", "action.iot.ezvizauth.auth");
                    Set<Map.Entry<String, Object>> entries = params.entrySet();
                    for (Map.Entry<String, Object> entry : entries) {
                        data.put(entry.getKey(), entry.getValue());
                    }
                    json.put("data", data.toString());
                } catch (JSONException e) {
                    LogUtils2.log("AuthEntryActivity", "[onSuccess], JSONException = " + e);
                }

                // The command goes to the rpk package named in the loaded plugin's vendor info,
                // and the activity finishes only after sending.
                QuickAppServer.quickAppInput("AuthEntryActivity", json.toString(), pluginLoadInfo.getSdkVendorInfo().getRpkPackageName(), null);
                finish();
            }

            @Override
            public void onError(int i, String s) {
                LogUtils2.log("AuthEntryActivity", "[onError], i = " + i + ", s = " + s);
                // On load failure nothing is forwarded; only the code and message are logged.
                finish();
            }
        }, false, 0);
    }

    @Override
    protected void onStop() {
        // Any exception thrown by the base onStop is caught and dropped here.
        try {
            super.onStop();
        } catch (Exception e) {
        }
    }
}
