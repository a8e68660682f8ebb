/*
 * Collects runtime and card statistics and sends them down two paths. App, page, permission and
 * feature events go to a StatisticsProvider that the constructor looks up once under the name
 * "statistics"; each of those methods returns early when that provider is null. Card events are
 * built into a flat string map, serialized with fastjson, wrapped in a Hybrid Request and sent on
 * the IO executor. Start/end pairs share mStates, guarded by mStateLock: a start call stores an
 * Object[] with a timestamp under a fixed STATE_* key, and the matching end call removes it,
 * checks that it belongs to the same package and page, and reports the elapsed milliseconds. Each
 * kind has only one pending slot, so a second start before its end replaces the first.
 */
package org.brivirel.vcard.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.vivo.hybrid.common.HybridPerformance;
import com.vivo.hybrid.common.HybridPerformanceManager;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.statistics.Source;
import org.brivirel.statistics.StatisticsProvider;
import org.brivirel.vcard.common.executors.Executors;
import org.brivirel.common.utils.PackageUtils;
import org.brivirel.common.utils.StatisticsUtils;
import org.brivirel.vcard.model.CardInfo;
import org.brivirel.vcard.runtime.CardConfig;
import org.brivirel.vcard.runtime.CardProviderManager;
import org.brivirel.vcard.runtime.HapEngine;
import org.brivirel.vcard.runtime.RuntimeApplicationDelegate;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;

public class RuntimeStatisticsManager {
    public static String CONFIG_TYPE_SDK_CONTROL = "1";
    public static String CONFIG_TYPE_PREDOWNLOAD = "0";

    /**
     * Values for the err_type entry of card exception reports; only TYPE_BIND_ILLEGAL and
     * TYPE_CARD_REFRESH are referenced inside this class.
     */
    public static final String TYPE_CARD_REQUEST_COUNT = "9";
    public static final String TYPE_JS_EXCEPTION = "11";
    public static final String TYPE_CARD_TRAFFIC = "8";
    public static final String TYPE_BIND_ILLEGAL = "7";
    public static final String TYPE_CARD_REFRESH = "6";
    public static final String TYPE_DATA_TOO_LARGE = "2";
    public static final String TYPE_IMAGE_LOAD_FAILED = "1";
    public static final String TYPE_INIT_FAIL = "4";

    public static final String REQUEST_EXCEPTION = "10";
    private static final String TAG = "RuntimeStatistics";

    /**
     * Category argument passed to the provider's record calls, grouping the key that follows it.
     */
    public static final String CATEGORY_APP = "app";
    private static final String CATEGORY_PAGE_VIEW = "pageView";
    private static final String CATEGORY_PAGE_LOAD = "pageLoad";
    private static final String CATEGORY_PAGE_RENDER = "pageRender";
    private static final String CATEGORY_PAGE_ERROR = "pageError";
    private static final String CATEGORY_FEATURE_INVOKE = "featureInvoke";
    private static final String CATEGORY_PERMISSION = "permission";
    private static final String CATEGORY_EXTERNAL_CALL = "externalCall";

    /**
     * Keys into mStates; each key names exactly one pending start record, so starts of the same
     * kind overwrite each other.
     */
    private static final String STATE_APP_LOAD = "appLoad";
    private static final String STATE_PAGE_VIEW = "pageView";
    private static final String STATE_PAGE_LOAD = "pageLoad";
    private static final String STATE_PAGE_RENDER = "pageRender";

    /**
     * Keys of the string maps attached to provider events and card events.
     */
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_SOURCE = "source";
    public static final String PARAM_SOURCE_JSON = "sourceJson";
    public static final String PARAM_CARD_HOST = "card_host";
    public static final String PARAM_HOST_VERSION = "host_version";
    public static final String PARAM_CARD_HAP = "app_package";
    public static final String PARAM_CARD_NAME = "card_name";
    public static final String PARAM_CARD_VERSION = "card_version";
    public static final String PARAM_CARD_DOWNLOAD_URL = "card_url";
    public static final String PARAM_CARD_PATH = "card_path";
    public static final String PARAM_CRASH_DESC = "crashDesc";
    public static final String PARAM_VISIT_DURATION = "visit_duration";
    public static final String PARAM_INSTALL_RESULT = "result_code";
    /**
     * Name of the Hybrid request and its four parameters, filled in by recordCardEvent.
     */
    private static final String PARAM_REQUEST_KEY = "cardStatistics";
    private static final String PARAM_EVENT_TYPE = "eventType";
    private static final String PARAM_REPORT_EVENT_ID = "reportEventId";
    private static final String PARAM_STATIC_MAP = "statisMap";
    private static final String PARAM_CARD_FULL_PKG = "cardFullPkg";
    public static final String PARAM_GESTURE_TYPE = "gesture_type";
    public static final String PARAM_CARD_CREATE_RESULT = "create_result";
    public static final String PARAM_CARD_CREATE_FAILURE_TYPE = "failure_type";
    public static final String PARAM_CARD_CREATE_TYPE = "create_type";
    /**
     * Values of create_result in recordCardCreateFinish: "2" when no failure type is given, "1"
     * otherwise.
     */
    private static final String VALUE_FAIL = "1";
    private static final String VALUE_SUCCESS = "2";

    /**
     * Keys copied from the performance record in recordCardLoadTime, plus err_type for exception
     * reports.
     */
    public static final String KEY_ERR_TYPE = "err_type";
    public static final String KEY_CARD_LAUNCH_END_TIME = "launchEndTime";
    public static final String KEY_CARD_CREATE_PAGE_END_TIME = "createPageEndTime";
    public static final String KEY_CARD_RENDER_TIME = "renderTime";
    /**
     * Field names read from the card JSON string in recordCardCreate and recordCardCreateFinish.
     */
    private static final String KEY_RPK_NAME = "rpkName";
    private static final String KEY_CARD_NAME = "cardName";
    private static final String KEY_CARD_URL = "cardUrl";
    private static final String KEY_RPK_CARD_PATH = "rpkCardPath";
    private static final String KEY_VERSION_CODE = "versionCode";
    public static final String KEY_CARD_LAUNCH_START_TIME = "launchStartTime";
    public static final String KEY_CARD_CREATE_PAGE_START_TIME = "createPageStartTime";

