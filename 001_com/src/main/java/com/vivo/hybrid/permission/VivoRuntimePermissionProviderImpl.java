/*
 * Supplies the runtime's permission checks, grants, rejections, permission dialogs and
 * forbidden-permission snackbars on top of the Permission store. Two concurrent sets, a reject
 * cache and a forbidden cache, mask stored results: checkPermissions first drops entries the store
 * now reports as 0, through updateForbiddenCache, then forces 2 for any permission still cached.
 * getPermissionFlag records a package and permission that createPermissionDialog and
 * isHidePermissionDialog later read, so those calls use whatever was recorded last. Lifecycle
 * listeners on the hybrid manager clear the forbidden cache and drop the shared snackbar when the
 * app is destroyed.
 */
package com.vivo.hybrid.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.hybrid.common.utils.SystemUtils;
import com.vivo.hybrid.common.view.VivoSnackbar;
import com.vivo.hybrid.platform.adapter.R;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.permission.HapPermissionManager;
import org.brivirel.bridge.permission.RuntimePermissionManager;
import org.brivirel.bridge.permission.RuntimePermissionProvider;
import org.brivirel.cache.CacheStorage;
import org.brivirel.model.AppInfo;
import org.brivirel.permission.Permission;
import org.brivirel.runtime.RuntimeActivity;

/**
 * vivo Native runtime permission provider.
 * {@link org.brivirel.bridge.permission.RuntimePermissionProvider}
 */
public class VivoRuntimePermissionProviderImpl implements RuntimePermissionProvider {
    private static final String TAG = "VivoRuntimePermissionProviderImpl";

    /**
     * Application context taken in the constructor, so the provider holds no Activity; it is used
     * for resources, the permission store and starting activities.
     */
    private Context mContext;
    /**
     * Permissions rejected with isForbid true; it gates onPermissionForbidden and forces 2 in
     * checkPermissions. Entries leave singly in updateForbiddenCache or all at once on manager
     * destroy.
     */
    private ConcurrentSkipListSet<String> mForbiddenCache;
    /**
     * Every rejected permission, whatever isForbid was; keys are bare permission names, so an
     * entry masks that permission for any package checked here.
     */
    private ConcurrentSkipListSet<String> mRejectPermissionCache;
    /**
     * Created on the first forbidden notice, reused afterwards, and set back to null when the
     * hybrid manager is destroyed.
     */
    private VivoSnackbar mVivoSnackBar;
    /**
     * Keeps createPermissionDialog from stacking destroy listeners; the listener resets it when it
     * runs.
     */
    private boolean mIsAddLifecycleListener = false;
    /**
     * Set only by getPermissionFlag and null before its first call; createPermissionDialog and
     * isHidePermissionDialog read it.
     */
    public String mPkg;
    public String mPermission;

    //system version number is 4.5
    private static final double ROM_4_5 = 4.5;
    /**
     * Build-number prefixes, matched case-insensitively in isShowSnackbarAction, for which the
     * snackbar gets no action button.
     */
    private static final String[] mDisableActionDeviceList = {"PD1415D"};


    public VivoRuntimePermissionProviderImpl(Context context) {
        mContext = context.getApplicationContext();
        mForbiddenCache = new ConcurrentSkipListSet<String>();
        mRejectPermissionCache = new ConcurrentSkipListSet<>();
    }

