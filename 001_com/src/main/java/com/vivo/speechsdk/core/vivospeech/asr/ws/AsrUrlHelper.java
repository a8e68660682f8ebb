package com.vivo.speechsdk.core.vivospeech.asr.ws;

import android.net.Uri;

import com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore;

/**
 * Query appended to the ASR websocket address, from the device fields set in VivoAsrSpeechCore.
 */
public class AsrUrlHelper {

    public static String getSuffix() {
        return new Uri.Builder()
                .appendQueryParameter("system_time", String.valueOf(System.currentTimeMillis()))
                .appendQueryParameter("user_id", String.valueOf(VivoAsrSpeechCore.getUserId()))
                .appendQueryParameter("imei", String.valueOf(VivoAsrSpeechCore.getImei()))
                .appendQueryParameter("model", String.valueOf(VivoAsrSpeechCore.getModel()))
                .appendQueryParameter("system_version", String.valueOf(VivoAsrSpeechCore.getSysVer()))
                .appendQueryParameter("client_version", String.valueOf(VivoAsrSpeechCore.getAppVer()))
                .appendQueryParameter("product", String.valueOf(VivoAsrSpeechCore.getProduct()))
                .appendQueryParameter("android_version", String.valueOf(VivoAsrSpeechCore.getAnVer()))
                .appendQueryParameter("package", String.valueOf(VivoAsrSpeechCore.getPkg()))
                .appendQueryParameter("sdk_version", String.valueOf(VivoAsrSpeechCore.getVersionCode()))
                .build().toString();
    }
}
