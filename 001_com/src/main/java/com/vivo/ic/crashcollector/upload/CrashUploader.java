/*
 * Sends one collected crash record to the crash server. upload copies the CollectorInfo fields
 * into a parameter map, and UrlBuilder turns them into a query string on the base URL. The whole
 * URL is then encrypted and a StringRequest is queued on the collector's request queue. The reply
 * reaches UploadSuccessListener or UploadErrorListener2, which report true or false to the
 * caller's UploadCallback.
 */
package com.vivo.ic.crashcollector.upload;

import com.vivo.ic.a.a.a.StringRequest;
import com.vivo.ic.net.Response;
import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.util.Logger2;
import com.vivo.security.JVQException;
import com.vivo.security.SecurityCipher;

import java.util.HashMap;
import java.util.Map;

/* Crash上传器 */
public class CrashUploader extends ResponseParser {
    private final String url = "http://crash-upload.example/collectCrash?origin=100";

    /**
     * Built once, when the class is first loaded, from the context CrashCollector holds at that
     * moment, and shared by every upload.
     */
    static SecurityCipher cipher = new SecurityCipher(CrashCollector.getInstance().getContext());

    /**
     * Encrypts the complete URL, query included; if the cipher throws JVQException, the plain URL
     * is sent instead.
     */
    static String encryptUrl(String url) {
        try {
            return cipher.encodeUrl(url);
        } catch (JVQException e) {
            return url;
        }
    }

    public void upload(CollectorInfo collectorInfo, UploadCallback callback) {
        // Missing input returns at once, and the callback is never invoked.
        if (collectorInfo == null || callback == null) {
            return;
        }

        if (CrashCollector.getInstance().isDebugMode()) {
            Logger2.debug("CrashCollector", collectorInfo.toString());
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("pkgName", collectorInfo.pkgName);
        params.put("processName", collectorInfo.processName);
        params.put("model", collectorInfo.model);
        params.put("imei", collectorInfo.imei);
        params.put("rv", collectorInfo.rv);
        params.put("av", String.valueOf(collectorInfo.av));
        params.put("an", collectorInfo.an);
        params.put("sdkVersion", collectorInfo.sdkVersion);
        params.put("versionCode", String.valueOf(collectorInfo.versionCode));
        params.put("versionName", collectorInfo.versionName);
        params.put("launchType", String.valueOf(collectorInfo.launchType));
        params.put("launchTime", String.valueOf(collectorInfo.launchTime));
        params.put("isCrash", String.valueOf(collectorInfo.isCrash));
        params.put("crashType", String.valueOf(collectorInfo.crashType));
        params.put("crashInfo", collectorInfo.crashInfo);
        params.put("crashTime", String.valueOf(collectorInfo.crashTime));

        Response.Listener mListener = new UploadSuccessListener(this, callback, collectorInfo);
        Response.ErrorListener errorListener = new UploadErrorListener2(this, callback, collectorInfo);
        // With the servers' stand-in set (system property vhome.server), the request goes there.
        String server = System.getProperty("vhome.server");
        // The regex replaces everything up to and including the first slash after the host, so the
        // property value must carry its own scheme, host and trailing slash. The base URL already
        // holds a '?', so every parameter is appended with '&'.
        UrlBuilder builder = new UrlBuilder(server == null ? url : url.replaceFirst("^https?://[^/]+/", server), params);
        StringRequest request = new StringRequest(encryptUrl(builder.build()), mListener, errorListener);
        CrashCollector.getInstance().getRequestQuene().add(request);
    }
}