    private static final String PARAM_PAGE_PATH = "pagePath";
    private static final String PARAM_USE_HISTORY = "useHistory";
    private static final String PARAM_INPUT_LENGTH = "inputLength";
    private static final String PARAM_PHONE_COUNT = "phoneCount";
    private static final String PARAM_CLICK_COUNT = "clickCount";
    private static final String PARAM_DELETE_COUNT = "deleteCount";
    private static final String PARAM_ACCEPT = "accept";
    private static final String PARAM_FORBIDDEN = "forbidden";
    private static final String PARAM_ACTION = "action";
    private static final String PARAM_HOST = "host";
    private static final String PARAM_PLATFORM = "platform";
    private static final String PARAM_RESOURCE = "resource";
    private static final String PARAM_CALLING_PACKAGE = "callingPackage";
    private static final String PARAM_COMPONENT = "component";
    private static final String PARAM_URI = "uri";
    private static final String PARAM_REFERER = "referer";
    private static final String PARAM_TIME_START = "startTime";
    private static final String PARAM_TIME_END = "endTime";

    private static final String PARAM_STACK_TRACE = "stackTrace";

    /**
     * Phone-prompt slots in mStates: one start record plus two growing arrays of clicked and
     * deleted entries.
     */
    private static final String STATE_PHONE_PROMPT_START = "phonePromptStart";
    private static final String STATE_PHONE_PROMPT_CLICK = "phonePromptClick";
    private static final String STATE_PHONE_PROMPT_DELETE = "phonePromptDelete";

    /**
     * Event keys passed to the provider after a category, such as app/show or app/load.
     */
    public static final String KEY_APP_SHOW = "show";
    private static final String KEY_APP_DISK_USAGE = "diskUsage";
    public static final String KEY_APP_ROUTER = "router";
    public static final String KEY_APP_LOAD = "load";
    private static final String KEY_PHONE_PROMPT = "phonePrompt";
    private static final String KEY_PAGE_JS_HIT = "pageJsHit";
    private static final String KEY_RESOURCE_NOT_FOUND = "resourceNotFound";
    private static final String KEY_CALL = "call";

    /**
     * Render type stored with a render start and reported as the type entry.
     */
    private static final String TYPE_CREATE = "create";
    private static final String TYPE_RECREATE = "recreate";
    private static final String TYPE_CACHE = "cache";

    /**
     * create_type values; TYPE_CREATE_FROM_CLIENT is the default used by the three-argument
     * recordCardCreate.
     */
    private static final String TYPE_CREATE_FROM_CLIENT = "1";
    public static final String TYPE_CREATE_FROM_HYBRID = "2";
    public static final String TYPE_CREATE_FROM_V8SERVICE_RECONNECT = "3";

    /**
     * Compared with the runtime.debug system property; FALSE is the default when the property is
     * unset, so reporting stays on unless it is exactly "true".
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    private static final String VALUE_EMPTY_STRING = "";

    //事件上报的eventId
    public static final String EVENT_CARD_LOAD_TIME = "012|000|02|022";
    /**
     * Event ids forwarded unchanged as reportEventId by recordCardEvent; each report method pairs
     * its id with a fixed eventType number.
     */
    public static final String EVENT_CARD_EXCEPTION = "012|000|26|022";
    public static final String EVENT_CARD_EXPOSURE = "014|000|02|022";
    public static final String EVENT_CARD_ROUTER = "014|000|01|022";
    public static final String EVENT_CARD_INSTALL = "00010|022";
    public static final String EVENT_CARD_CLICK = "00084|022";
    public static final String EVENT_CARD_USE_DURATION = "014|000|97|022";
    public static final String EVENT_CARD_CREATE = "00098|022";
    public static final String EVENT_CARD_CREATE_FINISH = "00099|022";
    public static final String EVENT_CARD_CONFIG_LAUNCH = "00009|022";
    /**
     * Values for the gesture_type argument of recordCardClick; these are not referenced inside
     * this class.
     */
    public static final String CYCLE_CRASH = "5";
    public static final String GESTURE_TYPE_CLICK = "0";
    public static final String GESTURE_TYPE_FLING = "1";
    public static final String GESTURE_TYPE_STRETCH = "2";
    public static final String GESTURE_TYPE_FOLD = "3";
    public static final String GESTURE_TYPE_LONG_PRESS = "4";
    public static final String TYPE_EXCEPTION = "3";

    private static final Handler sMainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending start records keyed by STATE_* strings, each value an Object[] whose layout depends
     * on the kind; all puts and removes of start/end pairs happen under mStateLock.
     */
    private Map<Object, Object> mStates = new HashMap<>();
    private Object mStateLock = new Object();

    /**
     * Resolved once in the constructor; when it is null every provider-backed method returns at
     * once, while the card-event methods still report through Hybrid.
     */
    private StatisticsProvider mProvider;

    /**
     * Private so the only instance is the one created by Holder.
     */
    private RuntimeStatisticsManager() {
        mProvider =
                (StatisticsProvider)
                        CardProviderManager.getDefault().getProvider("statistics");
    }

    /**
     * The instance is built the first time Holder is touched; JVM class initialization makes that
     * creation happen exactly once even with concurrent callers.
     */
    public static RuntimeStatisticsManager getDefault() {
        return RuntimeStatisticsManager.Holder.INSTANCE;
    }

