package com.vivo.speechsdk.core.vivospeech.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.util.Base64;

import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;
import com.vivo.speechsdk.core.vivospeech.net.OkHttpWsUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Speech synthesis (job 18): the porting layer's TTS engine sends the text to the speech server and plays the audio it streams back. */
@RunWith(RobolectricTestRunner.class)
public class VivoTtsEngineTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private VivoTtsEngine engine;

    @Before
    public void setUp() throws Exception {
        server.start();
        VivoTtsSpeechCore.init(RuntimeEnvironment.getApplication(), "imei", "model", "15", "1.0", "product", "35",
                "com.vivo.vhome", "appid", "apikey", "user");
        OkHttpWsUtils.getInstance().init(5000, 60000, 60000);
        OkHttpWsUtils.getInstance().setConnPoolEnable(false);
        engine = new VivoTtsEngine();
        Bundle param = new Bundle();
        param.putBoolean(VivoTtsConstants.KEY_OPUS_MODULE_ENABLE, false);
        engine.init(param, new IInitializeListener() {
            @Override
            public void onInitSuccess() {
                events.add("init");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                events.add("initFailed " + code);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        engine.destroyEngine();
        server.shutdown();
    }

    /** The server answers the request with the given frames. */
    private void serve(final String... frames) {
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
                for (String frame : frames) {
                    webSocket.send(frame);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }
        }));
    }

    private static String audioFrame(byte[] audio, int status, int offset, int total) throws Exception {
        JSONObject data = new JSONObject();
        data.put("audio", Base64.encodeToString(audio, Base64.NO_WRAP));
        data.put("status", status);
        data.put("offset", offset);
        data.put("total", total);
        return new JSONObject().put("error_code", 0).put("sid", "sid-1").put("data", data).toString();
    }

    private SpeechRequest request(String text) {
        SpeechRequest request = new SpeechRequest();
        Bundle bundle = new Bundle();
        bundle.putString(VivoTtsConstants.KEY_TEXT, text);
        bundle.putString(VivoTtsConstants.KEY_SERVER_URL, server.url("/tts").toString().replace("http", "ws"));
        bundle.putString(VivoTtsConstants.KEY_SPEAKER, "xiaoyi");
        request.putBundle(bundle);
        return request;
    }

    private final List<TtsInfo> audio = new CopyOnWriteArrayList<>();

    private final ISynthesizeListener listener = new ISynthesizeListener() {
        @Override
        public void onError(int errCode, String errDesc) {
            events.add("error " + errCode);
        }

        @Override
        public void onSpeakPaused() {
            events.add("paused");
        }

        @Override
        public void onSpeakResumed() {
            events.add("resumed");
        }

        @Override
        public void onTtsData(TtsInfo ttsInfo) {
            audio.add(ttsInfo);
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            events.add("buffer " + percent);
        }

        @Override
        public void onPlayProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onPlayBegin() {
            events.add("begin");
        }

        @Override
        public void onPlayCompleted() {
            events.add("completed");
        }

        @Override
        public void onEvent(int eventType, Bundle bundle) {
        }

        @Override
        public void onEnd() {
            events.add("end");
        }
    };

    private void awaitEvent(String event) throws Exception {
        for (int i = 0; i < 250 && !events.contains(event); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void speakSendsTextAndDeliversStreamedAudio() throws Exception {
        serve(audioFrame(new byte[]{1, 2, 3, 4}, 1, 0, 8), audioFrame(new byte[]{5, 6, 7, 8}, 2, 4, 8));

        assertEquals(0, engine.speak(request("打开客厅的灯"), listener));
        assertTrue(engine.isSpeaking());
        awaitEvent("end");

        JSONObject sent = new JSONObject(received.get(0));
        assertEquals("打开客厅的灯", new String(Base64.decode(sent.getString("text"), Base64.DEFAULT), "UTF-8"));
        assertEquals("xiaoyi", sent.getString("speaker"));
        assertEquals("[init, begin, buffer 50, buffer 100, completed, end]", events.toString());
        assertEquals(2, audio.size());
        assertEquals(4, audio.get(1).getLength());
        assertEquals(5, audio.get(1).getData()[0]);
        assertFalse(engine.isSpeaking());
    }

    @Test
    public void destroyingTheEngineStopsTheSpeakingClient() throws Exception {
        serve();

        assertEquals(0, engine.speak(request("你好"), listener));
        assertTrue(engine.isSpeaking());
        engine.destroyEngine();

        assertFalse(engine.isSpeaking());
    }

    @Test
    public void serverErrorAndEmptyTextAreReported() throws Exception {
        serve(new JSONObject().put("error_code", 40001).put("error_msg", "auth failed").toString());

        assertEquals(-1, engine.speak(request(""), listener));
        assertEquals(0, engine.speak(request("你好"), listener));
        awaitEvent("error 40001");

        assertEquals("[init, error 40001]", events.toString());
        assertTrue(audio.isEmpty());
        assertFalse(engine.isSpeaking());
    }
}
