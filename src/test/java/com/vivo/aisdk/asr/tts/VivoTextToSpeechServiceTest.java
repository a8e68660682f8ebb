package com.vivo.aisdk.asr.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;

import com.vivo.aisdk.asr.ISdkListener;
import com.vivo.aisdk.asr.SdkManager;
import com.vivo.aisdk.asr.XunfeiSuite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Text to speech (job 18): once the speech SDK has started and its speech suite has connected,
 * the platform TTS service synthesises a text: it begins and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoTextToSpeechServiceTest {

    @Test
    public void synthesisBeginsAndEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The agent's speech service starts the SDK with this phone's details.
        new SdkManager.Builder().withContext(app).withImei("861234567890123").withModel("V2024A")
                .withSysVer("PD2024_A_1.0").withAppVer("10004").withProduct("PD2024").withEmmcId("0123456789ab")
                .withInitListener(new ISdkListener() {
                    @Override
                    public void onInit(int status, String data) {
                    }

                    @Override
                    public void onError(int code, String data) {
                    }
                }).init();
        for (int i = 0; i < 100 && !XunfeiSuite.getInstance().isInit(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(XunfeiSuite.getInstance().isInit());

        // The request comes from this app (uid 0), signed as this app.
        shadowOf(app.getPackageManager()).setPackagesForUid(0, app.getPackageName());
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("0102")};
        VivoTextToSpeechService tts = Robolectric.buildService(VivoTextToSpeechService.class).create().get();

        final List<String> calls = new ArrayList<>();
        SynthesisCallback callback = (SynthesisCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {SynthesisCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                });
        tts.onSynthesizeText(new SynthesisRequest("Light on", new Bundle()), callback);

        assertEquals("[start, done]", calls.toString());
    }
}
