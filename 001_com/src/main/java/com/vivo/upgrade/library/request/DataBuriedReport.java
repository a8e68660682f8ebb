/*
 * Builds the parameter map for a report request whose extra fields depend on an origin code, and
 * logs the server reply without interpreting it. Callers pick one of three constructors, may set
 * failure details through the setters, and then run the inherited request. buildParams reads those
 * fields only when the request is sent, so setters must be called before that. Every constructor
 * installs a parser that logs the raw response text and passes it to the callback unchanged.
 */
package com.vivo.upgrade.library.request;

import android.content.Context;
import android.os.Build;

import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.UpgradeLibrary;
import com.vivo.upgrade.library.util.AndroidVersionUtils;
import com.vivo.upgrade.library.util.DeviceIdUtils;
import com.vivo.upgrade.library.util.SystemPropUtils;
import com.vivo.upgrade.library.request.http.ResponseParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 升级请求上报.
 */
public class DataBuriedReport extends ReportRequest {
    /**
     * These four are sent only for particular origin values in buildParams and stay null unless
     * their setter is called.
     */
    private String reason;
    private String failedType;
    private String downloadUrl;
    private String requestUrl;
    private Boolean install;
    /**
     * Sent only when origin is 14.
     */
    private String wlanUpgrade = "";

    private Context context;
    private String appId;
    private boolean manual = false;
    /**
     * Every constructor overwrites these three.
     */
    private int level = -1;
    private int origin = -1;
    private int targetVerCode = -1;
    /**
     * Sent only for origins 116 and 134 respectively; only the first constructor sets
     * allowSiUpdate, so the others send 0.
     */
    private int option = 0;
    private int allowSiUpdate = 0;

    /**
     * 构造函数.
     * @param context 上下文
     * @param appId 应用ID
     * @param urlProvider 目标URL提供者
     * @param level 级别
     * @param origin 来源
     * @param targetVerCode 目标升级的版本号
     * @param callback 结果回调
     * @param option option 参数
     * @param allowSiUpdate allowSiUpdate 参数
     * @param install 是否开始安装
     */
    public DataBuriedReport(Context context, String appId, UrlProvider urlProvider, int level, int origin, int targetVerCode,
            ResultCallback callback, int option, int allowSiUpdate, Boolean install) {
        super(urlProvider, callback);
        this.context = context;
        this.appId = appId;
        this.level = level;
        this.origin = origin;
        this.targetVerCode = targetVerCode;
        this.option = option;
        this.allowSiUpdate = allowSiUpdate;
        this.install = install;
        // Returns the raw text, so on success the callback gets a String rather than a code.
        responseParser = new ResponseParser() {
            @Override
            public Object parse(String responseData) {
                Logger.debug("EnableDataBuried", "report result: " + responseData);
                return responseData;
            }
        };
    }

    /**
     * 设置下载 URL.
     * @param url 下载路径
     * @return DataBuriedReport Reference
     */
    @Override
    public ReportRequest setDownloadUrl(String url) {
        // Sent as download_url only when origin is 106.
        downloadUrl = url;
        return this;
    }

    /**
     * 设置原因.
     * @param reason 失败原因
     * @return DataBuriedReport Reference
     */
    @Override
    public ReportRequest setReason(String reason) {
        // Sent as reason for origins 105, 106 and 107.
        this.reason = reason;
        return this;
    }

    /**
     * 设置失败类型.
     * @param failedType 失败类型
     * @return DataBuriedReport Reference
     */
    @Override
    public ReportRequest setFailedType(String failedType) {
        // Sent as failed_type for origins 105, 106 and 107.
        this.failedType = failedType;
        return this;
    }

    /**
     * 设置请求的URL.
     * @param requestUrl 请求的URL
     * @return DataBuriedReport Reference
     */
    @Override
    public ReportRequest setRequestUrl(String requestUrl) {
        // Sent as request_url only when origin is 105.
        this.requestUrl = requestUrl;
        return this;
    }

    /**
     * Wi-Fi 更新设置.
     * @param param 目标 Wi-Fi 参数 
     */
    @Override
    public void setWlanUpgrade(String param) {
        // Unlike the other setters this one returns nothing, so it can't be chained.
        this.wlanUpgrade = param;
    }

