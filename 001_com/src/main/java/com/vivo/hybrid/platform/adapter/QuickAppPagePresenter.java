/*
 * Adds a floating menu button to a quick app's activity, opens a MenuDialog when it is tapped, and
 * finishes the activity when a local broadcast says this package was deleted. Call
 * initVivoMenuView first: it registers the receiver, stores the float style and builds the button.
 * changeFloatButtonState then reads menuIcon, which only that method assigns. The "floatwin"
 * config flag, true by default, gates the button in both methods. dismiss closes the open dialog,
 * and destroy unregisters the receiver.
 */
package com.vivo.hybrid.platform.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;

/**
 * QuickAppPage 浮标控制类
 */
public class QuickAppPagePresenter {

    private static final String TAG = "QuickAppPagePresenter";

    public static final String ACTION_BROADCAST_QUICK_APP_DELETED = "local.action.BROADCAST_QUICK_APP_DELETED";

    public static final String EXTRA_PACKAGE_NAME = "mPackageName";
    /**
     * mActivity
     */
    private Activity mActivity;
    /**
     * menuIcon
     */
    private ImageView menuIcon;
    /**
     * mPackageName
     */
    private String mPackageName;
    /**
     * mAppName
     */
    private String mAppName;
    /**
     * mMenuDialog
     */
    private MenuDialog mMenuDialog;

    /**
     * mFloatStyle
     */
    private int mFloatStyle;


    /**
     * mQuickAppDeletedReceiver
     */
    private QuickAppDeletedReceiver mQuickAppDeletedReceiver;

    /**
     * QuickAppPagePresenter
     *
     * @param activity    activity
     * @param packageName packageName
     * @param appName     appName
     */
    public QuickAppPagePresenter(Activity activity, String packageName, String appName) {
        mActivity = activity;
        mPackageName = packageName;
        mAppName = appName;
    }


    /**
     * changeFloatButtonState
     */
    public void changeFloatButtonState() {
        boolean floatwin = ConfigManager.getInstance(mActivity).getBoolean("floatwin", true);
        // A style of 0 means no button. Only style 1 is handled, so other positive styles leave
        // visibility unchanged.
        if (floatwin && mFloatStyle > 0) {
            if (mFloatStyle == 1) {
                // A value of 1 is portrait and 2 is landscape, so the button shows only in
                // portrait. Any other value leaves it as it is.
                int orient = mActivity.getResources().getConfiguration().orientation;
                if (orient == 1) {  //竖
                    menuIcon.setVisibility(View.VISIBLE);
                } else if (orient == 2) { //横
                    menuIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化浮标
     */

    public void initVivoMenuView(int floatStyle) {
        // The receiver is registered before any early return, so it is active even with style 0 or
        // floatwin off, and destroy must still be called.
        IntentFilter filter = new IntentFilter(ACTION_BROADCAST_QUICK_APP_DELETED);
        mQuickAppDeletedReceiver = new QuickAppDeletedReceiver();
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mQuickAppDeletedReceiver, filter);
        // Stored so that changeFloatButtonState can apply the same style later.
        mFloatStyle = floatStyle;
        boolean floatwin = ConfigManager.getInstance(mActivity).getBoolean("floatwin", true);
        if (floatwin) {
            if (floatStyle == 0) {
                return;
            }
            int style = floatStyle;
            if (style == 1) {
                // If the activity already holds a view with this id, nothing is added a second
                // time and menuIcon is not reassigned.
                if (mActivity.findViewById(R.id.vivo_menu_view) != null) {
                    return;
                }
                // The layout is inflated without a parent, so its layout params come from the
                // addContentView call below.
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.menu_view, null);
                menuIcon = (ImageView) relativeLayout.findViewById(R.id.vivo_menu_view);
                menuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps that arrive after the activity is finishing or destroyed are
                        // ignored, so no dialog is shown on a dead window.
                        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                            // Each tap creates a new dialog and overwrites mMenuDialog, so dismiss
                            // reaches only the latest one.
                            mMenuDialog = new MenuDialog(mActivity, mPackageName, mAppName);
                            mMenuDialog.show();
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("app_packag", mPackageName);
                            // The tap is reported with the package name under the key
                            // "app_packag".
                            HybridProcessReportHepler.reportTrace(mActivity, 1, "004|001|01|022", params, false);
                        }
                    }
                });
                // The button layout is placed over the existing content at full width, with its
                // height wrapping its content.
                mActivity.addContentView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * 隐藏菜单
     */
    public void dismiss() {
        // The reference is cleared only when the dialog was showing; a hidden dialog stays
        // referenced.
        if (mMenuDialog != null && mMenuDialog.isShowing()) {
            mMenuDialog.dismiss();
            mMenuDialog = null;
        }
    }

    /**
     * 注销快应用删除广播接收器
     */
    public void destroy() {
        // The null check lets destroy run before initVivoMenuView, or a second time, without
        // unregistering anything.
        if (mQuickAppDeletedReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mQuickAppDeletedReceiver);
        }
        mQuickAppDeletedReceiver = null;
    }

    /**
     * class QuickAppDeletedReceiver
     */
    class QuickAppDeletedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            LogUtils.i(TAG, "QuickAppDeletedReceiver, onReceive action = " + action);
            if (ACTION_BROADCAST_QUICK_APP_DELETED.equals(action)) {
                final String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
                // A missing or empty package extra is ignored. Only the package this page was
                // built for finishes the activity.
                if (!TextUtils.isEmpty(packageName)) {
                    if (packageName.equals(mPackageName)) {
                        mActivity.finish();
                    }
                }
            }
        }
    }
}