    /**
     * Registers description string resources for ten permissions with HapPermissionManager.
     */
    public void initPermissionDescription() {
        HapPermissionManager.addPermissionDescription(
                "android.permission.ACCESS_FINE_LOCATION", R.string.permission_desc_precise_location);
        HapPermissionManager.addPermissionDescription(
                "android.permission.ACCESS_COARSE_LOCATION", R.string.permission_desc_approximate_location);
        HapPermissionManager.addPermissionDescription("android.permission.GET_ACCOUNTS", R.string.permission_desc_get_account);
        HapPermissionManager.addPermissionDescription("android.permission.READ_SMS", R.string.permission_desc_read_sms);
        HapPermissionManager.addPermissionDescription("android.permission.RECORD_AUDIO", R.string.permission_desc_microphone);
        HapPermissionManager.addPermissionDescription("android.permission.READ_PHONE_STATE",
                R.string.permission_desc_read_phone_state);
        HapPermissionManager.addPermissionDescription(
                "android.permission.WRITE_CALENDAR", R.string.permission_desc_write_calendar);
        HapPermissionManager.addPermissionDescription("android.permission.CAMERA", R.string.permission_desc_camera);
        HapPermissionManager.addPermissionDescription(
                "android.permission.READ_EXTERNAL_STORAGE", R.string.permission_desc_read_storage);
        HapPermissionManager.addPermissionDescription(
                "android.permission.WRITE_EXTERNAL_STORAGE", R.string.permission_desc_write_storage);
        LogUtils.i(TAG, "initPermissionDescription finish");
    }


    @Override
    public void rejectPermissions(String pkg, String[] permissions, boolean isForbid) {
        // Rejected permissions stay masked in checkPermissions until the store reports them as 0
        // or the cache is cleared.
        mRejectPermissionCache.addAll(Arrays.asList(permissions));
        if (isForbid) {
            mForbiddenCache.addAll(Arrays.asList(permissions));
        }
        // The rejection is also written to the persistent store, not just the in-memory caches.
        Permission.rejectPermissions(mContext, pkg, permissions, false);
    }

    @Override
    public void clearRejectPermissionCache() {
        // Only the reject cache is emptied; forbidden entries stay until updateForbiddenCache or
        // manager destroy.
        mRejectPermissionCache.clear();
    }

    @Override
    public int[] checkPermissions(String pkg, String[] permissions) {
        int[] result = new int[permissions.length];
        // Runs before reading so that permissions the store now reports as 0 stop being masked by
        // either cache.
        updateForbiddenCache(pkg);
        int[] checked = Permission.checkPermissions(mContext, pkg, permissions);
        for (int i = 0; i < permissions.length; i++) {
            result[i] = checked[i];
            // Either cache overrides the store's value with 2. Example: CAMERA in the reject cache
            // and queried as non-zero, store returns 1, so the result is 2; had the query returned
            // 0, the entry would have been removed first and 1 kept.
            if (mRejectPermissionCache.contains(permissions[i])) {
                result[i] = 2;
            }
            if (mForbiddenCache.contains(permissions[i])) {
                result[i] = 2;
            }
        }
        return result;
    }

    @Override
    public void onPermissionForbidden(final Activity activity, final String permission) {
        // Only permissions forbidden through rejectPermissions and not cleared since get a
        // snackbar.
        if (!mForbiddenCache.contains(permission)) {
            LogUtils.i(TAG, "permission is not forbidden");
            return;
        }
        // The activity must be a RuntimeActivity; any other Activity throws ClassCastException
        // here.
        HybridView hybridView = ((RuntimeActivity) activity).getHybridView();
        if (hybridView == null || hybridView.getHybridManager() == null) {
            LogUtils.e(TAG, "get no HybridView or HybridManager");
            return;
        }
        final ApplicationContext applicationContext =
                hybridView.getHybridManager().getApplicationContext();
        if (applicationContext == null) {
            LogUtils.e(TAG, "applicationContext is null");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the activity may have finished after the
                // post.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    LogUtils.e(TAG, "activity is destroyed or finishing");
                    return;
                }
                // The snackbar is bound to the content view of the activity current at creation
                // and reused until the manager's destroy callback resets it.
                if (mVivoSnackBar == null) {
                    mVivoSnackBar = VivoSnackbar.make(mContext, ((RuntimeActivity) activity).getContentView());

                    // The action that opens the permission management screen is attached only when
                    // isShowSnackbarAction allows it.
                    if (isShowSnackbarAction()) {
                        mVivoSnackBar.setAction(
                                mContext.getResources().getString(R.string.permission_forbidden_snackbar_click_text),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mVivoSnackBar.hideNoAnim();

                                        // A failed start is only logged; the click is still
                                        // reported below.
                                        try {
                                            Intent intent = new Intent();
                                            ComponentName cn = new ComponentName("com.vivo.hybrid",
                                                    "com.vivo.hybrid.main.activity.PermissionManagementActivity");
                                            intent.putExtra("pkg", applicationContext.getPackage());
                                            intent.putExtra("pkgName",
                                                    applicationContext.getName());
                                            intent.setComponent(cn);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        } catch (Exception e) {
                                            LogUtils.e(TAG, "jump to PermissionManagementActivity error", e);
                                        }
                                        reportPermissionForbidden(mContext, "00107|022", permission,
                                                applicationContext.getPackage(),
                                                applicationContext.getAppInfo() != null ? applicationContext.getAppInfo().getVersionName() : "");
                                    }
                                });
                    }

