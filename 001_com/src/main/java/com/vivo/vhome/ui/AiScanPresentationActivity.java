/*
 * Introduction screen for AI scanning, with a single try button that launches the scan once both
 * camera and storage permissions are held. Permissions are requested one at a time: camera first,
 * and when onPermissionResult reports it granted, storage is requested next, and a storage grant
 * launches the scan. A denial may show an explanation dialog whose first button opens app settings
 * and sets returnFromSettings. onResume then rechecks both permissions and launches the scan if
 * both are held. Without that flag, onResume dismisses a showing permission dialog once its
 * permission has been granted.
 */
package com.vivo.vhome.ui;

import android.content.Context;
import android.os.Bundle;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.widget.funtouch.FuntouchDialog;
import com.vivo.vhome.ui.widget.funtouch.VivoMarkupView;
import com.vivo.vhome.utils.CommonUtils;
import com.vivo.vhome.utils.DialogUtils;

import java.util.ArrayList;

/**
 * AI识别——介绍页
 */
public class AiScanPresentationActivity extends BasePermissionActivity {

    // Context
    private Context context = null;

    // 标题
    private String title = "";

    // 权限提示弹窗
    private FuntouchDialog cameraDialog = null;
    /**
     * Each dialog field holds the latest instance; the show methods cancel the previous one before
     * replacing it.
     */
    private FuntouchDialog storageDialog = null;
    // 是否从设置页面返回
    private boolean returnFromSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an invalid intent no layout is set, initView never runs, and the screen closes.
        if (!CommonUtils.isValidIntent(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_ai_scan_presentation);
        initData();
        initView();
    }

    private void initData() {
        // context is this activity and is used by every permission, dialog and launch call.
        context = this;
        // The "title" extra is read here and shown as the centre title in initView.
        title = CommonUtils.getIntentString(getIntent(), "title");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTitleView.setCenterText(title);

        VivoMarkupView markupView = (VivoMarkupView) findViewById(R.id.markup_view);
        ArrayList<String> buttonList = new ArrayList<>();
        buttonList.add(getString(R.string.try_immediately));
        markupView.setButtons(buttonList, new DialogUtils.DialogButtonListener() {
            @Override
            protected void onButtonClick(int id) {
                // 数据上报
                DataReportHelper.reportAiScanTryClick();
                // 摄像头权限判断和申请
                boolean hasCameraPermission = PermissionManager.hasCameraPermission(context);
                // 存储空间权限
                boolean hasStoragePermission = PermissionManager.hasStoragePermission(context);
                // With both permissions the scan starts at once; otherwise only the first missing
                // one is requested, camera before storage, and onPermissionResult carries the
                // chain on.
                if (hasCameraPermission && hasStoragePermission) {
                    CommonUtils.launchAiScan(
                            context, 2, null, false);
                } else {
                    if (!hasCameraPermission) {
                        PermissionManager.requestCameraPermission(
                                context, 0);
                    } else {
                        PermissionManager.requestStoragePermission(
                                context, 0);
                    }
                }
            }
        });
    }

    /**
     * 弹出摄像头权限弹窗
     * @param permission 摄像头权限
     */
    private void showCameraDialog(String permission) {
        // Cancels a camera dialog that is still showing before the new one replaces it in the
        // field.
        dismissDialog(cameraDialog);
        cameraDialog = DialogUtils.showDialog(context, permission, new DialogUtils.DialogButtonListener() {
            @Override
            protected void onButtonClick(int id) {
                dismissDialog(cameraDialog);
                // 数据上报
                DataReportHelper.reportPermissionDialogClick(5, id);
                // Only the first button (id 0) goes to settings; any other id just closes the
                // dialog after the report.
                if (id == 0) {
                    returnFromSettings = true;
                    CommonUtils.openAppSettings(context);
                }
            }
        });
    }

    /**
     * 弹出存储空间权限弹窗
     */
    private void showStorageDialog(String permission) {
        dismissDialog(storageDialog);
        storageDialog = DialogUtils.showDialog(context, permission, new DialogUtils.DialogButtonListener() {
            @Override
            protected void onButtonClick(int id) {
                dismissDialog(storageDialog);
                // 数据上报
                DataReportHelper.reportPermissionDialogClick(4, id);
                if (id == 0) {
                    // Setting the flag before leaving makes the next onResume recheck both
                    // permissions instead of checking the dialogs.
                    returnFromSettings = true;
                    CommonUtils.openAppSettings(context);
                }
            }
        });
    }

    private void dismissDialog(FuntouchDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (returnFromSettings) {
            // The flag is cleared first so the recheck runs once per trip to settings; if either
            // permission is still missing, nothing more happens.
            returnFromSettings = false;
            // 摄像头权限判断和申请
            boolean hasCameraPermission = PermissionManager.hasCameraPermission(context);
            // 存储空间权限
            boolean hasStoragePermission = PermissionManager.hasStoragePermission(context);
            if (hasCameraPermission && hasStoragePermission) {
                CommonUtils.launchAiScan(
                        context, 2, null, false);
            }
        } else {
            // Only one dialog is checked per resume, and the camera dialog takes precedence when
            // both are showing.
            if (cameraDialog != null && cameraDialog.isShowing() && !isFinishing()) {
                if (PermissionManager.hasCameraPermission(context)) {
                    dismissDialog(cameraDialog);
                }
            } else if (storageDialog != null && storageDialog.isShowing() && !isFinishing()) {
                if (PermissionManager.hasStoragePermission(context)) {
                    dismissDialog(storageDialog);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any dialog still showing when the activity is destroyed.
        dismissDialog(cameraDialog);
        dismissDialog(storageDialog);
    }

    @Override
    public void onPermissionResult(String permission, boolean result, boolean neverShowAgain) {
        super.onPermissionResult(permission, result, neverShowAgain);
        // A camera grant leads to the storage request and a storage grant launches the scan; a
        // denial ends silently when neverShowAgain is set or DialogUtils declines the key, and
        // otherwise shows the matching explanation dialog.
        if (PermissionManager.isCameraPermission(permission)) {
            if (result) {
                PermissionManager.requestStoragePermission(context, 0);
            } else {
                // 不再展示权限申请弹窗
                if (neverShowAgain) {
                    return;
                }
                if (!DialogUtils.shouldShowPermissionDialog("permission_camera")) {
                    return;
                }
                showCameraDialog(permission);
            }
        } else if (PermissionManager.isStoragePermission(permission)) {
            if (result) {
                CommonUtils.launchAiScan(context, 2, null, false);
            } else {
                // 不再展示权限申请弹窗
                if (neverShowAgain) {
                    return;
                }
                if (!DialogUtils.shouldShowPermissionDialog("permission_storage")) {
                    return;
                }
                showStorageDialog(permission);
            }
        }
    }

}
