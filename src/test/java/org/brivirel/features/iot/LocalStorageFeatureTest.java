package org.brivirel.features.iot;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 16: a quick app's system.storage calls, answered by the platform's storage feature. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageFeatureTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final LocalStorageFeature mFeature = new LocalStorageFeature();
    private final List<Response> mCallbacks = new ArrayList<>();

    private Response call(String action, String params) {
        Request request = new Request();
        request.setAction(action);
        request.setRawParams(params);
        request.setApplicationContext(new ApplicationContext(mContext, "com.example.rpk"));
        request.setCallback(mCallbacks::add);
        return mFeature.invoke(request);
    }

    @Test
    public void syncSetThenGetReturnsTheValueAndDefaultForAMissingKey() {
        assertEquals(Response.SUCCESS, call("setSync", "{\"key\":\"k\",\"value\":\"v\"}"));
        assertEquals("v", call("getSync", "{\"key\":\"k\"}").getContent());
        assertEquals("d", call("getSync", "{\"key\":\"other\",\"default\":\"d\"}").getContent());
        assertEquals(Response.SUCCESS, call("deleteSync", "{\"key\":\"k\"}"));
        assertEquals("", call("getSync", "{\"key\":\"k\"}").getContent());
    }

    @Test
    public void emptyKeyIsRefusedWith202() {
        assertEquals(202, call("getSync", "{}").getCode());
        assertEquals(202, call("setSync", "{\"value\":\"v\"}").getCode());
        call("setGlobal", "{\"value\":\"v\"}");
        assertEquals(202, mCallbacks.get(0).getCode());
    }

    @Test
    public void setGlobalAnswersThroughTheCallback() {
        call("setGlobal", "{\"key\":\"g\",\"value\":\"1\"}");
        assertEquals(Response.SUCCESS, mCallbacks.get(0));
        assertEquals("1", mContext.getSharedPreferences("hybrid_global_storage", Context.MODE_PRIVATE)
                .getString("g", null));
    }
}
