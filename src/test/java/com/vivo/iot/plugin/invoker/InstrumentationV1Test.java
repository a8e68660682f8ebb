package com.vivo.iot.plugin.invoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torrafen.iot.IBootstrapListener;
import com.torrafen.iot.PluginBaseApplication;
import com.torrafen.iot.abs.IDeviceHandler;
import com.torrafen.iot.abs.IOperationCallback;
import com.torrafen.iot.annotations.ExtendMethod;
import com.torrafen.iot.entity.ConnectData;
import com.torrafen.iot.entity.ControllData;
import com.torrafen.iot.entity.DeviceInfo;
import com.torrafen.iot.entity.VendorInfo;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Job 6: the host drives a device plugin through the invoker, InstrumentationV1; the plugin here is
 * built from this tree's plugin SDK (PluginBaseApplication, IDeviceHandler, @ExtendMethod).
 */
@RunWith(RobolectricTestRunner.class)
public class InstrumentationV1Test {

    private static final String VENDOR = "{\"vendorID\":\"v1\",\"vendorName\":\"Lamp\",\"rpkPackageName\":\"com.example.lamp\"}";

    /** The plugin: a device handler under key 1, a custom handler "lamp"; it reports its vendor. */
    public static class LampPlugin extends PluginBaseApplication {
        VendorInfo created;

        @Override
        public void onCreate(VendorInfo vendorInfo, IBootstrapListener listener, Context context) {
            super.onCreate(vendorInfo, listener, context);
            created = vendorInfo;
            addIotHandler(1, new LampHandler());
            addCustomHandler("lamp", new LampCustom());
            listener.onSuccess();
        }

        @Override
        public void onLowMemory() {
        }
    }

    public static class LampHandler implements IDeviceHandler {
        public void getVersion(IOperationCallback callback) { callback.onSccuess(0, "2.1"); }
        public void scanDevice(long timeout, IOperationCallback callback) { callback.onTimeout(7, "none in " + timeout); }
        public void getDeviceInfoByQrCode(String url, IOperationCallback callback) { }
        public void startConfigDevice(ConnectData connectData, DeviceInfo deviceInfo, IOperationCallback callback) { }
        public void stopConfigureDevice(IOperationCallback callback) { }
        public void queryDeviceStatus(DeviceInfo deviceInfo, IOperationCallback callback) { }
        public void updateDeviceStatus(DeviceInfo deviceInfo, ControllData data, IOperationCallback callback) { }
        public void encodeData(String input, String type, IOperationCallback callback) { }
        public void decodeData(String input, String type, IOperationCallback callback) { }
        public void startScanDeviceWifi(String input, IOperationCallback callback) { }
        public void stopScanDeviceWifi(String input, IOperationCallback callback) { }
        public void setAccount(Map<String, String> account, IOperationCallback callback) { }
    }

    public static class LampCustom {
        @ExtendMethod(methodType = 2)
        public void brightness(String data, IOperationCallback callback) { callback.onSccuess(1, "set " + data); }

        @ExtendMethod(methodType = 1)
        public void internal(String data, IOperationCallback callback) { callback.onSccuess(1, data); }

        public void unmarked(String data, IOperationCallback callback) { callback.onSccuess(1, data); }

        @ExtendMethod(methodType = 2)
        public void fail(String data, IOperationCallback callback) { throw new IllegalStateException("bulb gone"); }
    }

    private final List<Message> replies = new ArrayList<>();
    private final Handler.Callback cb = message -> replies.add(Message.obtain(message));

    private Message only() {
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    private LampPlugin loadedPlugin(InstrumentationV1 invoker) {
        LampPlugin plugin = new LampPlugin();
        invoker.createInstance(RuntimeEnvironment.getApplication(), plugin, cb, VENDOR);
        replies.clear();
        return plugin;
    }

    @Test
    public void loadsPluginThenAnswersItsVersion() {
        InstrumentationV1 invoker = new InstrumentationV1();
        LampPlugin plugin = new LampPlugin();

        invoker.createInstance(RuntimeEnvironment.getApplication(), plugin, cb, VENDOR);
        assertEquals(CallbackAdapter.SUCCESS_MSG, only().what);
        assertEquals("load plugin success", only().obj);
        assertEquals("v1", plugin.created.getVendorID());
        assertEquals("Lamp", plugin.created.getVendorName());

        replies.clear();
        invoker.customInvoke(plugin, VENDOR, "getVersion", "{}", cb);
        assertEquals(CallbackAdapter.SUCCESS_MSG, only().what);
        assertEquals("2.1", only().obj);
    }

    @Test
    public void builtInActionCarriesCodeAndTimeout() {
        InstrumentationV1 invoker = new InstrumentationV1();
        LampPlugin plugin = loadedPlugin(invoker);

        invoker.customInvoke(plugin, VENDOR, "scanDevice", "{\"timeout\":\"5\"}", cb);
        assertEquals(CallbackAdapter.TIMEOUT_MSG, only().what);
        assertEquals(7, only().arg1);
        assertEquals("none in 5", only().obj);
    }

    @Test
    public void customActionReachesOnlyExtendMethodsOfType2() {
        InstrumentationV1 invoker = new InstrumentationV1();
        LampPlugin plugin = loadedPlugin(invoker);

        invoker.customInvoke(plugin, VENDOR, "lamp.brightness", "80", cb);
        assertEquals(CallbackAdapter.SUCCESS_MSG, only().what);
        assertEquals("set 80", only().obj);

        for (String action : new String[] {"lamp.internal", "lamp.unmarked", "lamp.missing", "fan.brightness", "a.b.c"}) {
            replies.clear();
            invoker.customInvoke(plugin, VENDOR, action, "1", cb);
            assertEquals(action, CallbackAdapter.ERROR_MSG, only().what);
            assertEquals(action, -1, only().arg1);
        }
    }

    @Test
    public void customMethodThatThrowsIsAnError() {
        InstrumentationV1 invoker = new InstrumentationV1();
        invoker.customInvoke(loadedPlugin(invoker), VENDOR, "lamp.fail", "1", cb);
        assertEquals(CallbackAdapter.ERROR_MSG, only().what);
        assertTrue(((String) only().obj).contains("bulb gone"));
    }

    @Test
    public void nullActionIsAnError() {
        InstrumentationV1 invoker = new InstrumentationV1();
        invoker.customInvoke(loadedPlugin(invoker), VENDOR, null, "1", cb);
        assertEquals(CallbackAdapter.ERROR_MSG, only().what);
        assertTrue(((String) only().obj).contains("action null"));
    }
}
