package com.vivo.aisdk.net.vrct.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.vivo.aisdk.net.INETListener;
import com.vivo.aisdk.net.NETConstants;
import com.vivo.aisdk.net.NETManager;
import com.vivo.aisdk.net.NETProcess;
import com.vivo.aisdk.net.http.HttpUtils;
import com.vivo.aisdk.net.payload.impl.PointPayload;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;
import com.vivo.aisdk.net.utils.ConnectUtil;
import com.vivo.aisdk.net.utils.SharedPrefsUtil;
import com.vivo.aisdk.net.vrct.VRCTClient;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckPayload;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckVariableHeader;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;

import io.netty.buffer.ByteBuf;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Job 18 (voice command): the server's understanding of an utterance arrives on the long
 * connection as a frame, is decoded and handed through the client and its QoS filter to the SDK
 * listener as the scenes to act on; a frame the server repeats is handed on once.
 */
@RunWith(RobolectricTestRunner.class)
public class VRCTLinkTest {

    private final LinkedBlockingQueue<VerticalsPayload> results = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<Integer> initCodes = new LinkedBlockingQueue<>();

    private final INETListener listener = new INETListener() {
        @Override
        public void onInit(int code, String reason) {
            initCodes.add(code);
        }

        @Override
        public void onStatus(int status) {
            statuses.add(status);
        }

        @Override
        public void onNluResult(VerticalsPayload nluJson) {
            results.add(nluJson);
        }

        @Override
        public void onPointResult(PointPayload pointPayload) {
        }
    };

    private HttpUtils savedHttpUtils;
    private Integer savedPingCount;

    @After
    public void tearDown() {
        if (savedPingCount != null) {
            ReflectionHelpers.setField(VRCTClient.getInstance(), "mPingCount", savedPingCount);
            ReflectionHelpers.setStaticField(HttpUtils.class, "sInstance", savedHttpUtils);
            ConnectUtil.getInstance().foreground();
        }
    }

    private static ByteBuf nluFrame(String protocolId) {
        Map<String, String> slot = new HashMap<>();
        slot.put("device", "lamp");
        com.vivo.aisdk.net.vrct.message.nlu.SceneItem scene = new com.vivo.aisdk.net.vrct.message.nlu.SceneItem(
                "iot.turn_on", "0", "1", Collections.singletonMap("text", "Turning on the lamp"), slot);
        NLUDirectPayload payload = new NLUDirectPayload("session-1", "42", Collections.singletonList(scene));
        payload.setProtocolMsgID(protocolId);
        return VRCTMessageFactory.newMessage(FixedHeader.getNLUDirectFixedHeader(), null, payload, 0).encode();
    }

    @Test
    public void serverUnderstandingReachesListenerOnce() throws Exception {
        NETProcess.getInstance().init(listener);
        EmbeddedChannel channel = new EmbeddedChannel(new VRCTDecoder(), new VRCTProcess());

        channel.writeInbound(nluFrame("vrct-1"));
        VerticalsPayload result = results.poll(5, TimeUnit.SECONDS);

        assertNotNull(result);
        assertEquals(42L, result.getMsgId());
        assertEquals("session-1", result.getSessionId());
        SceneItem scene = result.getSceneList().get(0);
        assertEquals("iot.turn_on", scene.getAction());
        assertEquals("1", scene.getExecutable());
        assertEquals("lamp", scene.getSlot().get("device"));
        assertEquals("Turning on the lamp", scene.getNlg().get("text"));

        channel.writeInbound(nluFrame("vrct-1"));
        channel.writeInbound(nluFrame("vrct-2"));
        VerticalsPayload next = results.poll(5, TimeUnit.SECONDS);
        assertNotNull(next);
        assertTrue(results.poll(300, TimeUnit.MILLISECONDS) == null);
    }

    private static ByteBuf connAckFrame(int status, Map<String, String> settings) {
        return VRCTMessageFactory.newMessage(FixedHeader.getConnAckFixedHeader(),
                new ConnAckVariableHeader(false, status), new ConnAckPayload(settings), 0).encode();
    }

    /** The connect acknowledgment: accepted applies the server's settings, a bad broker drops the stored host. */
    @Test
    public void connAckAppliesServerSettingsOrDropsHost() throws Exception {
        new NETManager.Builder().withContext(RuntimeEnvironment.getApplication()).withInitListener(listener)
                .withImei("861234567890123").withModel("V1").withSysVer("11").withAppVer("1.0")
                .withProduct("PD1").withEmmcId("0123456789ab").init();
        assertEquals(NETConstants.InitResultCode.OK, (int) initCodes.poll(5, TimeUnit.SECONDS));
        EmbeddedChannel channel = new EmbeddedChannel(new VRCTDecoder(), new VRCTProcess());

        Map<String, String> settings = new HashMap<>();
        settings.put("asrengine", "1");
        settings.put("onlywifi", "0");
        channel.writeInbound(connAckFrame(0, settings));
        assertEquals(100, (int) statuses.poll(5, TimeUnit.SECONDS));
        assertEquals("1", NETManager.getAsrType());
        assertFalse(NETManager.isOnlyWifi());

        SharedPrefsUtil.getInstance().setHost("speech.invalid");
        channel.writeInbound(connAckFrame(4, new HashMap<String, String>()));
        assertEquals(104, (int) statuses.poll(5, TimeUnit.SECONDS));
        assertEquals("", SharedPrefsUtil.getInstance().getHost());
    }

    /** Started offline, the first connect that follows drops the old link for a new one. */
    @Test
    public void networkUpAfterOfflineInitReconnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        VRCTClient client = VRCTClient.getInstance();
        savedPingCount = client.getPingCount();
        savedHttpUtils = ReflectionHelpers.getStaticField(HttpUtils.class, "sInstance");
        ReflectionHelpers.setStaticField(HttpUtils.class, "sInstance", null);
        // Kept in the background, so only the disconnect runs and no new connect goes out.
        ConnectUtil.getInstance().background();
        new NETManager.Builder().withContext(app).withInitListener(listener)
                .withImei("861234567890123").withModel("V1").withSysVer("11").withAppVer("1.0")
                .withProduct("PD1").withEmmcId("0123456789ab").init();
        boolean registered = false;
        for (int i = 0; i < 100 && !registered; i++) {
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                registered |= w.broadcastReceiver.getClass().getName().startsWith(HttpUtils.class.getName());
            }
            Thread.sleep(50);
        }
        assertTrue(registered);
        assertFalse(HttpUtils.getInstance().isNetWorkAvailable());
        ReflectionHelpers.setField(client, "mPingCount", 0);

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(HttpUtils.getInstance().isNetWorkAvailable());
        assertEquals(3, client.getPingCount());
    }
}
