/*
 * Receives the end of the config request that ReportConfigManager.syncConfigFromServer submits. On
 * success the JSON reply goes to saveConfigResponse, and on success or failure the app id's
 * refreshing flag is reset so the next sync can run.
 */
package com.vivo.analytics.util;

import android.content.Context;

import com.vivo.analytics.net.DataLoadListener;
import com.vivo.analytics.net.ErrorCode;

import org.json.JSONObject;

final class ConfigLoadCallback implements DataLoadListener {
    final ReportConfigManager outer;
    final String appId;
    final Context appContext;

    ConfigLoadCallback(ReportConfigManager instanceOfReportConfigManager, String appId, Context context) {
        this.outer = instanceOfReportConfigManager;
        this.appId = appId;
        this.appContext = context;
    }

    @Override
    public final void onFailure(ErrorCode errCode) {
        LogUtil.i("ReportConfigManager", "onDataLoadFailed() "
                + errCode.getMessage());
        outer.refreshing.put(appId, false);
    }

    @Override
    public final void onSuccess(JSONObject jEntity, long costTimeInMilliSec) {
        LogUtil.i("ReportConfigManager", "onDataLoadSucceeded entity: " + jEntity);
        // The reply is saved before the flag is reset, so no new sync starts until it is stored.
        ReportConfigManager.saveConfigResponse(appContext, appId, jEntity);
        outer.refreshing.put(appId, false);
    }
}