    /**
     * App信息加载的统计
     */
    public void recordAppLoadStart(String pkg) {
        if (mProvider == null) {
            return;
        }
        // Layout is [pkg, start millis]; storing it replaces any app-load start still pending.
        Object[] data = new Object[2];
        data[0] = pkg;
        data[1] = System.currentTimeMillis();
        synchronized (mStateLock) {
            mStates.put(STATE_APP_LOAD, data);
        }
    }

    /**
     * Pairs with recordAppLoadStart; the end time is taken before the lock so time spent waiting
     * for the lock is not added to the duration.
     */
    public void recordAppLoadEnd(String pkg) {
        if (mProvider == null) {
            return;
        }
        long loadEnd = System.currentTimeMillis();
        Object[] data;

        synchronized (mStateLock) {
            // Removing, not reading, means each start is consumed by one end call; a second end
            // call finds null and logs a mismatch.
            data = (Object[]) mStates.remove(STATE_APP_LOAD);
        }
        if (data == null) {
            Log.e(TAG, "Mismatch app load record, data is null");
            return;
        }
        String dataPkg = (String) data[0];
        // The record is already removed, so on a package mismatch the start is lost and must be
        // recorded again.
        if (!pkg.equals(dataPkg)) {
            Log.e(TAG, "Mismatch app load record, dataPkg=" + dataPkg + ", pkg=" + pkg);
            return;
        }

        long loadStart = (Long) data[1];
        long duration = loadEnd - loadStart;
        // A negative duration happens if the wall clock is set back between the calls; for example
        // start 1000 and end 990 give -10 and nothing is reported.
        if (duration < 0) {
            Log.e(TAG, "Mismatch app load record, loadStart=" + loadStart + ", loadEnd=" + loadEnd);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_TIME_START, String.valueOf(loadStart));
        map.put(PARAM_TIME_END, String.valueOf(loadEnd));
        // For start 1000 and end 1450 this reports 450 under app/load with startTime "1000" and
        // endTime "1450".
        mProvider.recordCalculateEvent(pkg, CATEGORY_APP, KEY_APP_LOAD, duration, map);
    }

    /**
     * App磁盘占用的统计
     */
    public void recordAppDiskUsage(HapEngine hapEngine, String pkg) {
        if (mProvider == null) {
            return;
        }
        // Disk usage is measured on the IO executor so the file-size walk does not run on the
        // caller's thread.
        Executors.io().execute(new DiskUsageTask(hapEngine, pkg));
    }

    private void doRecordAppDiskUsage(String pkg, long diskUsage) {
        if (mProvider == null) {
            return;
        }
        mProvider.recordCalculateEvent(pkg, CATEGORY_APP, KEY_APP_DISK_USAGE, diskUsage);
    }

    /**
     * Holds the engine and package until the executor runs it; reports through the singleton,
     * which re-checks the provider.
     */
    private static class DiskUsageTask implements Runnable {
        private String pkg;
        private HapEngine hapEngine;

        public DiskUsageTask(HapEngine hapEngine, String pkg) {
            this.pkg = pkg;
            this.hapEngine = hapEngine;
        }

        @Override
        public void run() {
            long diskUsage = getDiskUsage();
            getDefault().doRecordAppDiskUsage(pkg, diskUsage);
        }

        private long getDiskUsage() {
            // Total is the application context's disk usage plus the size reported by the engine's
            // resource manager for its context.
            return hapEngine.getApplicationContext().getDiskUsage()
                    + hapEngine.getResourceManager().size(hapEngine.getContext());
        }
    }

    /**
     * App打开的统计
     */
    public void recordAppShow(String pkg) {
        if (mProvider == null) {
            return;
        }
        // Counts one show event; no extra parameters are attached.
        mProvider.recordCountEvent(pkg, CATEGORY_APP, KEY_APP_SHOW);
    }

