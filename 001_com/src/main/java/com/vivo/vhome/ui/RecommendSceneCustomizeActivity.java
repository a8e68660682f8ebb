/*
 * Shows the customization page for one recommended scene, chosen by the scene_id extra, and
 * finishes at once when SceneManager has no scene with that id. initViews fills the transparent
 * title bar, the scene name and description, the background image and its gradient overlay, then
 * shows the scene's fragment through RecommendSceneFragmentManager. Scenes of type 0 must first
 * pass a location check: ensureSceneLoaded shows the fragment, requests the location permission,
 * or offers the location settings, and onPermissionResult completes the request path.
 * updatePadding runs after creation and on every configuration change to keep content clear of a
 * display cutout on some fold layouts.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.permission.BasePermissionFragmentActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.model.BaseRecommendSceneInfo;
import com.vivo.vhome.scene.ui.condition.RecommendSceneFragmentManager;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.List;

public class RecommendSceneCustomizeActivity extends BasePermissionFragmentActivity {

    /**
     * Built in loadSceneInfo before any view exists. Every path that shows content calls its
     * showFragment with the scene type.
     */
    private RecommendSceneFragmentManager sceneController;
    private String accountId = "";
    private String accountToken = "";
    /**
     * -1 when the intent has no scene_id; the lookup then decides whether the page can open.
     */
    private int sceneId = -1;
    private BaseRecommendSceneInfo sceneInfo = null;
    /**
     * Both dialogs are kept so a new one can replace an old one and onDestroy can cancel any still
     * showing.
     */
    private Dialog permissionDialog = null;
    private Dialog locationServiceDialog = null;
    private VivoTitleView titleView;
    private TextView sceneNameView;
    private TextView sceneDescView;
    private ImageView sceneImageView;
    private View sceneImageBgView;
    private RelativeLayout topLayout;
    private FrameLayout fragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_scene_customize);
        // Views are built only when the scene exists, because initViews reads sceneInfo.
        boolean suc = loadSceneInfo();
        if (suc) {
            initViews();
            updatePadding();
        } else {
            finish();
        }
    }

    private void updatePadding() {
        // Cutout padding applies only when all of these hold: the layout is not compact, the API
        // level is P or later (DisplayCutout needs it), the screen is landscape, and the device is
        // a special fold model. Otherwise left and right padding are cleared and top and bottom
        // are kept.
        if (ScreenUtils2.isCompactLayout(RecommendSceneCustomizeActivity.this)
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                || !VHomeUtils.isLandscape() || !ScreenUtils2.isSpecialFoldModel(this)) {
            topLayout.setPadding(0, topLayout.getPaddingTop(), 0, topLayout.getPaddingBottom());
            // The container copies topLayout's top and bottom padding, not its own.
            fragmentContainer.setPadding(0, topLayout.getPaddingTop(), 0, topLayout.getPaddingBottom());
            return;
        }
        // Posted to the title view so the insets are read once the view is attached; the decor
        // view only has root window insets after that.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                View decor = getWindow().getDecorView();
                DisplayCutout displayCutout = decor.getRootWindowInsets().getDisplayCutout();
                if (displayCutout == null) {
                    return;
                }
                // With no cutout rectangles there is nothing to avoid, so the padding stays as it
                // is.
                List<Rect> rects = displayCutout.getBoundingRects();
                if (rects == null || rects.size() == 0) {
                    return;
                }
                WindowManager wm = (WindowManager) RecommendSceneCustomizeActivity.this.getSystemService(Context.WINDOW_SERVICE);
                if (wm == null) {
                    return;
                }
                int rotation = wm.getDefaultDisplay().getRotation();
                // Rotations 0 and 90 add the margin on the left, and 180 and 270 add it on the
                // right. The container takes topLayout's other padding values. 20 dp is converted
                // with the display density, for example 60 px at density 3.
                switch (rotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_90:
                        topLayout.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), topLayout.getPaddingTop(), topLayout.getPaddingRight(), topLayout.getPaddingBottom());
                        fragmentContainer.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), topLayout.getPaddingTop(), topLayout.getPaddingRight(), topLayout.getPaddingBottom());
                        break;
                    case Surface.ROTATION_180:
                    case Surface.ROTATION_270:
                        topLayout.setPadding(topLayout.getPaddingLeft(), topLayout.getPaddingTop(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), topLayout.getPaddingBottom());
                        fragmentContainer.setPadding(topLayout.getPaddingLeft(), topLayout.getPaddingTop(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), topLayout.getPaddingBottom());
                        break;
                }
            }
        });
    }

    private boolean loadSceneInfo() {
        sceneController = new RecommendSceneFragmentManager(RecommendSceneCustomizeActivity.this);

        accountId = AccountManager2.getInstance().getOpenId();
        accountToken = AccountManager2.getInstance().getAccessToken();

        Intent intent = getIntent();
        sceneId = IntentUtils2.getIntExtraSafe(intent, "scene_id", -1);
        VHomeLog.logInfo("RecommendSceneCustomizeActivity", "mScenceId = " + sceneId);
        // A null result makes onCreate finish the activity.
        sceneInfo = SceneManager.getInstance().getRecommendSceneById(sceneId);
        if (sceneInfo == null) {
            return false;
        }
        return true;
    }

    private void initViews() {
        titleView = findViewById(R.id.recommend_title);
        titleView.setNavigationIcon(3859);
        titleView.setNavigationViewVisiable(View.VISIBLE);
        titleView.setTitle("");
        titleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A top margin equal to the status bar height keeps the title bar below the status bar.
        layoutParams.topMargin = ScreenUtils2.getStatusBarHeight();
        titleView.setLayoutParams(layoutParams);

        // The toolbar's own background and its blur are turned off and a transparent drawable is
        // set, leaving the bar fully transparent over the scene image.
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setUseVToolbarOSBackground(false);
        titleView.setSuportCustomBackgroundBlur(false);
        titleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(titleView, 0.0f,
                null, 0, getResources().getColorStateList(R.color.transparent, null)));

        sceneNameView = findViewById(R.id.scene_name);
        sceneDescView = findViewById(R.id.scene_desc);
        sceneImageView = findViewById(R.id.scene_image);
        sceneImageBgView = findViewById(R.id.scene_image_bg);

        sceneNameView.setText(sceneInfo.getTitle());
        sceneDescView.setText(sceneInfo.getContent());

        topLayout = findViewById(R.id.top_layout);
        fragmentContainer = findViewById(R.id.recomendFragment);

        // Needs sceneImageView, so it runs after the view lookups above.
        loadBackgroundImage();

        VHomeLog.logInfo("RecommendSceneCustomizeActivity", "SceneType = " + sceneInfo.getSceneType());
        // Type 0 scenes go through the location check first; any other type shows its fragment
        // straight away.
        if (sceneInfo.getSceneType() == 0) {
            ensureSceneLoaded();
        } else {
            sceneController.showFragment(sceneInfo.getSceneType());
        }
        ScreenUtils2.setFontWeight(sceneNameView, 750);
        // In dark mode the image drops to 60% opacity and the overlay fades from black at the
        // bottom to transparent at the top. In light mode the overlay fades from a light colour
        // instead.
        boolean isDarkMode = getResources().getBoolean(R.bool.isDarkMode);
        GradientDrawable alphaGradientDrawable = new GradientDrawable();
        alphaGradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        if (isDarkMode) {
            sceneImageView.setAlpha(0.6f);
            alphaGradientDrawable.setColors(new int[]{
                    getColor(R.color.black),
                    getColor(R.color.transparent)
            });
        } else {
            alphaGradientDrawable.setColors(new int[]{
                    getColor(R.color.color_FFF7F7F7),
                    getColor(R.color.transparent)
            });
        }

        sceneImageBgView.setBackground(alphaGradientDrawable);
    }

    private void loadBackgroundImage() {
        String imageUrl = null;
        // Foldables in a non-compact layout use the fold-specific image; all other cases use the
        // regular detail image.
        if (DeviceUtils.isFoldableDevice() && !ScreenUtils2.isCompactLayout(this)) {
            imageUrl = sceneInfo.getFoldDetailBg();
        } else {
            imageUrl = sceneInfo.getDetailBg();
        }
        if (VHomeLog.debugBuild) {
            VHomeLog.logInfo("RecommendSceneCustomizeActivity", "imageUrl=" + imageUrl);
        }
        ImageLoadUtils.loadDefaultImage(imageUrl, sceneImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // On failure a default drawable is set as the view's background, so the area is
                // not left empty.
                sceneImageView.setBackgroundResource(R.drawable.scene_recommend_default_detail);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The view becomes visible only when a bitmap has actually arrived.
                if (bitmap != null && sceneImageView != null) {
                    sceneImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    public void ensureSceneLoaded() {
        // Returns if the activity is already destroyed, since the steps below show dialogs and
        // fragments on it.
        if (isDestroyed()) {
            return;
        }
        boolean enabled = PermissionManager.isLocationServiceEnabled();
        // There are three outcomes. If the service is on and the permission is held, the fragment
        // is shown. If the service is on without the permission, it is requested with request code
        // 5 and the flow continues in onPermissionResult. If the service is off, the settings
        // dialog appears.
        if (enabled) {
            if (PermissionManager.hasLocationPermission(getApplicationContext())) {
                sceneController.showFragment(sceneInfo.getSceneType());
            } else {
                PermissionManager.requestLocationPermission(this, 5);
            }
        } else {
            // location service closed, open it
            showLocationServiceDialog();
        }
    }

    private void showLocationServiceDialog() {
        if (isDestroyed()) {
            return;
        }
        // Any earlier instance is cancelled first, so two dialogs never stack.
        dismissDialog(locationServiceDialog);
        locationServiceDialog = DialogHelper2.createLocateServiceDialog(this, R.string.dialog_locate_service_close_wlan_msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The first listener reports its click, opens the location settings and
                        // closes this page, so the user has to reopen the scene after turning the
                        // service on.
                        dismissDialog(locationServiceDialog);
                        DataReportHelper.reportPermissionSettingClick(6, 2);
                        IntentUtils2.gotoLocationSettings(RecommendSceneCustomizeActivity.this, 1);
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The second listener only reports the click and closes the page.
                        dismissDialog(locationServiceDialog);
                        DataReportHelper.reportPermissionSettingClick(6, 1);
                        finish();
                    }
                });
        DataReportHelper.reportPermissionDialogShow(5, 6);
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean noGuideIfRejected) {
        super.onPermissionResult(permission, granted, noGuideIfRejected);
        // Only location permission results are handled here; others are left to the parent.
        if (PermissionManager.isLocationPermission(permission)) {
            if (granted) {
                sceneController.showFragment(sceneInfo.getSceneType());
            } else if (noGuideIfRejected) {
                finish();
            } else {
                // If markShownOnce returns false for this key, no settings dialog is built and the
                // page stays open without a fragment.
                if (!DialogHelper2.markShownOnce("permission_location")) {
                    return;
                }
                dismissDialog(permissionDialog);
                permissionDialog = DialogHelper2.createPermissionDialog(this, permission,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dismissDialog(permissionDialog);
                                DataReportHelper.reportPermissionSettingClick(2, 2);
                                // Opens this app's detail settings so the permission can be
                                // granted there, then closes the page.
                                IntentUtils2.gotoAppDetailSettings(RecommendSceneCustomizeActivity.this);
                                finish();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dismissDialog(permissionDialog);
                                DataReportHelper.reportPermissionSettingClick(2, 1);
                                finish();
                            }
                        });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void dismissDialog(Dialog dialog) {
        // Null or hidden dialogs are ignored. cancel is used, so any cancel listener runs before
        // the dialog is dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels dialogs still showing so they do not outlive the activity's window.
        dismissDialog(permissionDialog);
        dismissDialog(locationServiceDialog);
    }

    public BaseRecommendSceneInfo getSceneInfo() {
        return sceneInfo;
    }

    @Override
    protected boolean isContentFitNavigationGesture() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or fold changes can change the layout and the cutout side, so the padding is
        // recomputed.
        updatePadding();
    }

    @Override
    protected int getBgColorResId() {
        return R.color.recommend_scene_page_bg;
    }
}
