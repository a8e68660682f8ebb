/*
 * Adds a getWifiInfo action to the base Wi-Fi feature that reports the current connection's SSID,
 * a secret type and a frequency band as JSON. The info is read from WifiManager and checked
 * against ConnectivityManager's Wi-Fi NetworkInfo. When no Wi-Fi connection is up, it reports
 * empty values with band FREQUENCY_NONE. makeResponse builds the three-field object for both
 * outcomes, and security or JSON failures become an error response with code 200 through
 * getExceptionResponse. The result is delivered through the request callback.
 */
package org.brivirel.features.iot;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        name = Wifi.FEATURE_NAME,
        actions = {
                @ActionAnnotation(
                        name = Wifi.ACTION_CONNECT,
                        mode = Extension.Mode.ASYNC,
                        permissions = {Manifest.permission.ACCESS_COARSE_LOCATION}),
                @ActionAnnotation(
                        name = Wifi.ACTION_SCAN,
                        mode = Extension.Mode.ASYNC,
                        permissions = {Manifest.permission.ACCESS_COARSE_LOCATION}),
                @ActionAnnotation(
                        name = Wifi.EVENT_ON_SCANNED,
                        alias = Wifi.EVENT_ON_SCANNED_ALIAS,
                        mode = Extension.Mode.CALLBACK,
                        type = Extension.Type.EVENT),
                @ActionAnnotation(
                        name = Wifi.EVENT_ON_STATE_CHANGED,
                        alias = Wifi.EVENT_ON_STATE_CHANGED_ALIAS,
                        mode = Extension.Mode.CALLBACK,
                        type = Extension.Type.EVENT),
                @ActionAnnotation(
                        name = Wifi.ACTION_GET_CONNECTED_WIFI,
                        mode = Extension.Mode.ASYNC,
                        permissions = {Manifest.permission.ACCESS_COARSE_LOCATION}),
                @ActionAnnotation(name = Wifi.ACTION_GET_WIFI_INFO, mode = Extension.Mode.ASYNC)
        })
public class Wifi extends org.brivirel.features.Wifi {
    protected static final String FEATURE_NAME = "system.wifi";
    protected static final String ACTION_CONNECT = "connect";
    protected static final String ACTION_SCAN = "scan";
    protected static final String EVENT_ON_SCANNED = "__onscanned";
    protected static final String EVENT_ON_SCANNED_ALIAS = "onscanned";
    protected static final String EVENT_ON_STATE_CHANGED = "__onstatechanged";
    protected static final String EVENT_ON_STATE_CHANGED_ALIAS = "onstatechanged";
    protected static final String ACTION_GET_CONNECTED_WIFI = "getConnectedWifi";
    protected static final String ACTION_GET_WIFI_INFO = "getWifiInfo";
    // The secret type is never determined here, and every connected result reports this constant.
    private static final String SECRET_TYPE_UNCOFIRM = "";
    // Band codes sent in the "frequency" field: none, 2.4 GHz and 5 GHz.
    private static final int FREQUENCY_NONE = 0;
    private static final int FREQUENCY_2_4G = 1;
    private static final int FREQUENCY_5G = 2;
    private static final String KEY_SSID = "ssid";
    private static final String KEY_SECRET_TYPE = "secretType";
    private static final String KEY_FREQUENCY = "frequency";
    private static final String TAG = "Wifi";

    @Override
    protected Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        switch (action) {
            case ACTION_GET_WIFI_INFO:
                getWifiInfo(request);
                break;
            default:
                break;
        }
        return super.invokeInner(request);
    }

    // Runs the lookup with the application context and pushes the result through the callback.
    // invokeInner ignores the returned value, so the script sees only the callback result.
    private Response getWifiInfo(Request request) {
        Log.d(TAG, "Wifi.getWifiInfo()");
        Response ret = doGetWifiInfo(request.getNativeInterface().getActivity()
                .getApplicationContext());
        request.getCallback().callback(ret);
        return Response.SUCCESS;
    }

    private Response doGetWifiInfo(Context context) {
        try {
            WifiManager wifiManager =
                    (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();

            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager
                    .TYPE_WIFI);
            // Both sources must agree: NetworkInfo must be present and connected, and WifiInfo
            // must be non-null. Otherwise SSID and secret type are empty and frequency is 0.
            if (networkInfo == null || !networkInfo.isConnected() || info == null) {
                return makeResponse("", "", FREQUENCY_NONE);
            }
            // The SSID is passed through unchanged, including any quotes the platform adds around
            // the name.
            String ssid = info.getSSID();
            // Starts at 5 GHz and is lowered only when the reported MHz value is in the 2000s. For
            // example, 2412 / 1000 is 2, giving FREQUENCY_2_4G, while 5180 / 1000 is 5 and stays
            // FREQUENCY_5G.
            int frequency = FREQUENCY_5G;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int freTmp = info.getFrequency();
                Log.d(TAG, "frequency: " + freTmp);
                if (freTmp / 1000 == 2) {
                    frequency = FREQUENCY_2_4G;
                }
            } else {
                // Before Lollipop, WifiInfo.getFrequency is unavailable, so the band is reported
                // as unknown.
                frequency = FREQUENCY_NONE;
            }
            return makeResponse(ssid, SECRET_TYPE_UNCOFIRM, frequency);
        } catch (SecurityException e) {
            return getExceptionResponse(ACTION_GET_WIFI_INFO, e, 200);
        } catch (JSONException e) {
            Log.d(TAG, "JSONException in doGetWifiInfo: " + e.toString());
            return getExceptionResponse(ACTION_GET_WIFI_INFO, e, 200);
        }
    }

    // Builds the three-key result object. Any JSONException is left for doGetWifiInfo to turn into
    // an error response.
    private Response makeResponse(String ssid, String secretType, int frequency)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_SSID, ssid);
        jsonObject.put(KEY_SECRET_TYPE, secretType);
        jsonObject.put(KEY_FREQUENCY, frequency);
        return new Response(jsonObject);
    }

}
