package com.vivo.vhome.hiboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import org.brivirel.features.channel.ChannelMessage;
import org.brivirel.features.channel.HapChannelManager;
import org.brivirel.features.channel.IHapChannel;
import org.brivirel.features.channel.appinfo.HapApplication;
import org.brivirel.features.channel.listener.EventCallBack;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.utils.VHomeUtils;

/** Job 15: the minus-one-screen card opens a channel to the service and asks for the login state. */
@RunWith(RobolectricTestRunner.class)
public class HiboardChannelServiceTest {
    private static final HapApplication CARD = new HapApplication("com.vivo.vhome.card_vivo_card_0001:/Card", "c2lnbmF0dXJl");
    private final List<JSONObject> replies = new ArrayList<>();
    private HapChannelManager.ChannelHandler handler;

    private final IHapChannel channel = new IHapChannel() {
        @Override
        public HapApplication getHapApplication() {
            return CARD;
        }

        @Override
        public int getStatus() {
            return 2;
        }

        @Override
        public void send(ChannelMessage message, EventCallBack callback) {
            try {
                replies.add(new JSONObject((String) message.getData()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            callback.onSuccess();
        }
    };

    @Before
    public void start() throws Exception {
        Robolectric.setupService(HiboardChannelService.class);
        // The engine hands the card's channel to the handler that the service registered.
        Field field = HapChannelManager.class.getDeclaredField("mDefaultHandler");
        field.setAccessible(true);
        handler = (HapChannelManager.ChannelHandler) field.get(HapChannelManager.get());
    }

    private JSONObject ask(int action) {
        ChannelMessage message = new ChannelMessage();
        message.setData("{\"action\":" + action + "}");
        handler.onOpen(channel);
        handler.onReceiveMessage(channel, message);
        ShadowLooper.idleMainLooper();
        return replies.isEmpty() ? null : replies.remove(replies.size() - 1);
    }

    @Test
    public void cardAsksTheLoginState() throws Exception {
        VHomeUtils.setShowUserInstructions(false);
        JSONObject reply = ask(3);
        assertEquals(3, reply.getInt("action"));
        assertEquals(200, reply.getInt("code"));
        assertEquals(AccountManager2.getInstance().isLoggedIn(), reply.getBoolean("isLogin"));
    }

    @Test
    public void beforeTheUserAgreesTheCardGetsNoPermissionAndOtherCardsAreRefused() throws Exception {
        VHomeUtils.setShowUserInstructions(true);
        JSONObject reply = ask(3);
        assertEquals(-1, reply.getInt("code"));
        assertFalse(reply.getBoolean("isLogin"));
        assertFalse(handler.accept(new HapApplication("com.example.card", "c2lnbmF0dXJl")));
        assertFalse(handler.accept(CARD));
        assertTrue(replies.isEmpty());
    }
}
