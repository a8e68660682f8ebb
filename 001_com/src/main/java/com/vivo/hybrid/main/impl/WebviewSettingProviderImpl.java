/*
 * Supplies WebView settings to the runtime: three whitelists built from WebviewConfigManager
 * items, a WebRTC check based on API level, and a decision on whether to force-pause web timers.
 * Each whitelist getter caches its list and rebuilds it in place only when the list is absent or
 * the manager flags an update. It then clears that flag, so the next call reuses the cache.
 * isSupportForcePauseTimer runs its checks in a fixed order and records why it answered true in
 * mPauseReason, which getPauseReason exposes.
 */
package com.vivo.hybrid.main.impl;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.hybrid.common.model.whitelist.HttpErrorWhiteListItem;
import com.vivo.hybrid.common.model.whitelist.SchemeWhiteListItem;
import com.vivo.hybrid.common.model.whitelist.WhiteListMatchItem;
import com.vivo.hybrid.common.webview.WebviewConfigManager;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.provider.webview.HttpErrorWhiteListModel;
import org.brivirel.bridge.provider.webview.SchemeWhiteListModel;
import org.brivirel.bridge.provider.webview.WebviewSettingProvider;
import org.brivirel.bridge.provider.webview.WhiteListMatchModel;
import org.brivirel.bridge.provider.webview.WhiteListMatchType;
import org.brivirel.common.utils.PackageUtils;
import org.brivirel.runtime.Runtime;

public class WebviewSettingProviderImpl implements WebviewSettingProvider {

    private static final String TAG = "WebviewSettingProviderImpl";

    /**
     * Built lazily by the getters below and refilled in place, so a list a caller already holds
     * shows the later contents.
     */
    private CopyOnWriteArrayList<SchemeWhiteListModel> mSchemeWhiteListModels;
    private CopyOnWriteArrayList<WhiteListMatchModel> mSslErrorWhiteList;
    private CopyOnWriteArrayList<HttpErrorWhiteListModel> mHttpErrorWhiteList;
    /**
     * Looked up once and reused. If the package is missing, this stays null, and the lookup runs
     * again on the next call.
     */
    private PackageInfo mPackageInfo;

    /**
     * Written only when a check returns true, so after a false result it still holds the reason
     * from an earlier call.
     */
    public WebPauseReason mPauseReason = WebPauseReason.UNKNOWN;

    @Override
    public List<SchemeWhiteListModel> getSchemeWhiteList() {
        // Rebuild when nothing is cached yet or when the manager reports new scheme data.
        if (mSchemeWhiteListModels == null || WebviewConfigManager.getInstance().hasSchemeUpdate()) {
            if (mSchemeWhiteListModels != null) {
                mSchemeWhiteListModels.clear();
            } else {
                mSchemeWhiteListModels = new CopyOnWriteArrayList<>();
            }

            List<SchemeWhiteListItem> schemeWhiteListItems =
                    WebviewConfigManager.getInstance().getSchemeWhiteListItems();
            if (schemeWhiteListItems != null) {
                for (SchemeWhiteListItem item : schemeWhiteListItems) {
                    SchemeWhiteListModel model = new SchemeWhiteListModel(
                            convertToModel(item.getWhiteListMatchItem()), item.getPackageName());
                    mSchemeWhiteListModels.add(model);
                }
            }
            // Clearing the manager's flag is what lets later calls return the cached list without
            // rebuilding it.
            WebviewConfigManager.getInstance().setSchemeUpdate(false);
        }

        return mSchemeWhiteListModels;
    }

    @Override
    public List<WhiteListMatchModel> getSslErrorWhiteList() {
        if (mSslErrorWhiteList == null || WebviewConfigManager.getInstance().hasSslErrorUpdate()) {
            if (mSslErrorWhiteList != null) {
                mSslErrorWhiteList.clear();
            } else {
                mSslErrorWhiteList = new CopyOnWriteArrayList<>();
            }

            List<WhiteListMatchItem> whiteListMatchItems =
                    WebviewConfigManager.getInstance().getSslErrorWhiteListItems();
            if (whiteListMatchItems != null) {
                for (WhiteListMatchItem item : whiteListMatchItems) {
                    // A null config item adds a null entry here, because convertToModel returns
                    // null for it.
                    mSslErrorWhiteList.add(convertToModel(item));
                }
            }
            WebviewConfigManager.getInstance().setSslErrorUpdate(false);
        }

        return mSslErrorWhiteList;
    }

