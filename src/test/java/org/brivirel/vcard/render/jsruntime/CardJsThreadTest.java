package org.brivirel.vcard.render.jsruntime;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import org.brivirel.card.sdk.utils.CardConfig;
import org.brivirel.vcard.bridge.HybridRequest;
import org.brivirel.vcard.card.ICardV8Listener;
import org.brivirel.vcard.card.ICardV8Service;
import org.brivirel.vcard.common.utils.RouterUtils;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.model.CardInfo;
import org.brivirel.vcard.render.Page;
import org.brivirel.vcard.render.PageManager;
import org.brivirel.vcard.render.RootView;
import org.brivirel.vcard.runtime.HapEngine;
import org.brivirel.vcard.runtime.ResourceConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card's JS thread, run against the card V8 service's binder as the service sees it. */
@RunWith(RobolectricTestRunner.class)
public class CardJsThreadTest {

    /** The V8 service's side: each script or function the card's thread sends it, in order. */
    private static class V8Service extends ICardV8Service.Stub {
        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
        volatile ICardV8Listener listener;

        String next() throws InterruptedException {
            String call = calls.poll(5, SECONDS);
            assertNotNull(call);
            return call;
        }

        @Override
        public int registerJsRuntime(String instanceId, ICardV8Listener listener) {
            this.listener = listener;
            calls.add("register");
            return 0;
        }

        @Override
        public void executeVoidJavaScript(String instanceId, String js) {
            calls.add(js);
        }

        @Override
        public void executeJavaScript(String instanceId, String js) {
            calls.add(js);
        }

        @Override
        public void executeFunction(String instanceId, int type, String args) {
            calls.add(type + " " + JSON.parseObject(args).getString("functionName"));
        }

        @Override
        public void shutDown(String instanceId, long timeout) {
            calls.add("shutDown");
        }

        @Override
        public void executeV8Function(String instanceId, String functionName, String args) {
        }

        @Override
        public void changeV8ThreadStatus(String instanceId, boolean enable) {
        }

        @Override
        public boolean executeBooleanScript(String instanceId, boolean sync, String js) {
            return false;
        }

        @Override
        public void setHostId(String instanceId, String hostId) {
        }
    }

    @Test
    public void cardRuntimeStartsShowsItsPageAndShutsDownOnTheV8Service() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The card platform app, whose card.js a card's application starts from, is installed.
        PackageInfo platform = new PackageInfo();
        platform.packageName = CardConfig.getPlatform();
        platform.applicationInfo = new ApplicationInfo();
        platform.applicationInfo.packageName = platform.packageName;
        // It comes with the system, as on a phone.
        platform.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(context.getPackageManager()).installPackage(platform);
        V8Service service = new V8Service();
        // Made on a bound service, it registers once (a service handed on later replays it).
        CardJsThread thread = new CardJsThread(context, service);
        assertEquals("register", service.next());
        assertEquals("registerModules('[]', 'feature');", service.next());
        assertEquals("1 createApplication", service.next());

        // The V8 side's JsBridge.invoke reaches the card's extension manager; other names get "".
        String response = service.listener.v8MethodCallbackSync("JsBridge.invoke",
                "[\"system.fetch\",\"fetch\",{},\"1\"]");
        assertEquals(205, JSON.parseObject(response).getIntValue("code"));
        assertEquals("", service.listener.v8MethodCallbackSync("module.invoke", "[]"));

        RootView rootView = new RootView(context) {
            @Override
            public CardInfo getCardInfo() {
                return null;
            }
        };
        rootView.mHapEngine = HapEngine.getInstance("host", "com.example.card", "/Card");
        PageManager pageManager = new PageManager(rootView, null);
        RouterUtils.push(pageManager,
                new HybridRequest.Builder().pkg("com.example.card").uri("/Card").build());
        final CountDownLatch destroyed = new CountDownLatch(1);
        thread.attach(new Handler(Looper.getMainLooper()),
                AppInfo.parse("{\"package\":\"com.example.card\",\"name\":\"Card\"}"), rootView,
                new JsThread.LifecycleCallback() {
                    @Override
                    public void onRuntimeCreate() {
                    }

                    @Override
                    public void onRuntimeDestroy() {
                        destroyed.countDown();
                    }
                }, pageManager);
        assertEquals("12 registerManifest", service.next());
        assertTrue(service.next().contains("engine: 'card'"));

        // Served by the platform, the page is created from its full package path, then shown.
        Page page = pageManager.getCurrPage();
        ResourceConfig.getInstance().init(context, "com.example.platform");
        try {
            thread.loadPage(page);
        } finally {
            ResourceConfig.getInstance().init(context, null);
        }
        assertEquals("2 createPage", service.next());
        thread.postChangeVisiblePage(page, true);
        assertEquals("changeVisiblePage(" + page.pageId + ", true);", service.next());
        assertEquals(3, page.getState());

        // One event goes alone; more go as one batch, whose listener is told once it is sent.
        JsThread.JsEventCallbackData tap = new JsThread.JsEventCallbackData(page.pageId, 1, "click", null, null);
        thread.postFireEvent(tap);
        assertEquals("6 fireEvent", service.next());
        final CountDownLatch sent = new CountDownLatch(1);
        thread.postFireEvent(page.pageId, Arrays.asList(tap, tap), sent::countDown);
        assertEquals("11 fireEvents", service.next());
        assertTrue(sent.await(5, SECONDS));

        // Shutdown hides and destroys the page and the app, then the thread ends and its listener
        // tells the service it is gone.
        thread.shutdown(0);
        HashSet<String> last = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            last.add(service.next());
        }
        assertEquals(new HashSet<>(Arrays.asList("changeVisiblePage(" + page.pageId + ", false);", "5 destroyPage",
                "3 destroyApplication", "shutDown")), last);
        assertTrue(destroyed.await(5, SECONDS));
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertTrue(service.listener.isClientJsThreadDied());
    }

    @Test
    public void envScriptQuotesAnAppNameWithAnApostrophe() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        V8Service service = new V8Service();
        CardJsThread thread = new CardJsThread(context, service);
        RootView rootView = new RootView(context) {
            @Override
            public CardInfo getCardInfo() {
                return null;
            }
        };
        rootView.mHapEngine = HapEngine.getInstance("host", "com.example.quote", "/Card");
        thread.attach(new Handler(Looper.getMainLooper()),
                AppInfo.parse("{\"package\":\"com.example.quote\",\"name\":\"Tom's Card\"}"), rootView,
                null, new PageManager(rootView, null));
        String env = service.next();
        while (!env.startsWith("var Env")) {
            env = service.next();
        }
        assertTrue(env, env.contains("appName: 'Tom\\'s Card',"));
        thread.shutdown(0);
        thread.join(5000);
    }
}
