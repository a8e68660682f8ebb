/*
 * Initializes the speech SDK with device and app identifiers gathered by getSpeechSdkParams, and
 * relays the SDK's init success or failure to the caller's ISpeechSdkInitListener. The other two
 * helpers report whether the SDK has finished initializing and switch its network use on or off.
 */
package com.vivo.agentsdk.speech;

import android.app.Application;
import android.os.Build;
import android.os.FtBuild;

import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.speechsdk.application.SpeechSdk;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.util.GetSystemProperites;

public class SpeechSdkInit {

    /**
     * The log level is 3 when SettingEngine reports debug mode and 4 otherwise, and the IMEI is
     * passed both as device id and as user id. The listener is called from inside the SDK
     * callbacks with no null check, so callers have to pass one.
     */
    public static void initSpeechSdk(Application application, final ISpeechSdkInitListener listener) {
        SpeechSdkParams speechSdkParams = getSpeechSdkParams();
        SpeechSdk.init(application, new SpeechSdk.SdkParams.Builder()
                .withVaid(speechSdkParams.vaid)
                .withImei(speechSdkParams.imei)
                .withModel(speechSdkParams.property)
                .withSysVer(speechSdkParams.productVersion)
                .withAppVer(speechSdkParams.versionCode)
                .withProduct(speechSdkParams.productName)
                .withAnVer(Build.VERSION.RELEASE)
                .withNetEnable(speechSdkParams.isNetEnable)
                .withLogValue(
                        SettingEngine.getInstance().isDebug() ? 3 : 4)
                .withEngineMode(3)
                .withBusinessName("agent")
                .withPkg(speechSdkParams.pkgName)
                .withConnPoolKeepTime(30000L)
                .withIflyAppid(speechSdkParams.newAppId)
                .withTtsAppid("YOUR_TTS_APP_ID")
                .withTtsApiKey("YOUR_TTS_API_KEY")
                .withUserId(speechSdkParams.imei)
                .build(),
                new IInitializeListener() {
                    @Override
                    public void onInitSuccess() {
                        listener.onInitSuccess();
                    }

                    @Override
                    public void onInitFailed(int i, String s) {
                        listener.onInitFailed(i, s);
                    }
                });
    }

    /**
     * Builds a fresh parameter set on each call: vaid and IMEI come from SettingEngine, the model
     * from the ro.product.model system property with unknown as fallback, product name and version
     * from FtBuild, and network use is always enabled.
     */
    public static SpeechSdkParams getSpeechSdkParams() {
        SpeechSdkParams speechSdkParams = new SpeechSdkParams();
        speechSdkParams.versionCode = "10004";
        speechSdkParams.productVersion = FtBuild.getProductVersion();
        speechSdkParams.newAppId = "";
        speechSdkParams.vaid = SettingEngine.getInstance().getVaid();
        speechSdkParams.imei = SettingEngine.getInstance().getIMEI();
        speechSdkParams.property = GetSystemProperites.getProperty("ro.product.model", "unknown");
        speechSdkParams.productName = FtBuild.getProductName();
        speechSdkParams.pkgName = "com.vivo.vhome";
        speechSdkParams.isNetEnable = true;
        return speechSdkParams;
    }

    /**
     * 语音初始化状态
     * @return true为初始化成功
     */
    public static boolean getSpeechSdkStatus() {
        return SpeechSdk.hasInit();
    }

    /**
     * 设置语音的联网状态
     * @param isApiNetEnable true为设置联网状态,false为设置断网状态
     */
    public static void setSpeechSdkNet(boolean isApiNetEnable) {
        SpeechSdk.setNetEnable(isApiNetEnable);
    }
}
