/*
 * Holds the per-manufacturer authorization entries in memory and uses them to decide whether a
 * device may be used, needs a tip dialog, or must go through an authorization flow. The list is
 * first loaded from the database on a worker thread when the singleton is built, and is later
 * replaced by a server sync that also writes it back. The replacement and the lookups by
 * manufacturer id lock on the instance. doAuth picks the flow by the entry's shared type.
 */
package com.vivo.vhome.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.presenter.DeviceConfigNetworkPresenter;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.AuthResponse;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthManager {
    /**
     * Only updateAuthList changes it, always by clearing and refilling the whole list.
     */
    private final List<AuthItemInfo> authItems = new ArrayList<>();
    /**
     * Holds the latest tip dialog from isJumpToThirdApp; each new one overwrites it.
     */
    private Dialog dialog;

    /**
     * The instance, and with it the background load, is created on the first getInstance call.
     */
    public static class SingletonHolder {
        private static AuthManager instance = new AuthManager();
    }

    private AuthManager(){
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so right after getInstance the list can still be
                // empty.
                final List<AuthItemInfo> authInfos = DbUtils.loadCpAuthList();
                //更新
                updateAuthList(authInfos);
            }
        });
    }

    public static AuthManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * list must be non-null, since its size is logged before the lock is taken.
     */
    private void updateAuthList(List<AuthItemInfo> list) {
        VHomeLog.logDebug("AuthManager", "[updateAuthList] list size="+list.size());
        synchronized (this) {
            authItems.clear();
            authItems.addAll(list);
        }
        VHomeLog.logDebug("AuthManager", "[updateAuthList] update");
    }

    public void ensureAuthList(RequestHelper.CodeCallback callback) {
        // Any entry at all counts as ready and gets 200 at once. callback is called unchecked
        // there, so it must be non-null on that path; an empty list defers to syncIfLoggedIn.
        if (CollectionUtils.isCollectionEmpty(authItems)) {
            syncIfLoggedIn(callback);
        } else {
            callback.onResponse(200);
        }
    }

    /**
     * Missing login and no network both answer 9999 without a request; a null callback is allowed
     * and just gets no reply.
     */
    public void syncIfLoggedIn(RequestHelper.CodeCallback callback) {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            if (callback != null) {
                callback.onResponse(9999);
            }
        } else if (!NetworkUtils2.isNetworkConnected()) {
            if (callback != null) {
                callback.onResponse(9999);
            }
        } else {
            syncAccountRelateList(callback);
        }
    }

    private void syncAccountRelateList(final RequestHelper.CodeCallback callback) {
        VHomeLog.logDebug("AuthManager", "[syncAccountRelateList]");
        RequestHelper.queryAccountRelateList(new RequestHelper.ResultCallback2(){
            @Override
            public void onResponse(Object o) {
                handleResponse((AuthResponse) o);
            }

            public void handleResponse(final AuthResponse authInfo) {
                if (authInfo == null || !authInfo.isSuccess()) {
                    VHomeLog.logDebug("AuthManager", "[syncAuthInfo] authInfo null");
                    if (callback != null) {
                        callback.onResponse(9999);
                    }
                    return;
                }

                // Memory is replaced before the database write, so lookups see the new entries
                // first; a null or failed response leaves both untouched.
                VHomeLog.logDebug("AuthManager", "[syncAccountRelateList] authInfo.data size="+authInfo.data.size());
                //更新
                updateAuthList(authInfo.data);

                //存入数据库
                DbUtils.syncCpAuthList(authInfo.data);

                if (callback != null) {
                    callback.onResponse(200);
                }
            }
        });
    }

    /**
     * Returns the live list, not a copy, read without the instance lock.
     */
    public List<AuthItemInfo> getAuthList() {
        return authItems;
    }

    /**
     * Returns the first entry with an equal manufacturer id, or null; TextUtils.equals treats two
     * nulls as equal.
     */
    public AuthItemInfo getAuthItem(String manufacturerId) {
        synchronized (this) {
            for (AuthItemInfo info : authItems) {
                if (TextUtils.equals(manufacturerId, info.manufacturerId)) {
                    return info;
                }
            }
        }
        return null;
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Returns true only for an entry with bind status 2, even when the activity is null or
     * destroyed and no dialog appears. A null or shared device (room id -1), an unknown
     * manufacturer, status 1 or any other status gives false. Example: status 2 with a live
     * activity reports an exposure, posts the dialog and returns true before any tap.
     */
    public boolean isJumpToThirdApp(final Activity activity, final DeviceInfo deviceInfo, final boolean needFinish) {
        if (deviceInfo == null) {
            VHomeLog.logDebug("AuthManager", "[isJumpToThirdApp] deviceInfo null");
            return false;
        }

        if (deviceInfo.getRoomId() == -1) {
            VHomeLog.logDebug("AuthManager", "[isJumpToThirdApp] shared deviceInfo");
            return false;
        }

        final AuthItemInfo authItem = getAuthItem(deviceInfo.getManufacturerId());
        if (authItem == null) {
            return false;
        }

        if (authItem.bindStatus == 1) {
            return false;
        } else if (authItem.bindStatus == 2) {
            DataReportHelper.reportAuthExpiredDialogExposure(authItem, deviceInfo);

            if (activity != null && !activity.isDestroyed()) {
                // Manufacturer name and class name are joined with no separator, e.g. "X" and
                // "Lamp" give "XLamp".
                final String tip = activity.getString(R.string.auth_expired_dialog_tip,
                        deviceInfo.getManufacturerName() + deviceInfo.getClassName());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog = DialogHelper2.createAuthTipDialog(activity,
                                tip, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The first button dismisses, runs doAuth and reports 2;
                                        // the second only dismisses and reports 1.
                                        dismissDialog();
                                        doAuth(activity, authItem, needFinish);
                                        DataReportHelper.reportAuthExpiredDialogClick(authItem, deviceInfo, 2);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dismissDialog();
                                        DataReportHelper.reportAuthExpiredDialogClick(authItem, deviceInfo, 1);
                                    }
                                });
                    }
                });
            }
            return true;
        }
        return false;
    }

    private void gotoAuth(final Activity activity, final AuthItemInfo authItem, final boolean needFinish) {
        // When no local device exists for this fixed id, local devices are synced and the method
        // runs again once the sync reports 200 and has stored such a device. Other codes show a
        // network error toast.
        ArrayList<DeviceInfo> list = DbUtils.loadDevicesByManufacturerId("vivo_auth_cp");
        if (CollectionUtils.isCollectionEmpty(list)) {
            VHomeLog.logDebug("AuthManager", "[gotoAuth] list null");
            DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
                @Override
                public void onResponse(int code, ArrayList<DeviceInfo> list, boolean isDeviceUpdate) {
                    if (code == 200) {
                        if (!CollectionUtils.isCollectionEmpty(DbUtils.loadDevicesByManufacturerId("vivo_auth_cp"))) {
                            gotoAuth(activity, authItem, needFinish);
                        }
                    } else {
                        ToastUtils.showToast(activity, NetworkUtils2.getNetworkErrorTip(code));
                    }
                }
            });
        } else {
            // Only the first device stored under the fixed id is used, tagged with this entry's
            // manufacturer id. The activity is finished after startConfig, and only when
            // needFinish is set.
            DeviceInfo device = list.get(0);
            device.setAuthCp(authItem.manufacturerId);
            DeviceConfigNetworkPresenter networkPresenter =
                    new DeviceConfigNetworkPresenter(activity, 0, 3);
            networkPresenter.startConfig(device);
            if (needFinish) {
                activity.finish();
            }
        }
    }

    /**
     * Gives null, not an empty list, when nothing is held. Otherwise it gives a new, possibly
     * empty list of status-0 entries not named in VHomeUtils.getAuthedVendorList. Example: A
     * (status 0), B (status 0, listed) and C (status 1) give [A].
     */
    public List<AuthItemInfo> getShowAuthList() {
        synchronized (this) {
            List<AuthItemInfo> list = null;

            if (!CollectionUtils.isCollectionEmpty(authItems)) {
                List<String> authedVendors = VHomeUtils.getAuthedVendorList();

                list = new ArrayList<>();
                for (AuthItemInfo info : authItems) {
                    if (!authedVendors.contains(info.manufacturerId)
                            && info.bindStatus == 0) {
                        list.add(info);
                        VHomeLog.logDebug("AuthManager", "getShowAuthList add "+info);
                    }
                }
            }

            return list;
        }
    }

    /**
     * Only a device whose manufacturer id is the literal "ID2018" and that has no expand plugin id
     * is checked; a null device, an empty id, a shared device or any other id counts as satisfied.
     * A checked device passes only when its first matching entry has bind status 1; status 2, or
     * no entry at all, gives false.
     */
    public boolean isAuthSatisfied(DeviceInfo deviceInfo) {
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getManufacturerId())) {
            return true;
        }

        //共享设备
        if (deviceInfo.getRoomId() == -1) {
            return true;
        }

        if (!TextUtils.equals(deviceInfo.getManufacturerId(), "ID2018")) {
            return true;
        }

        //设备是否有插件
        if (!TextUtils.isEmpty(deviceInfo.getExpandPluginManufacturerId())) {
            return true;
        }

        synchronized (this) {
            for (AuthItemInfo item : authItems) {
                if (TextUtils.equals(deviceInfo.getManufacturerId(), item.manufacturerId)) {
                    return item.bindStatus == 1;
                }
            }
        }

        //未找到设备所属厂商的授权信息
        return false;
    }

    /**
     * authItemInfo must be non-null, as it is read for the log first. Type 1 returns silently
     * without app info or with an empty deep link, and type 2 configures through the fixed device
     * id. Types 3 and 4 need a network connection or show a toast, and other types do nothing.
     */
    public void doAuth(final Activity activity, final AuthItemInfo authItemInfo, final boolean needFinish) {
        VHomeLog.logErrorWithTag("AuthManager", "[doAuth], accountSharedType = " + authItemInfo.accountSharedType);
        switch (authItemInfo.accountSharedType) {
            case 1:
                if (authItemInfo.appInfo == null) {
                    VHomeLog.logInfo("AuthManager", "[doAuth] appInfo null");
                    return;
                }

                String deepLink = authItemInfo.appInfo.deeplink;
                if (TextUtils.isEmpty(deepLink)) {
                    return;
                }

                // 快应用拉起授权
                goQuickAuth(activity, deepLink, authItemInfo, needFinish);
                break;
            case 2:
                gotoAuth(activity, authItemInfo, needFinish);
                break;
            case 3:
            case 4:
                if (NetworkUtils2.isNetworkConnected()) {
                    gotoH5Auth(activity, authItemInfo, needFinish);
                } else {
                    ToastUtils.showToast(activity, AppContextHolder.appContext.getString(R.string.network_error_tips));
                }
                break;
            default:
                break;
        }
    }

    private void gotoH5Auth(final Activity activity, final AuthItemInfo authItemInfo, final boolean needFinish) {
        // A null entry only logs; otherwise the entry goes to IntentUtils2.gotoThirdAuth.
        if (authItemInfo == null) {
            VHomeLog.logInfo("AuthManager", "gotoH5Auth authItemInfo is null ");
            return;
        }
        IntentUtils2.gotoThirdAuth(activity, authItemInfo);
    }

    /**
     * Mirrors gotoAuth, but looks devices up by the entry's own manufacturer id. It also sets the
     * deep link on the device and builds the presenter with 3 and 12 instead of 0 and 3.
     */
    private void goQuickAuth(final Activity activity, final String deepLink,
                             final AuthItemInfo authItemInfo, final boolean needFinish) {
        ArrayList<DeviceInfo> list = DbUtils.loadDevicesByManufacturerId(authItemInfo.manufacturerId);
        if (CollectionUtils.isCollectionEmpty(list)) {
            VHomeLog.logDebug("AuthManager", "[goQuickAuth] list null");
            DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
                @Override
                public void onResponse(int code, ArrayList<DeviceInfo> list, boolean isDeviceUpdate) {
                    // The repeat call is made only when the lookup now finds a device, so it goes
                    // on to configuration rather than syncing again. A 200 that still finds none
                    // ends silently.
                    if (code == 200) {
                        if (!CollectionUtils.isCollectionEmpty(DbUtils.loadDevicesByManufacturerId(authItemInfo.manufacturerId))) {
                            goQuickAuth(activity, deepLink, authItemInfo, needFinish);
                        }
                    } else {
                        ToastUtils.showToast(activity, NetworkUtils2.getNetworkErrorTip(code));
                    }
                }
            });
        } else {
            DeviceInfo device = list.get(0);
            device.setAuthDeepLink(deepLink);
            device.setAuthCp(authItemInfo.manufacturerId);
            DeviceConfigNetworkPresenter networkPresenter =
                    new DeviceConfigNetworkPresenter(activity, 3, 12);
            networkPresenter.startConfig(device);
            if (needFinish) {
                activity.finish();
            }
        }
    }
}
