/*
 * Builds failure reports for app and card load, install or download errors, and hands each to a
 * new ReportFailMessageThread so the report is sent off the caller's thread. Each method builds a
 * newline-separated detail string from the load result or detail message. It then reads a version
 * name, or a card name, and a version code from the item JSON. Both stay "-1" and -1 when the item
 * is empty or is not valid JSON.
 */
package com.vivo.hybrid.common.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.vlog.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFailMessageHelper {
    private static final String TAG = "ReportFailMessageHelper";
    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_CARDNAME = "cardName";

    /**
     * Reports a failed app info load with type fixed at 2. With a load result, params reads
     * "url:<requestUrl>\nbody:<originData>". With a null result it is logged and the report still
     * goes out with empty params.
     */
    public static void reportLoadRpkInfoFailed(Context context, int errorCode, String appPkgName, String appItem, LoadResult loadResult, Exception exc) {
        String appVer = "-1";
        int versionCode = -1;
        StringBuilder params = new StringBuilder();
        if (loadResult != null) {
            params.append("url:" + loadResult.getRequestUrl());
            params.append("\nbody:" + loadResult.getOriginData());
        } else {
            LogUtils.e(TAG, "reportLoadRpkInfoFailed loadResult is null.");
        }
        try {
            // If the JSON parses but lacks a key, optString gives "" and optInt gives 0, not the
            // defaults. The "-1" values survive only for an empty or unparsable item.
            if (!TextUtils.isEmpty(appItem)) {
                JSONObject jsonObj = new JSONObject(appItem);
                appVer = jsonObj.optString(KEY_VERSION_NAME);
                versionCode = jsonObj.optInt(KEY_VERSION_CODE);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "app toJson error appItem:" + appItem);
        }
        // The final false is passed on as isNeedRemoveLines.
        new ReportFailMessageThread(context, 2,
                errorCode, params.toString(), exc, appPkgName, appVer, versionCode, false).start();
    }

    /**
     * Unlike the load report, the type comes from the caller. "detailMessage:" has no leading
     * newline because it is the only entry.
     */
    public static void reportAppInstallOrDownloadFailed(Context context, int type, int errorCode, String appPkgName, String detailMessage, String appItem, Exception exc) {
        String appVer = "-1";
        int versionCode = -1;
        StringBuilder params = new StringBuilder();

        if (!TextUtils.isEmpty(detailMessage)) {
            params.append("detailMessage:" + detailMessage);
        }

        try {
            if (!TextUtils.isEmpty(appItem)) {
                JSONObject jsonObj = new JSONObject(appItem);
                appVer = jsonObj.optString(KEY_VERSION_NAME);
                versionCode = jsonObj.optInt(KEY_VERSION_CODE);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "app toJson error appItem:" + appItem);
        }
        new ReportFailMessageThread(context, type,
                errorCode, params.toString(), exc, appPkgName, appVer, versionCode, false).start();
    }

    /**
     * Card load report: params always starts with "type:card", so later entries are prefixed with
     * "\n". It reads cardName in place of a version name, sends no exception, and does not log a
     * null load result.
     */
    public static void reportLoadCardInfoFailed(Context context, int errorCode, String cardPkgName, String cardItem, LoadResult loadResult) {
        StringBuilder params = new StringBuilder();
        String cardName = "-1";
        int versionCode = -1;
        params.append("type:card");
        if (loadResult != null) {
            params.append("\nurl:" + loadResult.getRequestUrl());
            params.append("\nbody:" + loadResult.getOriginData());
        }
        try {
            if (!TextUtils.isEmpty(cardItem)) {
                JSONObject jsonObj = new JSONObject(cardItem);
                cardName = jsonObj.optString(KEY_CARDNAME);
                versionCode = jsonObj.optInt(KEY_VERSION_CODE);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "app toJson error cardItem:" + cardItem);
        }
        new ReportFailMessageThread(context, 2,
                errorCode, params.toString(), null, cardPkgName, cardName, versionCode, false).start();
    }

    /**
     * With detailMessage "x", params becomes "type:card\ndetailMessage:x". The card name goes into
     * the version-name slot of the report.
     */
    public static void reportCardInstallOrDownloadFailed(Context context, int type, int errorCode, String cardPkgName, String detailMessage, String cardItem, Exception exc) {
        String cardName = "-1";
        int versionCode = -1;
        StringBuilder params = new StringBuilder();
        params.append("type:card");
        if (!TextUtils.isEmpty(detailMessage)) {
            params.append("\ndetailMessage:" + detailMessage);
        }

        try {
            if (!TextUtils.isEmpty(cardItem)) {
                JSONObject jsonObj = new JSONObject(cardItem);
                cardName = jsonObj.optString(KEY_CARDNAME);
                versionCode = jsonObj.optInt(KEY_VERSION_CODE);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "app toJson error cardItem:" + cardItem);
        }
        new ReportFailMessageThread(context, type, errorCode, params.toString(), exc, cardPkgName, cardName, versionCode, false).start();
    }
}