    @Override
    public List<HttpErrorWhiteListModel> getHttpErrorWhiteList() {
        if (mHttpErrorWhiteList == null || WebviewConfigManager.getInstance().hasHttpErrorUpdate()) {
            if (mHttpErrorWhiteList != null) {
                mHttpErrorWhiteList.clear();
            } else {
                mHttpErrorWhiteList = new CopyOnWriteArrayList<>();
            }

            List<HttpErrorWhiteListItem> httpErrorWhiteListItems =
                    WebviewConfigManager.getInstance().getHttpErrorWhiteListItems();
            if (httpErrorWhiteListItems != null) {
                for (HttpErrorWhiteListItem item : httpErrorWhiteListItems) {
                    HttpErrorWhiteListModel model = new HttpErrorWhiteListModel(
                            convertToModel(item.getWhiteListMatchItem()),
                            item.getHttpErrorCodeList());
                    mHttpErrorWhiteList.add(model);
                }
            }
            WebviewConfigManager.getInstance().setHttpErrorUpdate(false);
        }

        return mHttpErrorWhiteList;
    }

    @Override
    public boolean isSupportWebRTC() {
        // WebRTC counts as supported from Android 9 (API 28) onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Checks run in order and the first true result wins. Example: the looked-up package at
     * version 740000, the local switch off, pkg "com.a" and the list ["com.a"] give true with
     * ADDED_BLACK_LIST.
     */
    @Override
    public boolean isSupportForcePauseTimer(String pkg) {
        if (mPackageInfo == null) {
            mPackageInfo = PackageUtils.getPackageInfo(Runtime.getInstance().getContext(),
                    "com.iqoo.secure", 16384);
        }

        boolean result = false;
        // A missing package and a version code below 730300 are treated alike: result becomes true
        // with LOW_API, and every later check is skipped.
        if (mPackageInfo == null || mPackageInfo.versionCode < 730300) {
            mPauseReason = WebPauseReason.LOW_API;
            result = true;
            LogUtils.i(TAG, "isSupportForcePauseTimer false, reason low api. "
                    + "Secure apk version code is " + (mPackageInfo != null ? mPackageInfo.versionCode : "null"));
        } else {
            // 由本地开关决定是否支持流量预警机制
            result = WebviewConfigManager.getInstance().isLocalForcePauseTimer(
                    Runtime.getInstance().getContext());
            if (result) {
                mPauseReason = WebPauseReason.TRIGGERED_TRAFFIC_WARNING;
            }
        }

        // The list is consulted only when neither earlier check returned true, and the first
        // matching item decides.
        if (!result) {
            CopyOnWriteArrayList<String> pauseTimerBackList = WebviewConfigManager
                    .getInstance().getPauseTimerBackList();
            if (pauseTimerBackList != null) {
                for (String pkgItem : pauseTimerBackList) {
                    // A "*" item forces a pause for every package.
                    if ("*".equals(pkgItem)) {
                        mPauseReason = WebPauseReason.ALL_PKG_MATCH;
                        result = true;
                        break;
                    } else if (!TextUtils.isEmpty(pkg) && pkg.equals(pkgItem)) {
                        mPauseReason = WebPauseReason.ADDED_BLACK_LIST;
                        result = true;
                        break;
                    } else if (TextUtils.isEmpty(pkg)) {
                        mPauseReason = WebPauseReason.CURRENT_PKG_NULL;
                        result = true;
                        break;
                    }
                }
            }
        }
        // Last fallback is the manager's global switch, reported as TRAFFIC_WARNING.
        if (!result) {
            result = WebviewConfigManager.getInstance().isForcePauseTimer();
            if (result) {
                mPauseReason = WebPauseReason.TRAFFIC_WARNING;
            }
        }

        return result;
    }

    /**
     * Maps a config match item to the bridge model. A null item gives null, and a missing type
     * becomes UNKNOWN instead of being looked up.
     */
    private WhiteListMatchModel convertToModel(WhiteListMatchItem item) {
        WhiteListMatchModel model = null;
        if (item != null) {
            WhiteListMatchType type = item.getType() != null
                    ? WhiteListMatchType.find(item.getType().getValue()) : WhiteListMatchType.UNKNOWN;
            model = new WhiteListMatchModel(type, item.getContent(), item.isIgnoreCase());
        }
        return model;
    }

    public WebPauseReason getPauseReason() {
        return mPauseReason;
    }

    /**
     * Reasons for a forced pause, each with a string code returned by getValue. UNKNOWN is the
     * value held before any call has returned true.
     */
    public enum WebPauseReason {
        // 安全中心版本过低
        LOW_API("1"),
        // 本地开关触发暂停
        TRIGGERED_TRAFFIC_WARNING("2"),
        // 黑名单模糊匹配到所有应用
        ALL_PKG_MATCH("3"),
        // 当前应用在黑名单中
        ADDED_BLACK_LIST("4"),
        // 获取当前应用包名失败
        CURRENT_PKG_NULL("5"),
        // 流量预警
        TRAFFIC_WARNING("6"),
        // 未知
        UNKNOWN("255");

        private String value;

        WebPauseReason(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
