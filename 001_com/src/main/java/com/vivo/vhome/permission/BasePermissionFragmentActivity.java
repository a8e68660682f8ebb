/*
 * Base FragmentActivity that applies theme colors, window and bar styling and adaptive orientation
 * at creation, and on foldable devices keeps one registered view's bottom margin in step with the
 * task bar. A ContentObserver watches two system settings, and a change, onResume, or a subclass
 * calling updateLayoutWithTaskBar schedules a margin recompute on that view. Permission results
 * are routed to onPermissionResult, which reports them tagged with getDialogType.
 */
package com.vivo.vhome.permission;

import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.responsive.ResponsiveUtils;
import com.torviria.widget.responsive.ResponsiveState2;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.ThemeColorManager;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

public class BasePermissionFragmentActivity extends FragmentActivity {

    private static final String TAG = "BasePermissionFragmentActivity";

    private View mTaskbarUpdateView;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          // The responsive state is read before super.onCreate, so it is already set while the
          // rest of creation runs; onSaveInstanceState reads it again.
          mResponsiveState = ResponsiveUtils.getStateByActivity(this);
          super.onCreate(savedInstanceState);

         ThemeColorManager.getInstance().applyThemeColors();

          setupWindow();

          ScreenUtils2.setAdaptiveOrientation(this);
          if (DeviceUtils.isFoldableDevice()) {
              // mTaskbarUpdateView is assigned only inside updateLayoutWithTaskBar with a non-null
              // view, so margin tracking starts once a subclass passes its view to that method.
              updateLayoutWithTaskBar(mTaskbarUpdateView);
              //添加任务栏监听
              Uri pre_key = Settings.System.getUriFor("pref_task_bar_show_for_others");
              // Observers are registered only on foldable devices, and onDestroy unregisters under
              // the same check, so the two stay paired.
              getContentResolver().registerContentObserver(pre_key, false, mTaskbarObserver);

              Uri pre_key1 = Settings.System.getUriFor("pref_task_bar_visible_for_others");
              getContentResolver().registerContentObserver(pre_key1, false, mTaskbarObserver);
          }
    }

    /**
     * 添加任务栏监听
     **/
    protected ContentObserver mTaskbarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // new Handler() binds to the Looper of the thread that builds the activity, so
            // onChange runs there; any exception from the update is logged and not rethrown.
            try {
                updateLayoutWithTaskBar(mTaskbarUpdateView);
            } catch (Exception e) {
                VHomeLog.logInfo(TAG, "taskbar show SettingNotFoundException: e = " + e);
            }
        }
    };

    /**
     * 需要刷新任务栏布局的View
     */
    protected void updateLayoutWithTaskBar(View view) {
        // Null views and non-foldable devices are ignored; otherwise the given view becomes the
        // tracked one and replaces any earlier view.
        if (view != null && DeviceUtils.isFoldableDevice()) {
            this.mTaskbarUpdateView = view;
            //更新任务栏显示状态 更新margin
            mTaskbarUpdateView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Runs 50 ms later on the view's message queue; the view's layout params must
                    // be MarginLayoutParams, or this cast throws.
                    ViewGroup.MarginLayoutParams mlp =
                            (ViewGroup.MarginLayoutParams) mTaskbarUpdateView.getLayoutParams();
                    boolean shown = ScreenUtils2.isTaskBarShown(BasePermissionFragmentActivity.this);
                    VHomeLog.logInfo(TAG, "taskbar: show = " + shown);
                    // The margin equals the task bar height only when the bar is shown and
                    // navigation is not gesture based; for example, a shown bar with button
                    // navigation gives getTaskBarHeight, and a shown bar with gestures gives 0.
                    int bottomMargin = 0;
                    if (shown && !ScreenUtils2.isGestureNavigation()) {
                        bottomMargin += ScreenUtils2.getTaskBarHeight(BasePermissionFragmentActivity.this);
                    }

                    // The hook runs on every recompute, whether or not the margin changes.
                    updateLayoutWithTaskBarAfterSetPadding();
                    // Layout params are reapplied only when the value changes, so repeated calls
                    // with the same state trigger no new layout pass.
                    if (mlp.bottomMargin != bottomMargin) {
                        mlp.bottomMargin = bottomMargin;

                        mTaskbarUpdateView.setLayoutParams(mlp);
                    }
                }
            }, 50);
        }
    }

    /**
     * 任务栏边距更新时调用，子类可在此同步调整其他视图
     */
    public void updateLayoutWithTaskBarAfterSetPadding() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DeviceUtils.isFoldableDevice()) {

            if (mTaskbarUpdateView != null) {
                // After 100 ms this calls updateLayoutWithTaskBar, which posts its own 50 ms step,
                // so the refresh lands at least 150 ms after resume.
                mTaskbarUpdateView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateLayoutWithTaskBar(mTaskbarUpdateView);
                    }
                }, 100);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DeviceUtils.isFoldableDevice()) {

            getContentResolver().unregisterContentObserver(mTaskbarObserver);
        }
    }

    /**
     * 状态栏设置透明
     * 改变导航栏背景颜色
     * 根据是否变暗状态栏来设置状态栏图标亮还是暗
     * 设置导航栏颜色
     */
    private void setupWindow() {
        //状态栏设置透明，内容区块延伸至状态栏
        if (isImmersionStatusBar()) {
            ScreenUtils2.setTransparentStatusBar(this);
        }
        //尝试设置系统Bar可绘制
        if (isImmersionNavigationBar()) {
            ScreenUtils2.setDrawSystemBarBackground(this);
        }

        //内容区块适配导航手势
        if (isContentFitNavigationGesture()) {
            viewFitNavigationGesture();
        }

        ScreenUtils2.setDecorBackgroundColor(this, getBgColorResId());
        ScreenUtils2.setStatusBarDark(this, getWindow());
        //按需修改部分原生导航栏的颜色
        ScreenUtils2.setNavigationBarColor2( this, getBgColorResId());
    }

    /**
     * 内容区块适配导航手势区域的背景色
     */
    private void viewFitNavigationGesture() {
        View contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            ScreenUtils2.fitNavigationGestureColor(this, contentView, getBgColorResId());
        }
    }

    /**
     * 是否改变状态栏
     *
     * @return true:是 false:否
     */
    protected boolean isImmersionStatusBar() {
        return true;
    }

    /**
     * 是否改变底部导航栏
     *
     * @return true:是 false:否
     */
    protected boolean isImmersionNavigationBar() {
        return true;
    }

    protected int getDialogType() {
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are dropped while the activity is finishing, and each remaining entry goes to
        // onPermissionResult with its current rationale state.
        if (isFinishing()) {
            return;
        }

        for (int i = 0; i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean showRationalePrompt = PermissionManager.shouldShowRationale(this, permissions[i]);
            onPermissionResult(permissions[i], granted, showRationalePrompt);
        }
    }

    /**
     * The default reports the grant state for the page type from getDialogType; PermissionManager
     * skips any permission that has no report code.
     */
    public void onPermissionResult(String permission, boolean granted, boolean showRationalePrompt) {
        PermissionManager.reportPermissionStatus(getDialogType(), permission, granted);
    }

    @Override
    protected void onStop() {
        // Any exception thrown by super.onStop is caught and dropped here.
        try {
            super.onStop();
        } catch (Exception ex) {
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state is read again after saving, so the field matches the activity at save time.
        mResponsiveState = ResponsiveUtils.getStateByActivity(this);
    }

    protected int getSpanCount() {
        return 0;
    }

    protected boolean isContentFitNavigationGesture() {
        return true;
    }

    protected ResponsiveState2 mResponsiveState;

    protected int getBgColorResId() {
        return R.color.page_bg;
    }
}
