package com.vivo.upgrade.library;

import android.content.Context;

import com.vivo.upgrade.library.core.config.UpgradeConfig;
import com.vivo.upgrade.library.network.ServerUrl;
import com.vivo.upgrade.library.request.DataBuriedReport;
import com.vivo.upgrade.library.request.UrlProvider;
import com.vivo.upgradelibrary.utils.AdapterAndroidQ;

/**
 * The library's shared state: the context given to VivoUpgradeClient.init, and the host's ids
 * from Android Q on.
 */
public final class UpgradeLibrary {
    private static final UpgradeLibrary INSTANCE = new UpgradeLibrary();
    /** Origin of a report of a failed upgrade check. */
    private static final int ORIGIN_CHECK_FAILED = 105;

    /** Set by the host; null when it gives no ids. */
    public AdapterAndroidQ adapterAndroidQ;

    private UpgradeLibrary() {
    }

    public static UpgradeLibrary getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return UpgradeConfig.getInstance().getContext();
    }

    /** Reports a failed upgrade check: the failure's code and message and the URL it asked. */
    public void reportCheckError(Context context, String appId, String code, String message, String url,
            boolean supportsPatch) {
        UrlProvider reportUrl = new UrlProvider() {
            @Override
            public String getUrl() {
                return ServerUrl.resolve(ServerUrl.REPORT);
            }
        };
        DataBuriedReport report = new DataBuriedReport(context, appId, reportUrl, -1, ORIGIN_CHECK_FAILED, -1,
                null, 0, false);
        report.setFailedType(code).setReason(message).setRequestUrl(url);
        report.execute();
    }
}
