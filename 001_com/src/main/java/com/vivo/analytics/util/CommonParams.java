/*
 * Builds and holds the device and app parameters sent with each report request. initCommonParams
 * fills the shared commonParams map once from the Context, system properties and device-id
 * helpers. It starts GaidThread to add a gaid entry in the background, and resolves oaid, vaid and
 * aaid, falling back to values cached through ConfigStore. buildRequestParams copies that map for
 * each request and overlays the per-app imei, appId and app_version_name. Callers that need gaid
 * present should call waitForGaid after initialization, because the background thread may still be
 * running when the first request is built.
 */
package com.vivo.analytics.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vivo.analytics.gaid.GaidCallable;
import com.vivo.analytics.identifier.IdentifierGenerator;
import com.vivo.analytics.selfdata.SelfDataReport;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public final class CommonParams {
    private static final String logTag = "CommonParams";
    private static final String oaidKey = "oaid";
    private static final String vaidKey = "vaid";
    private static final String aaidKey = "aaid";
    /**
     * Written by initCommonParams and later by GaidThread from another thread. ConcurrentHashMap
     * rejects null values, so a null passed to put here throws NullPointerException.
     */
    private static ConcurrentHashMap<String, String> commonParams = new ConcurrentHashMap<String, String>();

    public static boolean initialized;
    /**
     * Starts as DeviceIdProvider.DEFAULT_IMEI and is replaced by setImeiFromContext; getImei
     * returns it unless imei is forbidden.
     */
    private static String deviceImei = DeviceIdProvider.DEFAULT_IMEI;

    private static final Object lock = new Object();

    /**
     * Counted down once the gaid lookup finishes, whether or not it succeeded; waitForGaid waits on
     * it.
     */
    private static CountDownLatch gaidLatch = new CountDownLatch(1);

    /**
     * Returns the live shared map, not a copy, so any change a caller makes is seen by every later
     * buildRequestParams.
     */
    public static ConcurrentHashMap<String, String> getCommonParams() {
        return commonParams;
    }

    /**
     * Starts from a snapshot copy, so the per-app puts below never touch the shared map. These
     * three keys override same-named entries from initCommonParams; for example, the host's appId
     * is replaced by the appId argument. If the gaid lookup has not finished yet, the copy simply
     * lacks gaid.
     */
    public static Map<String, String> buildRequestParams(final String appId) {
        final Map<String, String> allParams = new HashMap<String, String>(commonParams);

        allParams.put("imei", getImei(appId));
        allParams.put("appId", appId);
        allParams.put("app_version_name", AppIdHelper.getAppVersionName(appId));

        return allParams;
    }

    public static void setImeiFromContext(Context context) {
        // A null context keeps the current value, which is DEFAULT_IMEI until a read has happened.
        if (context == null) {
            return;
        }
        deviceImei = DeviceIdProvider.readImei(context);
    }

    public static String getImei(String appId) {
        // On API 29 and above, the default is returned when the app's report config marks imei as
        // forbidden. Below API 29 the stored value is always returned.
        if (Build.VERSION.SDK_INT >= 29
                && ReportConfigManager.getInstance().getConfig(appId).isParamForbidden("imei")) {
            return DeviceIdProvider.DEFAULT_IMEI;
        }
        return deviceImei;
    }

    /**
     * Runs at most once: synchronized plus the isEmpty check make any later call return at once
     * after entries exist. A null context returns without filling anything, so a later call can
     * still initialize.
     */
    public static synchronized void initCommonParams(final Context ctx) {
        if (ctx == null) {
            return;
        }
        if (!commonParams.isEmpty()) {
            return;
        }
        setImeiFromContext(ctx);
        String model = DeviceModel.getModel();
        commonParams.put("model", model != null ? model: "UNKNOWN");
        commonParams.put("app_package", ctx.getPackageName());
        commonParams.put("app_version_code",AppInfo2.getVersionCode(ctx));
        commonParams.put("app_version_name", AppInfo2.getVersionName(ctx));
        // Screen size is recorded as width*height in pixels of the default display, e.g.
        // 1080*2340.
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        commonParams.put("pixel", dm.widthPixels + "*" + dm.heightPixels);
        commonParams.put("sdkversion", "1571");
        // Uptime in milliseconds, captured once at initialization and not refreshed per request.
        commonParams.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
        commonParams.put("appId", AppIdHelper.getAppId());
        commonParams.put("cm", DeviceModel.customModel != null ? DeviceModel.customModel : "null");
        commonParams.put("android_version", Build.VERSION.RELEASE + "");
        ExtraParams.addExtraParams(ctx, commonParams);
        String e = DeviceIdProvider.readDeviceId(ctx);
        // e is added only when the device-id read yields a non-empty string.
        if (!TextUtils.isEmpty(e)) {
            commonParams.put("e", e);
        }

        if (!TextUtils.isEmpty(SystemProps.productName)) {
            commonParams.put("product", SystemProps.productName);
        }
        if(!TextUtils.isEmpty(SystemProps.sysVersion)){
            commonParams.put("sysversion", SystemProps.sysVersion);
        }

        if (ReportConfig.sEnabled) {
            commonParams.put("debug", "true");
        }

        // The gaid lookup runs on its own thread in parallel with the identifier lookups below. It
        // writes into commonParams later and then counts down gaidLatch.
        GaidThread gaidThread = new GaidThread(ctx);
        gaidThread.start();
        IdentifierGenerator generator = new IdentifierGenerator();
        generator.init(ctx);
        // For each of oaid, vaid and aaid, a non-empty fresh value is cached in ConfigStore's
        // common params. An empty or null value falls back to the cached one, or to "" if none was
        // ever cached. So a device that returned an oaid on an earlier launch but none now still
        // sends the earlier oaid.
        if (generator.isSupported()) {
            String oaid = generator.getOAID();
            if (TextUtils.isEmpty(oaid)) {
                oaid = ConfigStore.getInstance(ctx).getCommonParam(oaidKey, "");
            } else {
                ConfigStore.getInstance(ctx).saveCommonParam(oaidKey, oaid);
            }
            commonParams.put(oaidKey,oaid);

            String vaid = generator.getVAID();
            if (TextUtils.isEmpty(vaid)) {
                vaid = ConfigStore.getInstance(ctx).getCommonParam(vaidKey, "");
            } else {
                ConfigStore.getInstance(ctx).saveCommonParam(vaidKey, vaid);
            }
            commonParams.put(vaidKey,vaid);

            String aaid = generator.getAAID();
            if (TextUtils.isEmpty(aaid)) {
                aaid = ConfigStore.getInstance(ctx).getCommonParam(aaidKey, "");
            } else {
                ConfigStore.getInstance(ctx).saveCommonParam(aaidKey, aaid);
            }
            commonParams.put(aaidKey,aaid);

            // Only ids still equal to "" after the fallback are reported, as one delayed self-data
            // event for the host app id. Nothing is recorded when all three resolved.
            Map<String,String> errorIds = new HashMap<String, String>();
            if ("".equals(oaid)) {
                errorIds.put(oaidKey,oaid);
            }
            if ("".equals(vaid)) {
                errorIds.put(vaidKey,vaid);
            }
            if ("".equals(aaid)) {
                errorIds.put(aaidKey,aaid);
            }
            if (errorIds.size() > 0) {
                SelfDataReport.getInstance().recordDelayedEvent(AppIdHelper.getAppId(), errorIds);
            }
            LogUtil.i(logTag,"oaid: " + oaid + ",vaid: " + vaid + ",aaid: " + aaid);
        }


        LogUtil.i(logTag, "initCommonParams: " + Build.VERSION.RELEASE + "");
    }

    /**
     * Bridges the blocking gaid lookup to gaidLatch: it runs GaidCallable in a FutureTask on a
     * separate named thread and waits up to 5 s for the result.
     */
    private static final class GaidThread extends Thread {
        private Context context;

        GaidThread(Context context) {
            this.context = context;
        }

        @Override
        public final void run() {
            super.run();
            final FutureTask<String> gafTask = new FutureTask<String>(new GaidCallable(context));
            Thread getGaidThread = new Thread(gafTask);
            getGaidThread.setName("vivo-data-gaid");
            getGaidThread.start();

            try {
                // On timeout or failure the catch runs, gaid stays unset and the latch is still
                // counted down, so waitForGaid callers do not wait their full 3 s.
                String gaid = gafTask.get(5, TimeUnit.SECONDS);
                LogUtil.i(logTag, "initConfig gaid: " + gaid);
                // Drops the Context reference once the lookup has returned.
                context = null;
                // An empty or null gaid leaves the gaid key absent rather than storing an empty
                // value.
                if (!TextUtils.isEmpty(gaid)) {
                    commonParams.put("gaid", gaid);
                }
                gaidLatch.countDown();
                LogUtil.i(logTag, "gaidThread run complete");
            } catch (Exception e) {
                LogUtil.i(logTag, "initConfig error: " + e.toString());
                gaidLatch.countDown();
            }
        }
    }

    /**
     * Blocks for up to 3 s until gaidLatch is counted down. The latch is one-shot and never reset,
     * so once the first lookup ends every call returns at once. If initCommonParams never ran,
     * nothing counts the latch down and each call waits the full 3 s. An interrupt is printed and
     * swallowed, and the caller proceeds without gaid.
     */
    public static void waitForGaid() {
        LogUtil.i(logTag, "checkIfGaidReady");
        try {
            gaidLatch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects only ids equal to "" (a null id does not match). It records one delayed self-data
     * event for the host app id when at least one is empty.
     */
    private static void reportEmptyIds(String oaid, String vaid, String aaid) {
        Map<String,String> errorIds = new HashMap<String, String>();
        if ("".equals(oaid)) {
            errorIds.put(oaidKey,oaid);
        }
        if ("".equals(vaid)) {
            errorIds.put(vaidKey,vaid);
        }
        if ("".equals(aaid)) {
            errorIds.put(aaidKey,aaid);
        }
        if (errorIds.size() > 0) {
            SelfDataReport.getInstance().recordDelayedEvent(AppIdHelper.getAppId(), errorIds);
        }
    }
}
