package com.vivo.speechsdk.core.vivospeech.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.vivo.speechsdk.application.client.SpeechSdkClient;
import com.vivo.speechsdk.base.utils.NetworkUtil;
import com.vivo.speechsdk.base.utils.SharedPrefsUtil;
import com.vivo.speechsdk.core.internal.audio.data.DefaultAudioProvider;
import com.vivo.speechsdk.core.portinglayer.bean.AsrInfo;
import com.vivo.speechsdk.core.portinglayer.bean.NluInfo;
import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;
import com.vivo.speechsdk.core.portinglayer.service.AsrService;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrClient;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Speech recognition (job 18): the porting layer's vivo ASR engine runs a request from the audio it is given. */
@RunWith(RobolectricTestRunner.class)
public class VivoRecognizeEngineTest {

    private final List<String> events = new CopyOnWriteArrayList<>();
    private VivoRecognizeEngine engine;

    private final IRecognizeListener listener = new IRecognizeListener() {
        @Override public void onAsrResult(AsrInfo asrInfo) { events.add("asr " + asrInfo.getText()); }
        @Override public void onNluResult(NluInfo nluInfo) { }
        @Override public void onTtsResult(TtsInfo ttsInfo) { }
        @Override public void onRecordStart() { events.add("recordStart"); }
        @Override public void onRecordEnd() { events.add("recordEnd"); }
        @Override public void onVolumeChanged(int volume) { }
        @Override public void onAudioProcess(byte[] data, int length) { events.add("audio " + length); }
        @Override public void onSpeechStart() { }
        @Override public void onSpeechEnd() { }
        @Override public void onEnd() { events.add("end"); }
        @Override public void onError(int errCode, String msg) { events.add("error " + errCode); }
        @Override public void onEvent(int eventType, Bundle eventBundle) { events.add("event " + eventType); }
    };

    @Before
    public void setUp() {
        SharedPrefsUtil.getInstance().init(RuntimeEnvironment.getApplication());
        VivoAsrSpeechCore.init(RuntimeEnvironment.getApplication(), "imei", "model", "15", "1.0", "product", "35",
                "com.vivo.vhome", "business", "appid", "apikey", "user", 0L);
        NetworkUtil.getInstance().init(RuntimeEnvironment.getApplication());
        engine = (VivoRecognizeEngine) SpeechSdkClient.getVivoCoreEngineFactory().get(AsrService.class);
        assertNotNull(engine);
        Bundle param = new Bundle();
        param.putBoolean(VivoRecognizeConstants.KEY_OPUS_MODULE_ENABLE, false);
        engine.init(param, null);
    }

    @After
    public void tearDown() {
        if (engine != null) {
            engine.destroyEngine();
        }
    }

    private VivoAsrRequest request(int mode, DefaultAudioProvider provider) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_request_mode", mode);
        bundle.putInt("key_asr_time_out", 5000);
        bundle.putInt("key_vad_front_time", 5000);
        bundle.putInt("key_vad_end_time", 1500);
        VivoAsrRequest request = new VivoAsrRequest();
        request.putBundle(bundle);
        request.setDefaultAudioProvider(provider);
        return request;
    }

    @Test
    public void recognitionRunsFromStartToEnd() {
        VivoAsrClient client = engine.newAsrClient(request(1, new DefaultAudioProvider()), listener);

        assertEquals(0, client.startRecognize());
        client.feedAudioData(new byte[640], 640);
        assertEquals(0, client.stopRecognize());
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("recordStart", "audio 640", "recordEnd", "end"), events);
        // The ended job left the engine's list, so the next request starts.
        assertEquals(0, engine.newAsrClient(request(1, new DefaultAudioProvider()), listener).startRecognize());
    }

    @Test
    public void fedAudioIsCutToTheGivenLength() {
        VivoAsrClient client = engine.newAsrClient(request(1, new DefaultAudioProvider()), listener);

        assertEquals(0, client.startRecognize());
        client.feedAudioData(new byte[640], 320);
        assertEquals(0, client.stopRecognize());
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("recordStart", "audio 320", "recordEnd", "end"), events);
    }

    @Test
    public void requestChecksRejectBadParametersAndABusyEngine() {
        // Without a caller's provider every recorder setting must be given (here the session id is missing).
        assertEquals(30101, engine.newAsrClient(request(1, null), listener).startRecognize());
        assertEquals(30111, engine.newAsrClient(request(0, new DefaultAudioProvider()), listener).startRecognize());
        VivoAsrRequest noNluTimeout = request(2, new DefaultAudioProvider());
        assertEquals(30107, engine.newAsrClient(noNluTimeout, listener).startRecognize());

        VivoAsrClient first = engine.newAsrClient(request(1, new DefaultAudioProvider()), listener);
        assertEquals(0, first.startRecognize());
        assertEquals(30211, engine.newAsrClient(request(1, new DefaultAudioProvider()), listener).startRecognize());
        first.cancelRecognize();
        assertEquals(0, engine.newAsrClient(request(1, new DefaultAudioProvider()), listener).startRecognize());
    }
}
