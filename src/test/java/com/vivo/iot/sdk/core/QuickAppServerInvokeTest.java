package com.vivo.iot.sdk.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vivo.iot.bridge.remote.IHostStub;
import com.vivo.iot.host.remote.IVOptCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Job 6: a quick app invokes an action of a device plugin through the host's quick-app server. The
 * host answers no such action itself and no plugin of that package is installed: the caller is
 * told so (-1002) instead of waiting for ever.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAppServerInvokeTest {

    @Test
    public void invokeForAPluginNotInstalledIsAnswered() throws Exception {
        QuickAppServer server = Robolectric.setupService(QuickAppServer.class);
        IHostStub host = IHostStub.Stub.asInterface(server.onBind(new Intent(QuickAppServer.ACTION)));
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        host.quickAppInvoke("{\"action\":\"VoiceHandler.receiver\",\"data\":\"{\\\"power\\\":\\\"on\\\"}\"}",
                "com.example.plugin", new IVOptCallback.Stub() {
                    @Override
                    public void onSccuess(int code, String msg) {
                        answers.add("success " + code);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        answers.add("error " + code);
                    }

                    @Override
                    public void onTimeout(int code, String msg) {
                        answers.add("timeout " + code);
                    }
                });

        assertEquals("error -1002", answers.poll(10, TimeUnit.SECONDS));
    }
}