    @Override
    protected Map buildParams() {
        // The empty map is replaced by whatever addCommonParams returns, and later puts go to that
        // map.
        Map<String, String> map = new HashMap<>();

        RequestParams2 requestParams = new RequestParams2(context, appId);
        map = requestParams.addCommonParams(map);

        // PRODUCT
        String model = SystemPropUtils.get("ro.product.model.bbk", "");
        // Falls back to ro.vivo.product.model, with Build.MODEL as that lookup's default; spaces
        // are then removed, so "X 60 Pro" becomes "X60Pro", and an empty result becomes "unknown".
        if ("".equals(model)) {
            model = SystemPropUtils.get("ro.vivo.product.model", Build.MODEL);
        }
        model = "".equals(model) ? "unknown" : model.replace(" ", "");
        map.put("product", model);

        // guid, vaid, dsn
        if (AndroidVersionUtils.isBeforeAndroidQ()) {
            // Before Android Q the guid and extra ids are added; from Q on a vaid is added only if
            // the library's Q adapter exists, and otherwise the key is left out.
            map = DeviceIdUtils.addExtraIds(DeviceIdUtils.addGuid(map, "guid"));
        } else {
            if (UpgradeLibrary.getInstance().adapterAndroidQ != null) {
                map.put("vaid", UpgradeLibrary.getInstance().adapterAndroidQ.getVaid());
            } else {
                Logger.debug("DeviceIdentifierUtil", "mAdapterAndroidQ is null!");
            }
        }
        // Runs on every version; the serial goes under the key dsn here.
        map = DeviceIdUtils.completeIds(DeviceIdUtils.addSerialNumber(DeviceIdUtils.addContextIds(map, context), context, "dsn"));

        map.put("pkgName", requestParams.getPackageName());

        // 目标版本
        map.put("targetVerCode", Integer.toString(this.targetVerCode));
        // 手动标志
        String manualValue = manual ? "1" : "0";
        map.put("manual", manualValue);
        // These two checks are separate from the else-if chain below, so they add their key
        // alongside whatever that chain adds.
        if (this.origin == 116) {
            map.put("option", Integer.toString(option));
        }
        if (this.origin == 134) {
            map.put("allowSiUpdate", Integer.toString(allowSiUpdate));
        }
        // 来源
        map.put("origin", Integer.toString(this.origin));
        // 级别
        map.put("level", Integer.toString(this.level));
        // language
        map.put("locale", Locale.getDefault().getLanguage());

        // country
        map.put("country", Locale.getDefault().getCountry());
        // 是否已经开始安装
        map.put("install", this.install ? "2" : "1");

        // At most one branch applies; an origin not listed adds none of these keys.
        if (this.origin == 14) {
            map.put("wlanUpgrade", wlanUpgrade);
        } else if (this.origin == 105) {
            map.put("failed_type", this.failedType);
            map.put("reason", reason);
            map.put("request_url", this.requestUrl);
        } else if (this.origin == 106) {
            map.put("failed_type", this.failedType);
            map.put("reason", reason);
            map.put("download_url", this.downloadUrl);
        } else if (this.origin == 107) {
            map.put("failed_type", this.failedType);
            map.put("reason", reason);
        } else if (this.origin == 137) {
            // Empty unless the constructor that takes extra was used.
            map.put("d_param1", this.extraParam);
        }

        // Runs last so it sees every key added above.
        return requestParams.finalizeParams(map);
    }

    /**
     * Gets its initial value before any constructor body runs, so the constructors that take no
     * extra leave it empty.
     */
    private String extraParam = "";

    /**
     * 构造函数.
     * @param context  上下文
     * @param appId 应用ID
     * @param urlProvider 目标URL提供者
     * @param level 级别
     * @param origin 来源
     * @param targetVerCode 目标升级版本
     * @param callback 结果回调
     * @param option option 参数
     * @param install 是否已经开始安装
     * @param extra 透传字段
     */
    public DataBuriedReport(Context context, String appId, UrlProvider urlProvider, int level, int origin, int targetVerCode,
            ResultCallback callback, int option, boolean install, String extra) {
        // Takes install as a primitive and an extra that is sent as d_param1 for origin 137;
        // allowSiUpdate stays 0.
        super(urlProvider, callback);
        this.context = context;
        this.appId = appId;
        this.level = level;
        this.origin = origin;
        this.targetVerCode = targetVerCode;
        this.option = option;
        this.install = install;
        this.extraParam = extra;
        responseParser = new ResponseParser() {
            @Override
            public Object parse(String responseData) {
                Logger.debug("EnableDataBuried", "report result: " + responseData);
                return responseData;
            }
        };
    }

    /**
     * 构造函数.
     * @param context  上下文
     * @param appId 应用ID
     * @param urlProvider 目标URL提供者
     * @param level 级别
     * @param origin 来源
     * @param targetVerCode 目标升级版本
     * @param callback 结果回调
     * @param option option 参数
     * @param install 是否已经开始安装
     */
    public DataBuriedReport(Context context, String appId, UrlProvider urlProvider, int level, int origin, int targetVerCode,
            ResultCallback callback, int option, boolean install) {
        // Sets neither extraParam nor allowSiUpdate, so origin 137 sends an empty d_param1.
        super(urlProvider, callback);
        this.context = context;
        this.appId = appId;
        this.level = level;
        this.origin = origin;
        this.targetVerCode = targetVerCode;
        this.option = option;
        this.install = install;
        responseParser = new ResponseParser() {
            @Override
            public Object parse(String responseData) {
                Logger.debug("EnableDataBuried", "report result: " + responseData);
                return responseData;
            }
        };
    }
}