    /**
     * 应用程序路由跳转的统计
     */
    public void recordAppRouter(String pkg, String uri) {
        if (mProvider == null) {
            return;
        }
        // The target uri is the only extra entry of the router count event.
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_URI, uri);
        mProvider.recordCountEvent(pkg, CATEGORY_APP, KEY_APP_ROUTER, map);
    }

    /**
     * 页面访问的统计
     */
    public void recordPageViewStart(String pkg, String pageName, String referer) {
        if (mProvider == null) {
            return;
        }
        // Layout is [pkg, pageName, referer, start millis]; the referer is carried to the end call
        // so it can be reported with the duration.
        Object[] data = new Object[4];
        data[0] = pkg;
        data[1] = pageName;
        data[2] = referer;
        data[3] = System.currentTimeMillis();
        synchronized (mStateLock) {
            mStates.put(STATE_PAGE_VIEW, data);
        }
    }

    /**
     * Both package and page name must equal the stored record, otherwise the record is dropped and
     * a mismatch is logged.
     */
    public void recordPageViewEnd(String pkg, String pageName) {
        if (mProvider == null) {
            return;
        }
        long viewEnd = System.currentTimeMillis();
        Object[] data;
        synchronized (mStateLock) {
            data = (Object[]) mStates.remove(STATE_PAGE_VIEW);
        }
        if (data == null) {
            Log.e(TAG, "Mismatch page view record, data is null");
            return;
        }

        String dataPkg = (String) data[0];
        String dataPageName = (String) data[1];
        if (!pkg.equals(dataPkg) || !pageName.equals(dataPageName)) {
            Log.e(
                    TAG,
                    "Mismatch page view record, dataPkg="
                            + dataPkg
                            + ", dataPageName="
                            + dataPageName
                            + ", pkg="
                            + pkg
                            + ", mPageName="
                            + pageName);
            return;
        }

        String referer = (String) data[2];
        long viewStart = (Long) data[3];
        // For start 5000 and end 7500 this reports 2500 under pageView with the page name as key,
        // plus referer, startTime and endTime.
        long duration = viewEnd - viewStart;
        if (duration < 0) {
            Log.e(TAG, "Mismatch page view record, viewStart=" + viewStart + ", viewEnd=" + viewEnd);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put(PARAM_REFERER, referer);
        map.put(PARAM_TIME_START, String.valueOf(viewStart));
        map.put(PARAM_TIME_END, String.valueOf(viewEnd));
        mProvider.recordCalculateEvent(pkg, CATEGORY_PAGE_VIEW, pageName, duration, map);
    }

    public void recordPageLoadStart(String pkg, String pageName) {
        if (mProvider == null) {
            return;
        }
        // Layout is [pkg, pageName, start millis]; one pending page load at a time.
        Object[] data = new Object[3];
        data[0] = pkg;
        data[1] = pageName;
        data[2] = System.currentTimeMillis();
        synchronized (mStateLock) {
            mStates.put(STATE_PAGE_LOAD, data);
        }
    }

    /**
     * Same matching rules as recordPageViewEnd, reported under the pageLoad category with the page
     * name as key.
     */
    public void recordPageLoadEnd(String pkg, String pageName) {
        if (mProvider == null) {
            return;
        }
        long loadEnd = System.currentTimeMillis();
        Object[] data;
        synchronized (mStateLock) {
            data = (Object[]) mStates.remove(STATE_PAGE_LOAD);
        }
        if (data == null) {
            Log.e(TAG, "Mismatch page load record, data is null");
            return;
        }

        String dataPkg = (String) data[0];
        String dataPageName = (String) data[1];
        if (!pkg.equals(dataPkg) || !pageName.equals(dataPageName)) {
            Log.e(
                    TAG,
                    "Mismatch page load record, dataPkg="
                            + dataPkg
                            + ", dataPageName="
                            + dataPageName
                            + ", pkg="
                            + pkg
                            + ", mPageName="
                            + pageName);
            return;
        }

        long loadStart = (Long) data[2];
        long duration = loadEnd - loadStart;
        if (duration < 0) {
            Log.e(TAG, "Mismatch page load record, loadStart=" + loadStart + ", loadEnd=" + loadEnd);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put(PARAM_TIME_START, String.valueOf(loadStart));
        map.put(PARAM_TIME_END, String.valueOf(loadEnd));
        mProvider.recordCalculateEvent(pkg, CATEGORY_PAGE_LOAD, pageName, duration, map);
    }

    /**
     * The three public render-start methods differ only in the type tag stored with the record:
     * create, recreate or cache.
     */
    public void recordPageCreateRenderStart(String pkg, String pageName) {
        recordPageRenderStart(pkg, pageName, TYPE_CREATE);
    }

    public void recordPageRecreateRenderStart(String pkg, String pageName) {
        recordPageRenderStart(pkg, pageName, TYPE_RECREATE);
    }

    public void recordPageCacheRenderStart(String pkg, String pageName) {
        recordPageRenderStart(pkg, pageName, TYPE_CACHE);
    }

    private void recordPageRenderStart(String pkg, String pageName, String type) {
        if (mProvider == null) {
            return;
        }
        // Layout is [pkg, pageName, type, start millis]; the type is read back at the end and sent
        // as the type entry.
        Object[] data = new Object[4];
        data[0] = pkg;
        data[1] = pageName;
        data[2] = type;
        data[3] = System.currentTimeMillis();
        synchronized (mStateLock) {
            mStates.put(STATE_PAGE_RENDER, data);
        }
    }

    public void recordPageRenderEnd(String pkg, String pageName) {
        if (mProvider == null) {
            return;
        }

        long loadEnd = System.currentTimeMillis();
        Object[] data;
        synchronized (mStateLock) {
            data = (Object[]) mStates.remove(STATE_PAGE_RENDER);
        }
        // Unlike the other end methods, a missing render start returns silently without logging.
        if (data == null) {
            return;
        }

        String dataPkg = (String) data[0];
        String dataPageName = (String) data[1];
        if (!pkg.equals(dataPkg) || !pageName.equals(dataPageName)) {
            Log.e(
                    TAG,
                    "Mismatch page render record, dataPkg="
                            + dataPkg
                            + ", dataPageName="
                            + dataPageName
                            + ", pkg="
                            + pkg
                            + ", mPageName="
                            + pageName);
            return;
        }

        String type = (String) data[2];
        long loadStart = (Long) data[3];
        long duration = loadEnd - loadStart;
        if (duration < 0) {
            Log.e(
                    TAG,
                    "Mismatch page render record, loadStart=" + loadStart + ", loadEnd=" + loadEnd);
            return;
        }
        // For a cache render from 200 to 260 the report is 60 under pageRender with type "cache".
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_TYPE, type);
        map.put(PARAM_TIME_START, String.valueOf(loadStart));
        map.put(PARAM_TIME_END, String.valueOf(loadEnd));
        mProvider.recordCalculateEvent(pkg, CATEGORY_PAGE_RENDER, pageName, duration, map);
    }

    /**
     * 页面错误的统计
     */
    public void recordPageError(String pkg, String pageName, Exception e) {
        // Page errors are not reported while runtime.debug is "true"; this check comes before the
        // provider check.
        if (TRUE.equals(System.getProperty("runtime.debug", FALSE))) {
            return;
        }
        if (mProvider == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The message may be null, in which case crashDesc is stored with a null value.
        map.put(PARAM_CRASH_DESC, e.getMessage());
        map.put(PARAM_STACK_TRACE, StatisticsUtils.getStackTrace(e));
        mProvider.recordCountEvent(pkg, CATEGORY_PAGE_ERROR, pageName, map);
    }

    /**
     * API“方法调用”次数的统计
     */
    public void recordFeatureInvoke(String pkg, String featureName, String action) {
        if (mProvider == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_ACTION, action);
        mProvider.recordCountEvent(pkg, CATEGORY_FEATURE_INVOKE, featureName, map);
    }

    /**
     * 用户操作系统权限提示框的次数统计。
     */
    public void recordPermissionPrompt(
            String pkg, String permissionName, boolean accept, boolean forbidden) {
        if (mProvider == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_ACCEPT, String.valueOf(accept));
        map.put(PARAM_FORBIDDEN, String.valueOf(forbidden));
        mProvider.recordCountEvent(pkg, CATEGORY_PERMISSION, permissionName, map);
    }

    /**
     * 页面JS中缓存命中的统计
     */
    public void recordPageJsHit(String pkg, String pagePath, boolean isHit) {
        if (mProvider == null) {
            return;
        }
        // A cache hit is recorded as the value 1 and a miss as 0 under pageLoad/pageJsHit, with
        // the page path attached.
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_PAGE_PATH, pagePath);
        mProvider.recordCalculateEvent(pkg, CATEGORY_PAGE_LOAD, KEY_PAGE_JS_HIT, isHit ? 1L : 0L, map);
    }

    /**
     * 电话输入提示框使用的统计
     */
    public void recordPhonePromptStart(int phoneCount) {
        if (mProvider == null) {
            return;
        }
        // Layout is [start millis, phoneCount]; the click and delete slots are cleared so their
        // counts cover only this prompt.
        Object[] data = {System.currentTimeMillis(), phoneCount};
        synchronized (mStateLock) {
            mStates.remove(STATE_PHONE_PROMPT_START);
            mStates.remove(STATE_PHONE_PROMPT_CLICK);
            mStates.remove(STATE_PHONE_PROMPT_DELETE);
            mStates.put(STATE_PHONE_PROMPT_START, data);
        }
    }

    public void recordPhonePromptClick(String content) {
        if (mProvider == null) {
            return;
        }
        // Builds a new array one longer than before with the newest entry first; after clicks "a"
        // then "b" the slot holds ["b", "a"], so its length is the click count.
        Object data = mStates.get(STATE_PHONE_PROMPT_CLICK);
        Object[] oldObj = data != null ? (Object[]) data : null;
        Object[] newObj = new Object[oldObj != null ? oldObj.length + 1 : 1];
        newObj[0] = content;
        if (oldObj != null) {
            System.arraycopy(oldObj, 0, newObj, 1, oldObj.length);
        }
        synchronized (mStateLock) {
            mStates.put(STATE_PHONE_PROMPT_CLICK, newObj);
        }
    }

    public void recordPhonePromptDelete(String content) {
        if (mProvider == null) {
            return;
        }
        // Same prepend-and-grow scheme as clicks, so the array length is the number of deletions
        // since the prompt started.
        Object data = mStates.get(STATE_PHONE_PROMPT_DELETE);
        Object[] oldObj = data != null ? (Object[]) data : null;
        Object[] newObj = new Object[oldObj != null ? oldObj.length + 1 : 1];
        newObj[0] = content;
        if (oldObj != null) {
            System.arraycopy(oldObj, 0, newObj, 1, oldObj.length);
        }
        synchronized (mStateLock) {
            mStates.put(STATE_PHONE_PROMPT_DELETE, newObj);
        }
    }

    /**
     * Consumes the start, click and delete slots together; without a start record nothing is
     * reported, though the click and delete slots are still cleared.
     */
    public void recordPhonePromptEnd(String content) {
        if (mProvider == null) {
            return;
        }

        long completeTime = System.currentTimeMillis();
        Object[] startData;
        Object[] clickData;
        Object[] deleteData;
        synchronized (mStateLock) {
            startData = (Object[]) mStates.remove(STATE_PHONE_PROMPT_START);
            clickData = (Object[]) mStates.remove(STATE_PHONE_PROMPT_CLICK);
            deleteData = (Object[]) mStates.remove(STATE_PHONE_PROMPT_DELETE);
        }
        if (startData == null) {
            Log.e(TAG, "Mismatch phone prompt start record");
            return;
        }

        long startTime = (Long) startData[0];
        int phoneCount = (Integer) startData[1];
        // Counts come from the array lengths; a missing slot means zero, e.g. two clicks and no
        // deletes give clickCount "2" and deleteCount "0".
        int clickCount = clickData != null ? clickData.length : 0;
        int deleteCount = deleteData != null ? deleteData.length : 0;
        boolean useHistory = false;
        // useHistory becomes true when the final content equals any clicked entry, meaning the
        // result came from a prompt suggestion.
        if (clickData != null) {
            for (Object data : clickData) {
                if (content.equals(data)) {
                    useHistory = true;
                    break;
                }
            }
        }
        // Unlike the other end methods, no negative-duration check is made here.
        long duration = completeTime - startTime;
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_PHONE_COUNT, String.valueOf(phoneCount));
        map.put(PARAM_CLICK_COUNT, String.valueOf(clickCount));
        map.put(PARAM_DELETE_COUNT, String.valueOf(deleteCount));
        map.put(PARAM_USE_HISTORY, String.valueOf(useHistory));
        // inputLength is the character count of the final content, so content must be non-null.
        map.put(PARAM_INPUT_LENGTH, String.valueOf(content.length()));
        // The package comes from the runtime.app system property rather than a parameter, and is
        // null when the property is unset.
        String pkg = System.getProperty("runtime.app");
        mProvider.recordCalculateEvent(pkg, CATEGORY_APP, KEY_PHONE_PROMPT, duration, map);
    }

    /**
     * 资源未找到的统计。
     */
    public void recordResourceNotFound(
            String host, String platform, String resource, Throwable t) {
        if (mProvider == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put(PARAM_HOST, host);
        map.put(PARAM_PLATFORM, platform);
        map.put(PARAM_RESOURCE, resource);
        map.put(PARAM_STACK_TRACE, StatisticsUtils.getStackTrace(t));
        map.put(PARAM_CRASH_DESC, t.getMessage());
        // Reported with a null package because the event is tied to a host and platform, not an
        // app.
        mProvider.recordCountEvent(null, CATEGORY_APP, KEY_RESOURCE_NOT_FOUND, map);
    }

    /**
     * 卡片被其它应用拉起的次数统计
     */
    public void recordExternalCall(
            Context context, String callingPackage, Source source, Class cls) {
        if (context == null || mProvider == null) {
            return;
        }
        // The card's own package is used to tell self-calls from calls by other apps.
        String pkg = context.getPackageName();
        // When no caller is known, or the caller is this package itself, the source's package name
        // is used instead if a source exists.
        if (TextUtils.isEmpty(callingPackage) || pkg.equals(callingPackage)) {
            callingPackage = source != null ? source.getPackageName() : callingPackage;
        }
        // A Source is created from the calling package so the source entry can always be
        // serialized.
        if (source == null) {
            source = new Source();
            source.setPackageName(callingPackage);
        }

        // Reported only for a non-empty caller that differs from this package; e.g. own "a.b",
        // caller "a.b" and source "c.d" reports callingPackage "c.d".
        if (!TextUtils.isEmpty(callingPackage) && !pkg.equals(callingPackage)) {
            Map<String, String> map = new HashMap<>();
            map.put(PARAM_CALLING_PACKAGE, callingPackage);
            map.put(PARAM_SOURCE, source.toJson().toString());
            // The component entry is the class name of cls, so cls must be non-null.
            map.put(PARAM_COMPONENT, cls.getName());
            mProvider.recordCountEvent(null, CATEGORY_EXTERNAL_CALL, KEY_CALL, map);
        }
    }

    public void recordExternalCall(Context context, String callingPackage, Class cls) {
        recordExternalCall(context, callingPackage, null, cls);
    }

    public void recordExternalCall(Context context, int uid, Class cls) {
        recordExternalCall(context, uid, null, cls);
    }

    public void recordExternalCall(Context context, int uid, Source source, Class cls) {
        // Starts empty so that, if the uid has no packages, the other overload falls back to the
        // source's package.
        String callingPackage = "";
        PackageManager pm = context.getPackageManager();
        String[] packages = pm.getPackagesForUid(uid);
        if (packages != null && packages.length > 0) {
            // A uid can map to several packages; only the first one returned is used as the
            // caller.
            callingPackage = packages[0];
        }
        recordExternalCall(context, callingPackage, source, cls);
    }

    public void recordCardError(CardInfo cardInfo, String errType, Exception e) {
        // Nothing is reported for a null card or while runtime.debug is "true"; the skip is only
        // logged at debug level.
        if (TRUE.equals(System.getProperty("runtime.debug", FALSE)) || cardInfo == null) {
            LogUtils.d(TAG, "not upload crash cardInfo :" + cardInfo);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_CARD_PATH, cardInfo.getPath());
        map.put(PARAM_CARD_NAME, cardInfo.getTitle());
        map.put(PARAM_CARD_VERSION, String.valueOf(cardInfo.getVersionCode()));
        map.put(PARAM_CARD_HOST, cardInfo.getHost());
        // Appending the empty string turns the numeric host version into text.
        map.put(PARAM_HOST_VERSION, cardInfo.getHostVersionCode() + VALUE_EMPTY_STRING);
        // The exception is optional; without it only card, host and err_type entries are sent.
        if (e != null) {
            map.put(PARAM_CRASH_DESC, e.getMessage());
            map.put(PARAM_STACK_TRACE, StatisticsUtils.getStackTrace(e));
        }
        map.put(KEY_ERR_TYPE, errType);
        Source source = cardInfo.getSource();
        if (source != null) {
            map.put(PARAM_SOURCE_JSON, source.toJson().toString());
        }
        // Exception events are sent with an empty package, the exception event id and event type
        // 5.
        recordCardEvent(VALUE_EMPTY_STRING, EVENT_CARD_EXCEPTION, 5, map);
    }

    /**
     * Engine-level errors carry only err_type and, if given, the exception's message and stack
     * trace.
     */
    public void recordCardEngineError(String type, Exception e) {
        if (TRUE.equals(System.getProperty("runtime.debug", FALSE))) {
            LogUtils.d(TAG, "not upload recordCardEngineError :" + type);
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (e != null) {
            map.put(PARAM_CRASH_DESC, e.getMessage());
            map.put(PARAM_STACK_TRACE, StatisticsUtils.getStackTrace(e));
        }
        map.put(KEY_ERR_TYPE, type);
        recordCardEvent(VALUE_EMPTY_STRING, EVENT_CARD_EXCEPTION, 5, map);
    }

    public void recordBindError(String host) {
        if (TRUE.equals(System.getProperty("runtime.debug", FALSE))) {
            LogUtils.d(TAG, "not upload recordBindError");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The host's installed version code is looked up through the application context held by
        // RuntimeApplicationDelegate.
        Context context = RuntimeApplicationDelegate.getInstance().getContext();
        map.put(PARAM_HOST_VERSION, Integer.toString(getPackageVersion(context, host)));
        map.put(PARAM_CARD_HOST, host);
        map.put(KEY_ERR_TYPE, TYPE_BIND_ILLEGAL);
        recordCardEvent(VALUE_EMPTY_STRING, EVENT_CARD_EXCEPTION, 5, map);
    }

    private int getPackageVersion(Context context, String host) {
        // The host id is mapped through CardConfig.HOST_ID_AND_NAME to a package name before
        // looking it up; an unknown host or missing package gives version 0.
        PackageInfo info =
                PackageUtils.getPackageInfo(context, CardConfig.HOST_ID_AND_NAME.get(host), 0);
        if (info != null) {
            return info.versionCode;
        }
        return 0;
    }

    public void recordCardRefreshError() {
        if (TRUE.equals(System.getProperty("runtime.debug", FALSE))) {
            LogUtils.d(TAG, "not upload recordCardRefreshError");
            return;
        }
        // The only entry is err_type set to TYPE_CARD_REFRESH.
        Map<String, String> map = new HashMap<>();
        map.put(KEY_ERR_TYPE, TYPE_CARD_REFRESH);
        recordCardEvent(VALUE_EMPTY_STRING, EVENT_CARD_EXCEPTION, 5, map);
    }

    /**
     * The uri, host, host version and optional source JSON go out as a router event with event
     * type 6 under the card's full package.
     */
    public synchronized void recordCardRouter(CardInfo cardInfo, String uri) {
        if (cardInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_URI, uri);
        map.put(PARAM_CARD_HOST, cardInfo.getHost());
        map.put(PARAM_HOST_VERSION, cardInfo.getHostVersionCode() + VALUE_EMPTY_STRING);
        Source source = cardInfo.getSource();
        if (source != null) {
            map.put(PARAM_SOURCE_JSON, source.toJson().toString());
        }
        recordCardEvent(cardInfo.getFullPkg(), EVENT_CARD_ROUTER, 6, map);
    }

    /**
     * Builds the load-time report from the HybridPerformance record kept for the card's full
     * package.
     */
    public void recordCardLoadTime(CardInfo info) {
        if (info == null) {
            return;
        }
        String pkg = info.getFullPkg();
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_CARD_HOST, info.getHost());
        map.put(PARAM_HOST_VERSION, info.getHostVersionCode() + VALUE_EMPTY_STRING);
        Source source = info.getSource();
        if (source != null) {
            map.put(PARAM_SOURCE_JSON, source.toJson().toString());
        }
        HybridPerformance statiscInfo =
                HybridPerformanceManager.getDefault().getHybridPerformanceByPkgName(pkg);
        if (statiscInfo == null) {
            return;
        }
        // All five timings must be non-zero and each end must not precede its start; e.g. launch
        // start 100 and end 90 fails, and the stale record is removed so it is not reused.
        if (statiscInfo.fsLauncherTimeStart == 0
                || statiscInfo.fsLauncherTimeEnd == 0
                || statiscInfo.cardCreatePageTimeStart == 0
                || statiscInfo.cardCreatePageTimeEnd == 0
                || statiscInfo.fsRenderTime == 0
                || statiscInfo.fsLauncherTimeEnd < statiscInfo.fsLauncherTimeStart
                || statiscInfo.cardCreatePageTimeEnd < statiscInfo.cardCreatePageTimeStart) {
            HybridPerformanceManager.getDefault().removeStatistics(pkg);
            return;
        }
        map.put(KEY_CARD_LAUNCH_START_TIME, String.valueOf(statiscInfo.fsLauncherTimeStart));
        map.put(KEY_CARD_LAUNCH_END_TIME, String.valueOf(statiscInfo.fsLauncherTimeEnd));
        map.put(KEY_CARD_CREATE_PAGE_START_TIME, String.valueOf(statiscInfo.cardCreatePageTimeStart));
        map.put(KEY_CARD_CREATE_PAGE_END_TIME, String.valueOf(statiscInfo.cardCreatePageTimeEnd));
        map.put(KEY_CARD_RENDER_TIME, String.valueOf(statiscInfo.fsRenderTime));
        // The performance record is removed once its values are copied, so each load is reported
        // at most once.
        HybridPerformanceManager.getDefault().removeStatistics(pkg);
        LogUtils.d(TAG, "record load end,pkg = " + pkg);
        recordCardEvent(pkg, EVENT_CARD_LOAD_TIME, 6, map);
    }

    public void recordCardUseDuration(CardInfo cardInfo, long duration) {
        if (cardInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_CARD_HOST, cardInfo.getHost());
        map.put(PARAM_HOST_VERSION, cardInfo.getHostVersionCode() + VALUE_EMPTY_STRING);
        // Duration is passed in by the caller and sent as text in visit_duration.
        map.put(PARAM_VISIT_DURATION, String.valueOf(duration));
        Source source = cardInfo.getSource();
        if (source != null) {
            map.put(PARAM_SOURCE_JSON, source.toJson().toString());
        }
        recordCardEvent(cardInfo.getFullPkg(), EVENT_CARD_USE_DURATION, 6, map);
    }

    public void recordCardExposure(CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_CARD_HOST, cardInfo.getHost());
        map.put(PARAM_HOST_VERSION, cardInfo.getHostVersionCode() + VALUE_EMPTY_STRING);
        Source source = cardInfo.getSource();
        if (source != null) {
            map.put(PARAM_SOURCE_JSON, source.toJson().toString());
        }
        // Exposure events carry only host, host version and the optional source JSON.
        recordCardEvent(cardInfo.getFullPkg(), EVENT_CARD_EXPOSURE, 6, map);
    }

    public void recordCardInstall(Map<String, String> map) {
        // The caller builds the map; a null or empty map is dropped by recordCardEvent.
        recordCardEvent(VALUE_EMPTY_STRING, EVENT_CARD_INSTALL, 2, map);
    }

    public void recordConfigLaunch(Map<String, String> map) {
        recordCardEvent(VALUE_EMPTY_STRING, EVENT_CARD_CONFIG_LAUNCH, 2, map);
    }

    public void recordCardClick(CardInfo cardInfo, String component, String gestureType) {
        if (cardInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_CARD_HOST, cardInfo.getHost());
        map.put(PARAM_HOST_VERSION, cardInfo.getHostVersionCode() + VALUE_EMPTY_STRING);
        map.put(PARAM_COMPONENT, component);
        // Gesture type is expected to be one of the GESTURE_TYPE_* values and is sent unchanged.
        map.put(PARAM_GESTURE_TYPE, gestureType);
        Source source = cardInfo.getSource();
        if (source != null) {
            map.put(PARAM_SOURCE_JSON, source.toJson().toString());
        }
        recordCardEvent(cardInfo.getFullPkg(), EVENT_CARD_CLICK, 2, map);
    }

    public void recordCardCreate(String host, int versionCode, String cardInfo) {
        // Marks the create as coming from the client.
        recordCardCreate(host, versionCode, cardInfo, TYPE_CREATE_FROM_CLIENT);
    }

    /**
     * cardInfo为JSON字符串，包含 rpkName、versionCode、cardUrl、cardName、rpkCardPath
     */
    public void recordCardCreate(String host, int versionCode, String cardInfo, String type) {
        // An empty card JSON or host reports nothing.
        if (TextUtils.isEmpty(cardInfo) || TextUtils.isEmpty(host)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        try {
            map.put(PARAM_CARD_HOST, host);
            map.put(PARAM_HOST_VERSION, String.valueOf(versionCode));

            // Missing JSON fields give null from getString; those entries are still sent because
            // recordCardEvent keeps null values.
            JSONObject cardJson = JSONObject.parseObject(cardInfo);
            map.put(PARAM_CARD_HAP, cardJson.getString(KEY_RPK_NAME));
            map.put(PARAM_CARD_NAME, cardJson.getString(KEY_CARD_NAME));
            map.put(PARAM_CARD_PATH, cardJson.getString(KEY_RPK_CARD_PATH));
            map.put(PARAM_CARD_VERSION, cardJson.getString(KEY_VERSION_CODE));
            map.put(PARAM_CARD_DOWNLOAD_URL, cardJson.getString(KEY_CARD_URL));
            map.put(PARAM_CARD_CREATE_TYPE, type);
        } catch (Exception e) {
            LogUtils.e(TAG, "card data parse exception", e);
        } finally {
            // The finally block reports even after a parse failure; then the map holds only host
            // and host version, and also anything put before the failure.
            recordCardEvent(VALUE_EMPTY_STRING, EVENT_CARD_CREATE, 2, map);
        }
    }

    /**
     * The result is success when createFailureType is -1; any other value, e.g. 3, sends
     * create_result "1" and failure_type "3".
     */
    public void recordCardCreateFinish(String host, String cardInfo, int createFailureType) {
        try {
            JSONObject cardJson = JSONObject.parseObject(cardInfo);
            String pkgName = cardJson.getString(KEY_RPK_NAME);
            String path = cardJson.getString(KEY_RPK_CARD_PATH);

            Map<String, String> map = new HashMap<>();
            map.put(PARAM_CARD_HOST, host);
            map.put(PARAM_CARD_HAP, pkgName);
            map.put(PARAM_CARD_NAME, cardJson.getString(KEY_CARD_NAME));
            map.put(PARAM_CARD_PATH, cardJson.getString(KEY_RPK_CARD_PATH));
            map.put(PARAM_CARD_VERSION, cardJson.getString(KEY_VERSION_CODE));
            map.put(PARAM_CARD_DOWNLOAD_URL, cardJson.getString(KEY_CARD_URL));
            if (createFailureType == -1) {
                map.put(PARAM_CARD_CREATE_RESULT, VALUE_SUCCESS);
            } else {
                map.put(PARAM_CARD_CREATE_RESULT, VALUE_FAIL);
                map.put(PARAM_CARD_CREATE_FAILURE_TYPE, String.valueOf(createFailureType));
            }

            // The event's package is the full package built from host, rpk name and card path.
            recordCardEvent(VivoPackageUtils.createFullPackage(host, pkgName, path), EVENT_CARD_CREATE_FINISH,
                    2, map);
        } catch (Exception e) {
            LogUtils.e(TAG, "card data parse exception", e);
        }
    }

    /**
     * 上报卡片事件
     *
     * @param pkg       卡片完整包名，可能为空
     * @param eventId   上报的事件Id
     * @param eventType 类型
     * @param params    参数
     */
    public synchronized void recordCardEvent(
            String pkg, String eventId, int eventType, Map<String, String> params) {
        // Reports with no parameters are dropped before any request is built.
        if (params == null || params.isEmpty()) {
            Log.d(TAG, "params is null or empty, ignore report.");
            return;
        }
        // WriteMapNullValue keeps null-valued entries as JSON nulls instead of omitting their
        // keys.
        String mapStr = JSON.toJSONString(params, new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
        // The request carries the full package, event id, event type and serialized map as four
        // separate parameters.
        Request request = new Request(PARAM_REQUEST_KEY);
        request.addParam(PARAM_CARD_FULL_PKG, pkg);
        request.addParam(PARAM_REPORT_EVENT_ID, eventId);
        request.addParam(PARAM_EVENT_TYPE, eventType);
        request.addParam(PARAM_STATIC_MAP, mapStr);
        // The method lock covers only building the request; sending happens later on the IO
        // executor, so calls do not wait for the response.
        Context context = RuntimeApplicationDelegate.getInstance().getContext();
        Executors.io()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The callback only logs the response code and body; a thrown
                                    // exception is logged and the report is lost without retry.
                                    Hybrid.execute(
                                            context,
                                            request,
                                            new Hybrid.Callback() {
                                                @Override
                                                public void callback(int code, String data) {
                                                    Log.i(
                                                            TAG,
                                                            "record card event, responseCode = " + code + ", responseJson = " + data);

                                                }
                                            });
                                } catch (Exception e) {
                                    Log.e(TAG, "record card event failed!", e);
                                }
                            }
                        });
    }

    /**
     * Drops the performance record for a package so a later recordCardLoadTime does not use its
     * stale timings; empty names are ignored.
     */
    public void clearLoadStatisData(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            HybridPerformanceManager.getDefault().removeStatistics(pkg);
        }
    }

    /**
     * Lazy holder: INSTANCE is created when getDefault first reads it, not when the outer class
     * loads.
     */
    private static class Holder {
        final static RuntimeStatisticsManager INSTANCE = new RuntimeStatisticsManager();
    }
}
