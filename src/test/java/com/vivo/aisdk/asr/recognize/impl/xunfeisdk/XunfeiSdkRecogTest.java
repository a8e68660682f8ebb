package com.vivo.aisdk.asr.recognize.impl.xunfeisdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.AudioFormat;
import android.os.Bundle;

import com.vivo.aisdk.asr.recognize.IRecognizeListener;
import com.vivo.aisdk.asr.utils.NetworkUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Speech recognition (job 18): a caller that records the audio itself starts the iFlytek
 * recognizer without the inner recorder and feeds it the audio.
 */
@RunWith(RobolectricTestRunner.class)
public class XunfeiSdkRecogTest {

    private XunfeiSdkRecog recog;
    private NetworkUtil savedNetworkUtil;

    @After
    public void tearDown() {
        if (recog != null) {
            recog.destroyRecognize();
            ReflectionHelpers.setStaticField(NetworkUtil.class, "sInstance", savedNetworkUtil);
        }
    }

    @Test
    public void fedAudioReachesEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        savedNetworkUtil = ReflectionHelpers.getStaticField(NetworkUtil.class, "sInstance");
        ReflectionHelpers.setStaticField(NetworkUtil.class, "sInstance", null);
        NetworkUtil.getInstance().init(app);
        recog = new XunfeiSdkRecog();
        Bundle create = new Bundle();
        create.putString("key_vad_file_path", "asr");
        create.putBoolean("key_engine_only_cloud", true);
        create.putString("key_asr_model_res_file_path", "asr");
        recog.createRecognize(app, create, (code, msg) -> { });
        for (int i = 0; i < 100 && !recog.isInit(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(recog.isInit());

        final List<Object> heard = new ArrayList<>();
        IRecognizeListener listener = (IRecognizeListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {IRecognizeListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onAudioProcess")) {
                        heard.add(args[0]);
                    }
                    return null;
                });
        Bundle start = new Bundle();
        start.putInt("key_sample_rate_hz", 16000);
        start.putInt("key_channel_config", AudioFormat.CHANNEL_IN_MONO);
        start.putBoolean("key_denoise", false);
        start.putBoolean("key_inner_recorder", false);
        recog.startRecognize(start, listener);
        byte[] audio = {1, 2, 3, 4, 5, 6, 7, 8};
        recog.feedAudioData(audio);

        assertTrue(heard.contains(audio));
    }
}
