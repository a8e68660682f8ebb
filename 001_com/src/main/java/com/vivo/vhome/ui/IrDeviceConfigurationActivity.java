/*
 * IR remote setup screen where the user types the remote's name directly into an edit field.
 * onCreate reads the launch extras: config time, a device to update, the page source and a rematch
 * flag. A rematch gives the presenter the existing device. As on the sibling IoT screen, views are
 * built only when presenter.checkData() passes, and otherwise the activity finishes. Each name
 * edit is filtered and pushed to the presenter, and confirm is enabled only for 1 to 40
 * characters. The bottom blur gap is measured again, and the blur recalculated, 200ms after
 * creation, after each name change and after each configuration change.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.RemoteTypeBean;
import com.vivo.vhome.presenter.DeviceConfigurationPresenter;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.funtouch.VivoEditTextLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FilterTextWatcher;
import com.vivo.vhome.utils.InputMethodUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.List;

public class IrDeviceConfigurationActivity extends DeviceConfigurationActivity {
    private DeviceConfigurationPresenter presenter;
    private TextView deviceItemView;
    /**
     * Holds the editable name. showMessage fills it only once, through nameInitialized.
     */
    private VivoEditTextLayout nameEditLayout = null;

    private Dialog saveDialog;

    /**
     * Read from the page_from extra. In this class it is only logged.
     */
    private String pageFrom;
    /**
     * Device passed to the presenter, but only when is_rematch is true. It is null when the extra
     * is absent.
     */
    private IrDeviceInfo updateDeviceInfo;
    private boolean isRematch;

    private RelativeLayout picLayout;

    private RelativeLayout scrollContentView;
    private VFastNestedScrollView scrollView;
    private NestedScrollLayout nestedScrollLayout;
    private HomeNavigationBar navigationBar;
    /**
     * Gap in pixels, at least 12dp once measured, between the content bottom and the navigation
     * bar. refreshBlur computes it and getBottomInstance returns it.
     */
    private int bottomInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            long configTime = IntentUtils2.getLongExtraSafe(intent, "config_time", 0L);
            updateDeviceInfo = (IrDeviceInfo) IntentUtils2.getSerializableExtraSafe(intent, "toBeUpdatedDeviceInfo");
            if (updateDeviceInfo != null) {
                VHomeLog.logDebug("IrDeviceConfigurationActivity", "updateDeviceInfo = " + updateDeviceInfo.toString());
            }
            pageFrom = IntentUtils2.getStringExtraSafe(intent, "page_from");
            isRematch = IntentUtils2.getBooleanExtraSafe(intent, "is_rematch", false);

            IotController.getInstance().clearPendingIntent(configTime);
        }
        VHomeLog.logVerbose("IrDeviceConfigurationActivity", "mPageFrom = " + pageFrom +
                ", mUpdateDeviceInfo=" + updateDeviceInfo);
        // Both constructors get false as their last argument. Only the rematch path hands over the
        // existing device info.
        if (isRematch) {
            presenter = new DeviceConfigurationPresenter(this, updateDeviceInfo, false);
        } else {
            presenter = new DeviceConfigurationPresenter(this, false);
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Clearing FLAG_LAYOUT_NO_LIMITS keeps the window laid out within the screen instead of
        // extending past it. A dark immersive status bar is applied after that.
        params.flags &= (~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        this.getWindow().setAttributes(params);
        ScreenUtils2.setImmersiveStatusBarDark(this);
        boolean result = presenter.checkData();
        if (result) {
            initViews();
            // Unlike the IoT screen, updateViewFillet runs inside initViews, after picLayout is
            // found.
            setupBlurFeature();
            presenter.init();
        } else {
            VHomeLog.logDebug("IrDeviceConfigurationActivity", "finish");
            finish();
        }
        RxBus.getInstance().post(new NormalEvent(4135).setFrom("1"));
        // Runs even after finish(). refreshBlur checks navigationBar and scrollContentView for
        // null, and both stay null when checkData failed.
        refreshBlur();
        // Bus registration is requested through the parent's setRegisterRxBus. The sibling IoT
        // screen registers directly instead.
        setRegisterRxBus(true);
    }

    /**
     * Waits 200ms so layout is settled, then measures the content bottom (top plus measured
     * height) against the bar top, keeping at least 12dp. Example: content bottom at 1500px and
     * bar top at 1700px gives 200px. calculateBlur then runs at once with the new gap, so the blur
     * matches the current layout.
     */
    private void refreshBlur() {
        if (navigationBar != null && scrollContentView != null) {
            scrollContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    scrollContentView.getLocationOnScreen(location);
                    int scrollContentBottom = location[1] + scrollContentView.getMeasuredHeight();
                    int[] navigationBarLocation = new int[2];
                    navigationBar.getLocationOnScreen(navigationBarLocation);
                    bottomInterval = (navigationBarLocation[1] - scrollContentBottom) > ScreenUtils2.dpToPx(12) ? navigationBarLocation[1] - scrollContentBottom : ScreenUtils2.dpToPx(12);
                    mVNestScrollViewScrollBlur.calculateBlur(scrollView, getTopInstance(), getBottomInstance(),
                            getBlurView(), getBlurBtottomView(), mFinalListener);
                }
            }, 200);
        }
    }

    /**
     * On a press outside the focused EditText the keyboard is hidden. The event still goes to
     * super, so the touch is handled normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEdit(v, ev)) {
                InputMethodUtils.hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused EditText's window bounds, and a point on an edge
     * counts as outside. Example: left 100 and width 200 give right 300, so x = 300 is outside.
     * Returns false when there is no focus or the focused view is not an EditText.
     */
    private boolean isTouchOutsideEdit(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only defers to the parent. Unlike the IoT screen, the presenter is not consulted on
        // back.
        super.onBackPressed();
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        super.normalEvent(event);
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        // The picture area's large card background is tinted with a color state list resource.
        ColorStateList colors = getResources().getColorStateList(R.color.ir_configuration_pic_layout_bg, null);
        BackgroundThemeUtils.setLargeCardBackground(picLayout, colors);
    }

    private void initViews() {
        setContentView(R.layout.activity_ir_device_configuration);
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                IrDeviceConfigurationActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });
        nameEditLayout = (VivoEditTextLayout) findViewById(R.id.edit_remote_control_name);
        nameEditLayout.setOnEditActionDownListener(new VivoEditTextLayout.OnEditActionDownListener() {
            @Override
            public void onEditActionDown() {
                if (presenter != null) {
                    presenter.complete();
                }
            }
        });
        nameEditLayout.setEditTextHint(getString(R.string.device_edit_hint));
        VEditText editText = nameEditLayout.getEditText();
        ImageView delView = nameEditLayout.getDelView();
        if (editText != null && delView != null) {
            // After filtering, stripped special characters are written back and the cursor moved
            // to the end. The delete icon and the title's right button show only when the text is
            // non-empty, and the name is pushed to the presenter. Confirm is enabled for 1 to 40
            // characters. Example: 41 characters disables confirm and switches the underline to
            // divider_normal_bg3. The blur gap is measured again after every edit.
            editText.addTextChangedListener(new FilterTextWatcher(false,
                    new FilterTextWatcher.FilterResultListener() {
                        @Override
                        public void onFilterResult(String result, boolean isSpecialCharacters) {
                            if (isSpecialCharacters) {
                                editText.setText(result);
                                editText.setSelection(editText.length());
                            }
                            delView.setVisibility(TextUtils.isEmpty(result) ? View.GONE : View.VISIBLE);
                            mTitleView.getRightButton().setEnabled(!TextUtils.isEmpty(result));
                            presenter.setDeviceName(result);
                            setConfirmEnabled(!TextUtils.isEmpty(result) && result.length() <= 40);
                            if (result.length() > 40) {
                                nameEditLayout.setLineColor(R.color.divider_normal_bg3);
                            } else {
                                nameEditLayout.setLineColor(R.color.divider_color);
                            }
                            refreshBlur();
                        }
                    }));
        }
        iconView = findViewById(R.id.icon_iv);
        picLayout = findViewById(R.id.pic_layout);
        // Called only after picLayout is found, because updateViewFillet styles it.
        updateViewFillet();
        deviceItemView = findViewById(R.id.device_item);
        deviceItemView.setText(getString(R.string.remote_name));
        // The icon comes from the remote type map keyed by the device class id cast to int, and is
        // left unchanged if no type matches.
        RemoteTypeBean type = IrDataManager.getInstance().getRemoteTypeMap().get((int) presenter.getDeviceInfo().getClassId());
        if (type != null) {
            int deviceIconRes = type.getPic();
            iconView.setImageResource(deviceIconRes);
        }

        confirmButton = findViewById(R.id.complete_btn);
        if ("IR".equals(presenter.getAppFrom())) {
            confirmButton.setEnabled(true);
        }
        if (confirmButton != null) {
            if (UnionDebug.isDebugMode()) {
                confirmButton.setEnabled(true);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the instructions flag is set, this click clears it and posts event
                    // 4133 before complete() runs. Later clicks skip that step.
                    if (VHomeUtils.isShowUserInstructions()) {
                        VHomeUtils.setShowUserInstructions(false);
                        RxBus.getInstance().post(new NormalEvent(4133));
                    }
                    presenter.complete();
                }
            });
        }

        if ("IR".equals(presenter.getAppFrom())) {
            mTitleView.setTitle(getString(R.string.ir_device_configuration_info));
        } else {
            mTitleView.setTitle(getString(R.string.device_configuration_info));
        }
    }

    /**
     * Called on every name edit. When the presenter has IR device info, it queries stored devices
     * with the same CP device id. If any exist, it reports operation 10 with the first one's id
     * through RequestHelper.
     */
    @Override
    public void setConfirmEnabled(boolean enabled) {
        super.setConfirmEnabled(enabled);
        if (presenter.getIrDeviceInfo() != null) {
            List<IrDeviceInfo> deviceInfoList = DbUtils.queryIrDevicesByCpDeviceId(presenter.getIrDeviceInfo().getCpDeviceId());
            if (!CollectionUtils.isCollectionEmpty(deviceInfoList)) {
                RequestHelper.addOperationActivity(10, String.valueOf(deviceInfoList.get(0).getId()), "", null);
            }
        }
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Package-private. It lets showMessage set the field only on its first call, so later
     * presenter messages don't overwrite what the user typed.
     */
    boolean nameInitialized = false;

    @Override
    public void showMessage(String message) {
        if (!nameInitialized) {
            nameInitialized = true;
            nameEditLayout.setEditText(message);
        }
    }

    @Override
    public void showProgressDialog() {
        dismissProgressDialog();
        saveDialog = DialogHelper2.createProgressDialog(this, getString(R.string.save_ing));
    }

    @Override
    public void dismissProgressDialog() {
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.cancel();
        }
    }

    @Override
    protected void setupBlurFeature() {
        nestedScrollLayout = findViewById(R.id.nsl_content);
        scrollView = findViewById(R.id.scroll_view);
        scrollContentView = findViewById(R.id.scroll_content_view);
        // The navigation bar is found here rather than in initViews. Both refreshBlur and
        // getBlurBtottomView rely on this lookup.
        navigationBar = findViewById(R.id.home_navigationbar);
        navigationBar.setBlurEnabled(true);
        navigationBar.setDividerBottom(false);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollContentView;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    public HomeNavigationBar getBlurBtottomView() {
        return navigationBar;
    }

    @Override
    public int getBottomInstance() {
        return bottomInterval;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Size or orientation changes move both views, so the gap is measured again and the blur
        // recalculated.
        refreshBlur();
    }

    @Override
    public int applyScrollType() {
        // Same scroll type value as the IoT configuration screen.
        return 5;
    }
}
