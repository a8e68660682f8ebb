/*
 * Public singleton facade that apps call to report analytics: most instance methods pass their
 * arguments straight to one method of a DataReportProxy, while debug logging, the app id and the
 * upload error listener are set through static helpers shared by the whole process. Event methods
 * come in pairs: one acts for the current app, and a BySDK variant passes an explicit uuid through
 * to the proxy's matching ForApp method. Single trace events are wrapped into one-element lists so
 * they go through the same list-based proxy calls. checkBasicConfiguration is a separate self-test
 * that throws ConfigCheckException at the first missing permission or manifest entry.
 */
package com.vivo.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.vivo.analytics.config.Config;
import com.vivo.analytics.dispatch.DataReportProxy;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.analytics.listener.UploadErrorListener;
import com.vivo.analytics.selfdata.SelfDataPrefs;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.util.AppIdHelper;
import com.vivo.analytics.util.AppInfo2;
import com.vivo.analytics.util.ConfigCheckException;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.ReportConfig;
import com.vivo.analytics.web.V5WebJSManager;
import com.vivo.analytics.web.WebJSManager;

import java.util.ArrayList;
import java.util.List;

@NoPorGuard
public final class VivoDataReport {
    private static final String TAG = "VivoDataReport";

    /**
     * Every forwarding method goes through this one proxy, which is created with the singleton and
     * never replaced.
     */
    private DataReportProxy mVivoDataReportProxy = new DataReportProxy();
    /**
     * Collects the settings passed to setIdentifiers and enableIdTransform.
     */
    private final Config.Builder mConfigBuilder = new Config.Builder();

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and the JVM's
     * class-initialization locking makes that creation happen once even with concurrent callers.
     */
    private static final class InstanceHolder {
        private static final VivoDataReport INSTANCE = new VivoDataReport();
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private VivoDataReport() {
    }

    public void init(Context context) {
        mVivoDataReportProxy.init(context);
        // Logging ends up on if the app is debuggable or setDebug(true) was called earlier. A
        // debuggable app forces it on here even after setDebug(false), but a later setDebug call
        // still overrides it.
        ReportConfig.sEnabled = AppInfo2.isDebuggable(context) || ReportConfig.sEnabled;
    }

    public void initBySDK(Context context, String appId, String appKey) {
        mVivoDataReportProxy.initWithParams(context, appId, appKey);
    }

    @Deprecated
    public void initialize() {
    }

    public static VivoDataReport getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Static and process-wide; it writes the same ReportConfig.sEnabled flag that init may later
     * force to true.
     */
    public static void setDebug(boolean enable) {
        ReportConfig.sEnabled = enable;
    }

    public void setIdentifiers(int identifiers) {
        mConfigBuilder.setIdentifiers(identifiers);
    }

    public void enableIdTransform(boolean transform) {
        mConfigBuilder.setIdTransformEnable(transform);
    }

    public void setResident(boolean willBeResident) {
        mVivoDataReportProxy.setUploadEnabled(willBeResident);
    }

    /**
     * 注册页内web
     */
    public void registerWebview(WebView webView) {
        LogUtil.i(TAG, "registerWebview() enter");
        // A new WebJSManager is created on each call and is not kept by this class; its setWebview
        // does the wiring.
        new WebJSManager().setWebview(webView);
    }

    public void registerV5Webview(com.vivo.v5.webkit.WebView webView) {
        LogUtil.i(TAG, "registerWebview() enter");
        new V5WebJSManager().setWebview(webView);
    }

    public void onSingleDelayEvent(SingleEvent event) {
        mVivoDataReportProxy.uploadSingleEvent(event);
    }

    public void onSingleDelayEventBySDK(String uuid, SingleEvent event) {
        mVivoDataReportProxy.uploadSingleEventForApp(uuid, event);
    }

    public void onSingleImmediateEvent(SingleEvent event) {
        mVivoDataReportProxy.saveSingleEvent(event);
    }

    public void onSingleImemediateEventBySDK(String uuid, SingleEvent event) {
        mVivoDataReportProxy.saveSingleEventForApp(uuid, event);
    }

    public void onMonitorDelayEvent(SingleEvent event) {
        mVivoDataReportProxy.deleteSingleEvent(event);
    }

    public void onMonitorDelayEventBySDK(String uuid, SingleEvent event) {
        mVivoDataReportProxy.deleteSingleEventForApp(uuid, event);
    }

    public void onMonitorImmediateEvent(SingleEvent event) {
        mVivoDataReportProxy.reportSingleEvent(event);
    }

    public void onMonitorImmediateEventBySDK(String uuid, SingleEvent event) {
        mVivoDataReportProxy.reportSingleEventForApp(uuid, event);
    }

    /**
     * Wraps the event in a one-element list and reuses the list overload, so single and batch
     * calls reach the same proxy method.
     */
    public void onTraceDelayEvent(TraceEvent trace) {
        List<TraceEvent> traces = new ArrayList<>(1);
        traces.add(trace);
        onTraceDelayEvent(traces);
    }

    public void onTraceDelayEventBySDK(String uuid, TraceEvent trace) {
        List<TraceEvent> traces = new ArrayList<>(1);
        traces.add(trace);
        onTraceDelayEventBySDK(uuid, traces);
    }

    public void onTraceDelayEvent(List<TraceEvent> traces) {
        mVivoDataReportProxy.uploadTraceEvents(traces);
    }

