package com.vivo.aisdk.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.model.ApiStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** A resource request needs a type and, for most types, an id, and goes online only with a network. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCommonRequestTest {

    private static int run(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        final int[] code = {-1};
        new OnlineCommonRequestBuilder().setApiType(1018).setParams(params)
                .setResponseHandler(new Handler(Looper.getMainLooper()))
                .setCallback(new AISdkApiCallback() {
                    @Override
                    public void onAiResult(int resultCode, String resultMsg, int apiType, ApiStat apiStat,
                            Object... results) {
                        code[0] = resultCode;
                    }
                })
                .build().start();
        long end = System.nanoTime() + 5_000_000_000L;
        while (code[0] == -1 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return code[0];
    }

    @Test
    public void aTypeAndAnIdAreRequired() {
        assertEquals(300, run());
        assertEquals(300, run("resType", ""));
        assertEquals(300, run("resType", "ad"));
        assertEquals(300, run("resType", "medicine", "resId", ""));
        assertEquals(300, run("resType", "other"));
    }

    @Test
    public void eachTypeGoesToTheOnlineApi() {
        // The online API finds no network and answers 302 for every type it was handed.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(302, run("resType", "ad", "resId", "r1"));
        assertEquals(302, run("resType", "jdUrl", "resId", "sku1"));
        assertEquals(302, run("resType", "medicineBanner"));
        assertEquals(302, run("resType", "other", "resId", "r2"));
    }
}