                    // Drops the snackbar on destroy so the next notice builds one for a live view;
                    // the listener removes itself so it fires once.
                    hybridView.getHybridManager().addLifecycleListener(new LifecycleListener() {
                        @Override
                        public void onDestroy() {
                            hybridView.getHybridManager().removeLifecycleListener(this);
                            mVivoSnackBar = null;
                        }
                    });
                }

                String permissionDesc = RuntimePermissionManager.getDefault().getPermissionDescription(
                        mContext, permission);
                // The message embeds the permission's description from RuntimePermissionManager.
                String content = mContext.getResources().getString(R.string.permission_forbidden_snackbar_content, permissionDesc);
                mVivoSnackBar.show(content);
                // Reported on every show, under a different tag from the action click.
                reportPermissionForbidden(mContext, "00105|022", permission,
                        applicationContext.getPackage(),
                        applicationContext.getAppInfo() != null ? applicationContext.getAppInfo().getVersionName() : "");
            }
        });
    }

    @Override
    public void grantPermissions(String pkg, String[] permissions) {
        Permission.grantPermissions(mContext, pkg, permissions);
    }

    /**
     * Remembers the package and permission for the dialog report and returns flag 1.
     */
    @Override
    public int getPermissionFlag(String pkg, String permission) {
        // Overwrites any earlier values; the last call decides what the next dialog reports and
        // which package isHidePermissionDialog checks.
        mPkg = pkg;
        mPermission = permission;
        return 1;
    }

    @Override
    public Dialog createPermissionDialog(final Activity activity, String message,
                                         DialogInterface.OnClickListener listener, boolean showCheckbox) {
        final VivoPermissionDialog dialog = new VivoPermissionDialog(activity);
        // Not cancelable, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Reports only after getPermissionFlag has recorded a package and the cache holds
                // app info for it.
                if((mPkg) != null) {
                    AppInfo appInfo = CacheStorage.getInstance(activity).getCache(mPkg).getAppInfo();
                    if (appInfo != null) {
                        Map<String, String> reportParams = new HashMap<>();
                        reportParams.put("rpk_package", appInfo.getPackage());
                        reportParams.put("rpk_package_version", String.valueOf(appInfo.getVersionCode()));
                        reportParams.put("permission_type", mPermission);
                        HybridProcessReportHepler.reportTrace(activity,
                                5,
                                "002|000|02|022", reportParams, true);
                    }
                }
            }
        });

        // At most one destroy listener is registered at a time; its onDestroy resets the flag so a
        // later dialog registers again.
        if (!mIsAddLifecycleListener) {
            mIsAddLifecycleListener = true;
            HybridView hybridView = ((RuntimeActivity) activity).getHybridView();
            if (hybridView == null || hybridView.getHybridManager() == null) {
                LogUtils.e(TAG, "get no HybridView or HybridManager");
            } else {
                hybridView.getHybridManager().addLifecycleListener(new LifecycleListener() {
                    @Override
                    public void onDestroy() {
                        // Only the forbidden cache is cleared on destroy; the reject cache is left
                        // as is.
                        mForbiddenCache.clear();
                        hybridView.getHybridManager().removeLifecycleListener(this);
                        mIsAddLifecycleListener = false;
                    }
                });
            }
        }

        // Passes the values recorded by getPermissionFlag to the dialog.
        dialog.setReportInfo(mPkg,mPermission);
        dialog.setMessage(message);
        dialog.setHintText(getHintText());
        // Both buttons share one listener, which tells them apart by the DialogInterface button
        // constant it receives.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, null, listener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, null, listener);

        if (!showCheckbox) {
            dialog.hideCheckbox();
        }

        return dialog;
    }

    private String getHintText() {
        final String hintText;
        // The comparison is strict, so version 4.5 itself gets the under-4.5 hint.
        if (SystemUtils.getRomVersion() > ROM_4_5) {
            hintText = mContext.getResources().getString(R.string.permission_dialog_hint);
        } else {
            hintText = mContext.getResources().getString(R.string.permission_dialog_hint_under_rom_4_5);
        }
        return hintText;
    }

    @Override
    public boolean isHidePermissionDialog(Activity activity, Dialog permissionDialog) {
        // When a notification prompt for mPkg is showing or pending, the dialog is queued with the
        // notification manager and true tells the caller to hide it.
        boolean isShowLater = NotificationPermissionManager.getInstance().isShowLaterOrShowing(activity, mPkg);
        if (isShowLater) {
            NotificationPermissionManager.getInstance().saveNextPermissionDialog(activity, permissionDialog);
            return true;
        } else {
            return false;
        }
    }

    private boolean isShowSnackbarAction() {
        String localProductVersion = DeviceUtils.getBuildNumber();
        if (!TextUtils.isEmpty(localProductVersion)) {
            // Example: build number "AB_CD_EF" splits into three parts and becomes "ABCD"; a build
            // number with no "_" is used whole.
            String[] temp = localProductVersion.split("_");
            // joins the first two "_"-separated parts of the build number
            if (temp.length >= 2) {
                localProductVersion = temp[0] + temp[1];
            } else {
                LogUtils.i(TAG, "isShowSnackbarAction failed to get local product version");
            }
        } else {
            LogUtils.i(TAG, "isShowSnackbarAction local product version is null");
        }

        int listSize = mDisableActionDeviceList.length;
        //if list is empty, show the action
        if (!TextUtils.isEmpty(localProductVersion) && listSize > 0) {
            for (String disableDevice : mDisableActionDeviceList) {
                int length = disableDevice.length();
                if (localProductVersion.length() >= length &&
                        localProductVersion.substring(0, length).equalsIgnoreCase(disableDevice)) {
                    return false;
                }
            }
        }

        // Reached when the build number is empty or no entry matches, so the action is shown by
        // default.
        return true;
    }

    private void updateForbiddenCache(String pkg) {
        Map<String, Integer> permissions = Permission.queryPermissions(mContext, pkg);
        for (Map.Entry<String, Integer> entry : permissions.entrySet()) {
            // Only a stored value of 0 removes an entry; any other value leaves both caches
            // untouched.
            if (entry.getValue() == 0) {
                if (mForbiddenCache.contains(entry.getKey())) {
                    mForbiddenCache.remove(entry.getKey());
                }
            }
            if (entry.getValue() == 0) {
                if (mRejectPermissionCache.contains(entry.getKey())) {
                    mRejectPermissionCache.remove(entry.getKey());
                }
            }
        }
    }

    private void reportPermissionForbidden(Context context, String tag, String permission, String pkg, String rpkVersion) {
        if (!TextUtils.isEmpty(permission)) {
            // Example: "android.permission.CAMERA" splits into three parts and is reported as
            // "CAMERA"; a name without dots is reported unchanged.
            String[] temp = permission.split("\\.");
            if (temp.length > 1)
                permission = temp[temp.length - 1];
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("package", pkg);
        map.put("rpk_version", rpkVersion);
        map.put("permission", permission);
        HybridProcessReportHepler.reportSingle(context, tag, map, true);
    }
}
