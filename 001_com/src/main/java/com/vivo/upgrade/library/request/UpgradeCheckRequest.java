/*
 * Builds the parameters for an upgrade check: common fields, device identifiers, stored timing
 * records, a system setting, patch support, an APK hash and locale data, with origin fixed at 1.
 * The base class sends them and turns the reply into a result with a StringResponseParser. On
 * failure, onError forwards the code, message and last URL to the library's check-error report.
 */
package com.vivo.upgrade.library.request;

import android.content.ContentResolver;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.upgrade.library.UpgradeLibrary;
import com.vivo.upgrade.library.common.RequestException;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.patch.PatchSupportUtils;
import com.vivo.upgrade.library.util.AndroidVersionUtils;
import com.vivo.upgrade.library.util.DeviceIdUtils;
import com.vivo.upgrade.library.util.SettingsUtils;
import com.vivo.upgrade.library.util.StorageUtils;
import com.vivo.upgrade.library.util.SystemPropUtils;
import com.vivo.upgrade.library.request.http.StringResponseParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 自升级 - 检测升级.
 */
public class UpgradeCheckRequest extends BaseRequest {
    private final static String TAG = UpgradeCheckRequest.class.toString();

    private Context context;
    private String appId;
    /**
     * Passed both to the patch support query and to the error report.
     */
    private boolean supportsPatch = false;
    private boolean manual = false;

    /**
     * 构造器-版本检查.
     * @param context 上下文
     * @param appId 应用ID
     * @param urlProvider URL提供者
     * @param supportsPatch 是否支持补丁
     * @param callback 结果回调
     */
    public UpgradeCheckRequest(Context context, String appId, UrlProvider urlProvider,
                               boolean supportsPatch, ResultCallback callback) {
        super(urlProvider, callback);
        this.context = context;
        this.appId = appId;
        responseParser = new StringResponseParser();
        this.supportsPatch = supportsPatch;
    }

    @Override
    protected Map buildParams() {
        RequestParams2 requestParams = new RequestParams2(context, appId);
        Map map = requestParams.addCommonParams(new HashMap());

        // guid/vaid, sn
        if (AndroidVersionUtils.isBeforeAndroidQ()) {
            // Before Android Q the guid and extra ids are added, from Q on a vaid; the serial then
            // goes under sn on every version.
            map = DeviceIdUtils.addExtraIds(DeviceIdUtils.addGuid(map, "guid"));
        } else {
            map = DeviceIdUtils.addVaid(map, "vaid");
        }
        map = DeviceIdUtils.completeIds(DeviceIdUtils.addSerialNumber(DeviceIdUtils.addContextIds(map, context), context, "sn"));

        ContentResolver contentResolver = context.getContentResolver();
        String sn1 = SettingsUtils.getString(contentResolver, "sn1");
        String sn2 = SettingsUtils.getString(contentResolver, "sn2");
        // Records are set up only when both settings are missing; sn1 and sn2 are read again
        // below, so the map gets their values after that call.
        if (sn1 == null && sn2 == null) {
            StorageUtils.initRecords(context);
        }
        long st1 = StorageUtils.getLong(context, "st1", 0);
        // A non-zero stored value becomes the time elapsed since it: stored 5000 with
        // elapsedRealtime 65000 sends "60000"; 0 is sent as is.
        if (st1 != 0) {
            st1 = SystemClock.elapsedRealtime() - st1;
        }
        map.put("st1", Long.toString(st1));
        map.put("sn1", SettingsUtils.getString(context.getContentResolver(), "sn1"));

        long st2 = StorageUtils.getLong(context, "st2", 0);
        if (st2 != 0) {
            st2 = SystemClock.elapsedRealtime() - st2;
        }
        map.put("st2", Long.toString(st2));
        map.put("sn2", SettingsUtils.getString(context.getContentResolver(), "sn2"));

        // 系统设置中的 ms 值，读取失败时为 -3
        int ms = -3;
        ContentResolver msResolver = context.getContentResolver();
        if (msResolver != null && !TextUtils.isEmpty("ms")) {
            try {
                ms = Settings.System.getInt(msResolver, "ms", -3);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        map.put("ms", Integer.toString(ms));
        map.put("pkgName", requestParams.getPackageName());
        // Fixed at 1 for every check request.
        map.put("origin", Integer.toString(1));
        map.put("supPatch", PatchSupportUtils.getInstance().query(supportsPatch).getValue());
        // Empty when the APK path is empty, otherwise the SHA-256 of that file.
        map.put("appSha256", TextUtils.isEmpty(requestParams.getApkPath()) ? "" : StorageUtils.sha256(requestParams.getApkPath()));
        map.put("manual", manual ? "1" : "0");
        map.put("locale", Locale.getDefault().getLanguage());
        map.put("country", Locale.getDefault().getCountry());
        map.put("build_number", SystemPropUtils.getBuildNumber());
        map.put("abiList", SystemPropUtils.getAbiList());

        return requestParams.finalizeParams(map);
    }

    @Override
    protected void onError(RequestException exception, String url) {
        // Replaces the base class's empty hook; url can be null when no connection was opened.
        UpgradeLibrary.getInstance().reportCheckError(context, appId, String.valueOf(exception.getCode()), exception.getMessage(), url, supportsPatch);
    }
}