    public void onTraceDelayEventBySDK(String uuid, List<TraceEvent> traces) {
        mVivoDataReportProxy.uploadTraceEventsForApp(uuid, traces);
    }

    /**
     * Same wrapping as onTraceDelayEvent, but it ends in the proxy's saveTraceEvents.
     */
    public void onTraceImediateEvent(TraceEvent trace) {
        List<TraceEvent> traces = new ArrayList<>(1);
        traces.add(trace);
        onTraceImediateEvent(traces);
    }

    public void onTraceImediateEventBySDK(String uuid, TraceEvent trace) {
        List<TraceEvent> traces = new ArrayList<>(1);
        traces.add(trace);
        onTraceImediateEventBySDK(uuid, traces);
    }

    public void onTraceImediateEvent(List<TraceEvent> traces) {
        mVivoDataReportProxy.saveTraceEvents(traces);
    }

    public void onTraceImediateEventBySDK(String uuid, List<TraceEvent> traces) {
        mVivoDataReportProxy.saveTraceEventsForApp(uuid, traces);
    }

    public void setUserTag(String userTag) {
        mVivoDataReportProxy.flushAppEvents(userTag);
    }

    public void manualReport() {
        mVivoDataReportProxy.requestFlush();
    }

    public void manualReportBySDK(String uuid) {
        mVivoDataReportProxy.deleteAppEvents(uuid);
    }

    public void onExit() {
        mVivoDataReportProxy.requestCleanup();
    }

    public void setOnUploadErrorListener(UploadErrorListener listener) {
        // Static registration on DataReportProxy, so the listener is not tied to this instance's
        // proxy field.
        DataReportProxy.registerUploadErrorListener(listener);
    }

    public void getPierceParams(PierceParamsCallback callback) {
        mVivoDataReportProxy.registerPierceParamsCallback(callback);
    }

    public void getTraceId(TraceIdCallback callback) {
        mVivoDataReportProxy.registerTraceIdCallback(callback);
    }

    public void popTraceEvent(String traceId) {
        mVivoDataReportProxy.resetAppEvents(traceId);
    }

    public void cacheTraceEvent(String traceId, String traceEvent) {
        mVivoDataReportProxy.setAppConfig(traceId, traceEvent);
    }

    public void setWifiReport() {
        mVivoDataReportProxy.requestDiagnostics();
    }

    public void setWifiReport(String reportInfo) {
        // Unlike the no-argument overload, this goes to the static DataReportProxy.logInfo rather
        // than to the instance proxy.
        DataReportProxy.logInfo(reportInfo);
    }

    public void refreshImei() {
        mVivoDataReportProxy.flushCache();
    }

    public void testSelfUpload() {
        // Only zeroes the report time stored in the SelfDataPrefs singleton; nothing else is
        // triggered from here.
        SelfDataPrefs.getInstance().setReportTime(0L);
    }

    /**
     * Static, so the app id can be set through AppIdHelper before getInstance is ever called, or
     * without calling it.
     */
    public static void setAppId(String appId) {
        AppIdHelper.setAppId(appId);
    }

    /**
     * Checks run in a fixed order and the first failure throws, so the exception names only one
     * problem at a time; nothing is thrown when every check passes.
     */
    public void checkBasicConfiguration(Context context) throws ConfigCheckException {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        // Without both values no permission query can be made, so this case is reported as its own
        // configuration error.
        if (packageManager == null || packageName == null) {
            throw new ConfigCheckException(
                    "Can't check configuration when using a Context with null packageManager or packageName");
        }

        int result = packageManager.checkPermission(Manifest.permission.INTERNET, packageName);
        if (result != PackageManager.PERMISSION_GRANTED) {
            throw new ConfigCheckException("Package does not have permission "
                    + "android.permission.INTERNET");
        }

        // READ_PHONE_STATE counts as satisfied when the privileged variant is granted instead.
        // Only when both are denied does the check fail, with a message naming the ordinary
        // permission.
        result = packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, packageName);
        if (result != PackageManager.PERMISSION_GRANTED) {
            result = packageManager.checkPermission("android.permission.READ_PRIVILEGED_PHONE_STATE",
                    packageName);
            if (result != PackageManager.PERMISSION_GRANTED) {
                throw new ConfigCheckException("Package does not have permission "
                        + "android.permission.READ_PHONE_STATE");
            }
        }
        result = packageManager.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                packageName);
        if (result != PackageManager.PERMISSION_GRANTED) {
            throw new ConfigCheckException("Package does not have permission "
                    + "android.permission.ACCESS_NETWORK_STATE");
        }

        // A null meta-data bundle is treated like a missing key and gives a null appId.
        Bundle bundle = AppInfo2.getMetaData(context);
        String appId = bundle != null ? bundle.getString("com.vivo.analytics.AppId", null) : null;
        // TextUtils.isEmpty rejects both null and an empty value, so a blank entry fails too; the
        // manifest hint is logged before the throw.
        if (TextUtils.isEmpty(appId)) {
            LogUtil.i("ConfigurationChecker", "You can fix this by adding the following to your AndroidManifest.xml file:\n"
                    + "<meta-data\n"
                    + "            android:name=\"com.vivo.analytics.AppId\"\n"
                    + "            android:value=\"@string/appId\" />");
            throw new ConfigCheckException("Package does not have config com.vivo.analytics.AppId");
        }
    }
}
