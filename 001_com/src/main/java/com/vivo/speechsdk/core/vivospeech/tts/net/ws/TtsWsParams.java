package com.vivo.speechsdk.core.vivospeech.tts.net.ws;

import android.net.Uri;

import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsSpeechCore;

/**
 * tts websocket 握手地址的公共参数
 */
public final class TtsWsParams {

    private TtsWsParams() {
    }

    /**
     * 以 "?" 开头的查询串，取自 VivoTtsSpeechCore 初始化时的设备与应用信息
     */
    public static String buildQuery() {
        return new Uri.Builder()
                .appendQueryParameter("system_time", String.valueOf(System.currentTimeMillis()))
                .appendQueryParameter("user_id", String.valueOf(VivoTtsSpeechCore.getUserId()))
                .appendQueryParameter("imei", String.valueOf(VivoTtsSpeechCore.getImei()))
                .appendQueryParameter("model", String.valueOf(VivoTtsSpeechCore.getModel()))
                .appendQueryParameter("system_version", String.valueOf(VivoTtsSpeechCore.getSysVer()))
                .appendQueryParameter("client_version", String.valueOf(VivoTtsSpeechCore.getAppVer()))
                .appendQueryParameter("product", String.valueOf(VivoTtsSpeechCore.getProduct()))
                .appendQueryParameter("android_version", String.valueOf(VivoTtsSpeechCore.getAnVer()))
                .appendQueryParameter("package", String.valueOf(VivoTtsSpeechCore.getPkg()))
                .appendQueryParameter("sdk_version", String.valueOf(VivoTtsSpeechCore.getVersionCode()))
                .build().toString();
    }
}
