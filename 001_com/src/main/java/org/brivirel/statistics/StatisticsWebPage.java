/*
 * Tracks one view's web page loads and reports slow loads and page errors as trace events, but
 * only from a randomly sampled share of instances. The constructor reads the sampling rate and
 * load-time threshold from config once. onPageStarted stores the start time and URL, and
 * onPageFinished measures the elapsed time and then clears that state. Errors found by HTTP status
 * or by page title go through reportPageError, which shares the hasReportPageError flag with
 * onPageStarted, and both kinds of report carry the app fields built by commonParam.
 */
package org.brivirel.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.base.HybridProcessReportHepler;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.RuntimeActivity;

public class StatisticsWebPage {
    private static final String TAG = "StatisticsWebPage";

    private static final String EVENT_ID_PAGE_ERROR = "005|001|02|144";
    private static final String EVENT_ID_PAGE_LOAD = "00001|144";

    private static final String PARAM_EVENT_DESCRIPTION = "event_description";
    private static final String PARAM_WEB_URL = "web_page_url";
    private static final String PARAM_WEB_TITLE = "web_page_title";
    private static final String PARAM_WEB_STATUS_CODE = "web_page_status_code";
    private static final String PARAM_PAGE_LOAD_TIME = "web_page_load_time";

    private static final String EVENT_PAGE_ERROR = "event_page_error";
    private static final String EVENT_PAGE_LOAD = "event_page_load";

    /**
     * Start time in milliseconds; zero means no load is being timed, which makes onPageFinished do
     * nothing.
     */
    private long mPageStart;
    private String mPageUrl;
    private boolean mShouldReport;
    private long mPageLoadTimeThreshold;
    private Context mContext;
    private boolean hasReportPageError;

    public StatisticsWebPage(View view) {
        super();
        mContext = view.getContext();
        ConfigManager configManager = ConfigManager.getInstance(
                org.brivirel.runtime.Runtime.getInstance().getContext());
        double rateForJovi = configManager.getDouble("rateReportForJovi", 0.05d);
        double random = Math.random();
        // Sampling is fixed per instance: with the default 0.05, about one instance in twenty
        // reports, and a rate of 1.0 or more makes every instance report.
        mShouldReport = (random <= rateForJovi);
        mPageLoadTimeThreshold = configManager.getLong("pageTimeThreshold", 3000);
        Log.i(TAG, "param_rate_for_jovi = " + rateForJovi + "  page_load_time_threshold = "
                + mPageLoadTimeThreshold);
    }

    public void onPageStarted(String url) {
        // A repeated start for the same non-empty URL keeps the first start time and the error
        // flag, so the load is timed from its first start and at most one error is reported for
        // it.
        if (!TextUtils.isEmpty(url) && url.equals(mPageUrl)) {
            Log.i(TAG, "Call again onPageStarted." + url);
            return;
        }
        hasReportPageError = false;
        mPageStart = System.currentTimeMillis();
        mPageUrl = url;
    }

    public void onPageFinished(String url, String title) {
        if (mPageStart == 0) {
            return;
        }
        // For example, a start at 1000 and a finish at 4500 give 3500, above the default 3000, so
        // it is reported; exactly 3000 is not.
        long startTime = System.currentTimeMillis() - mPageStart;
        if (startTime > mPageLoadTimeThreshold) {
            reportLoadTime(url, title, startTime);
        }
        // Clearing both lets the same URL start again and makes a second finish without a new
        // start a no-op.
        mPageStart = 0;
        mPageUrl = "";
    }

    public void onReceivedHttpError(String url, String title, String failingUrl, int statusCode) {
        // Only 404 and 500 for the page's own URL count; failures of other URLs are ignored, and
        // failingUrl must not be null.
        if (failingUrl.equals(url) && (statusCode == 404
                || statusCode == 500)) {
            reportPageError(url, title, statusCode);
        }
    }

    public void onReceivedTitle(String url, String title) {
        if (title.contains("404") || title.contains("500") || title.contains("Error")
                || title.contains("找不到网页") || title.contains("网页无法打开")) {

            // Status 0 marks an error found from the title text rather than an HTTP status; title
            // must not be null.
            reportPageError(url, title, 0);
        }
    }

    private void reportPageError(String url, String title, int statuCode) {
        if (hasReportPageError) {
            return;
        }
        // The flag is set even when this instance is not sampled, so later errors for the same
        // page are skipped either way.
        hasReportPageError = true;
        if (mShouldReport) {
            Map params = commonParam();
            params.put(PARAM_EVENT_DESCRIPTION, EVENT_PAGE_ERROR);
            params.put(PARAM_WEB_URL, url);
            params.put(PARAM_WEB_TITLE, title);
            params.put(PARAM_WEB_STATUS_CODE, statuCode + "");
            HybridProcessReportHepler.reportTrace(mContext, 5,
                    EVENT_ID_PAGE_ERROR, params, true);
        }
    }

    private void reportLoadTime(String url, String title, long time) {
        if (mShouldReport) {
            Map params = commonParam();
            params.put(PARAM_EVENT_DESCRIPTION, EVENT_PAGE_LOAD);
            params.put(PARAM_WEB_URL, url);
            params.put(PARAM_WEB_TITLE, title);
            params.put(PARAM_PAGE_LOAD_TIME, time + "");
            HybridProcessReportHepler.reportSingle(mContext, EVENT_ID_PAGE_LOAD, params, true);
        }
    }

    /**
     * Package name stays empty unless the context is a RuntimeActivity; version and type stay
     * empty when the cache or its app info is missing.
     */
    private Map commonParam() {
        String packageName = "";
        String packageVersion = "";
        String type = "";
        if (mContext instanceof RuntimeActivity) {
            packageName = ((RuntimeActivity) mContext).getPackage();
        }
        if (CacheStorage.getInstance(mContext).hasCache(packageName)) {
            Cache CacheTmp =
                    CacheStorage.getInstance(mContext).getCache(packageName);
            if (CacheTmp != null) {
                AppInfo AppTmp = CacheTmp.getAppInfo();
                if (AppTmp != null) {
                    packageVersion = AppTmp.getVersionName();
                    type = AppTmp.getType();
                }
            }
        }
        Map map = new HashMap();
        map.put("package", packageName);
        map.put("rpk_version", packageVersion);
        map.put("quickapp_type", type);
        return map;
    }
}
