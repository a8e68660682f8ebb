/*
 * Singleton that collects base metadata once in init: SDK token, app version code and account
 * version. Each report builds a fresh parameter map from those base fields plus event keys, then
 * posts it on its own ReportUploadThread. Fields that init does not set are sent with their
 * defaults.
 */
package app.auth.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import account.util.AccountLog;

import java.util.HashMap;

public class AccountReportManager {
    public static volatile AccountReportManager instance = null;

    public AccountParams config = null;
    public Context context = null;

    public AccountReportManager(Context c) {
        init(c);
    }

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used, and
     * later contexts are ignored.
     */
    public static AccountReportManager getInstance(Context context) {
        if (null == instance) {
            synchronized (AccountReportManager.class) {
                if (null == instance) {
                    instance = new AccountReportManager(context);
                }
            }
        }
        return instance;
    }

    public void init(Context c) {
        context = c;
        config = new AccountParams();
        // Sent as sdkVersion by buildBaseParams.
        config.token = "2100";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, type keeps its default and init goes on.
            config.type = info.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // Building this manager also obtains the OAuthAccountManager singleton.
        config.mode = OAuthAccountManager.getInstance(context).getAccountVersion(context);
    }

    public AccountParams getConfig() {
        return config;
    }

    public void reportAuthSuccess(int code, boolean show) {
        AccountLog.debug("AccountReportManager", "reportAuthSuccess");
        HashMap<String, String> params = buildBaseParams();
        params.put("event_id", "00005|011");
        params.put("status", "1");
        params.put("SuccessCode", String.valueOf(code));
        params.put("showType", show ? "1" : "0");
        sendReport(params, "reportAuthSuccess");
    }

    public final void sendReport(HashMap<String, String> params, String s) {
        // Returns at once; the name only labels the thread's log lines.
        new ReportUploadThread(this, s, params).start();
    }

    public void reportShowAuthPage(boolean isWebPage) {
        AccountLog.debug("AccountReportManager", "reportShowAuthPage");
        HashMap<String, String> params = buildBaseParams();
        params.put("event_id", "00004|011");
        params.put("AuthType", String.valueOf(config.count));
        params.put("showType", isWebPage ? "1" : "0");
        sendReport(params, "reportShowAuthPage");
    }

    public void reportWebAuthPageLoadResult2(boolean result, String time, String url, String msg) {
        AccountLog.info("AccountReportManager", "----------reportWebAuthPageLoadResult()--------------");
        AccountLog.debug("AccountReportManager", "result=" + result + "\ttime=" + time + "\tmsg=" + msg);
        // An empty URL is only logged, and the report is still sent.
        if (TextUtils.isEmpty(url)) {
            AccountLog.error("AccountReportManager", "----------url is null , please check !!!----------");
        }
        HashMap<String, String> params = buildBaseParams();
        params.put("event_id", "10020|011");
        params.put("status", result ? "1" : "0");
        params.put("RCTime", time);
        params.put("AuthType", "2");
        params.put("Url", url);
        params.put("Msg", msg);

        sendReport(params, "reportWebAuthPageLoadResult");
    }

    public final HashMap<String, String> buildBaseParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // "appid" and "appID" differ only in case, and HashMap keys are case-sensitive, so both
        // are kept.
        params.put("appid", config.stateCode);
        params.put("appID", config.username);
        params.put("sdkVersion", config.token);
        params.put("appVersionCode", String.valueOf(config.type));
        params.put("isSilentAuth", String.valueOf(config.remember));
        params.put("app_version_code", String.valueOf(config.mode));
        params.put("requestType", String.valueOf(config.flag));
        return params;
    }

    /**
     * Same event id as success; status "0" and ErrorCode tell them apart.
     */
    public void reportAuthFailed(int code, boolean show) {
        AccountLog.debug("AccountReportManager", "reportAuthFailed");
        HashMap<String, String> param = buildBaseParams();
        param.put("event_id", "00005|011");
        param.put("status", "0");
        param.put("ErrorCode", String.valueOf(code));
        param.put("showType", show ? "1" : "0");
        sendReport(param, "reportAuthFailed");
    }
}
