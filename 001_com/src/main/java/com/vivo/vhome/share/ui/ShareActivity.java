/*
 * Shows a bottom share sheet for a QuickShareBean passed in the launching intent and sends its
 * content to WeChat or SMS, depending on which channel is tapped. onCreate reads the extra and
 * finishes at once if it is absent. Type 1 content, which is shared as an image, first needs
 * storage permission; other types open the sheet directly. The permission result either opens the
 * sheet, finishes the activity, or offers a dialog that leads to the app settings screen. Channel
 * taps, dialog dismissal and onDestroy all route through dismissAndFinish, so the screen lives
 * only as long as its dialogs.
 */
package com.vivo.vhome.share.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.share.ShareHelper;
import com.vivo.vhome.share.ShareSdkHelper;
import com.vivo.vhome.share.bean.QuickShareBean;
import com.vivo.vhome.ui.widget.dialogwidget.ShareBottomDialog;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 通用分享页
 */
public class ShareActivity extends BasePermissionActivity {

    private ShareBottomDialog shareDialog;
    private QuickShareBean shareBean;
    // 储存权限申请弹窗
    private Dialog permissionDialog = null;
    /**
     * Set in showShareDialog before the sheet is shown, so shareTextToWx, which is reachable only
     * from a sheet tap, sees it initialised.
     */
    private IWXAPI wxApi;

    @Override
    public View getObservedView() {
        return null;
    }

    @Override
    public int applyScrollType() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mTitleView != null) {
            mTitleView.setVisibility(View.GONE);
        }
        // Returning after finish keeps the null shareBean from being read on the type check below.
        if (!readShareContent()) {
            finish();
            return;
        }
        if (shareBean.getType() == 1) {
            // 分享二维码的时候 需要申请权限
            if (PermissionManager.hasStoragePermission(this)) {
                showShareDialog();
            } else {
                // The answer to this request arrives in onPermissionResult, which opens the sheet
                // only when the permission is granted.
                PermissionManager.requestStoragePermission(this, 1);
            }
        } else {
            showShareDialog();
        }
    }

    /**
     * 读取分享内容
     */
    private boolean readShareContent() {
        if (getIntent() == null || !getIntent().hasExtra("shareContent")) {
            return false;
        }
        shareBean = (QuickShareBean) IntentUtils2.getSerializableExtraSafe(getIntent(), "shareContent");
        if (shareBean == null) {
            return false;
        }
        return true;
    }

    private void showShareDialog() {
        wxApi = ShareSdkHelper.getWxApi(this);
        shareDialog = new ShareBottomDialog(ShareActivity.this, shareBean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed and the activity finished before the share starts, so
                // whichever channel is tapped, this screen does not come back afterwards.
                dismissAndFinish(shareDialog);
                // Tags other than 2 and 3 match no case, so the tap only closes the screen.
                int tag = (int) v.getTag();
                switch (tag) {
                    case 2:
                        DataReportHelper.reportH5ShareChannelClick("4", "1", "1");
                        // If this check fails, the WeChat-not-installed toast is shown instead and
                        // nothing is sent.
                        if (ShareHelper.isAppInstalled(1)) {
                            if (shareBean.getType() == 2) {
                                // Text content goes to a WeChat chat session; types other than 1
                                // and 2 send nothing.
                                shareTextToWx(shareBean.getContent(), SendMessageToWX.Req.WXSceneSession);
                            } else if (shareBean.getType() == 1) {
                                // 分享图片
                                boolean shareResult = ShareHelper.shareToApp(ShareActivity.this, 1);
                                VHomeLog.logVerbose("ShareActivity", "[qrCodeImgSaveResult] shareResult:" + shareResult);
                            }
                        } else {
                            ToastUtils.showToast(ShareActivity.this, R.string.not_Installed_wechat);
                        }
                        break;
                    case 3:
                        DataReportHelper.reportH5ShareChannelClick("4", "1", "6");
                        if (ShareHelper.isAppInstalled(3)) {
                            if (shareBean.getType() == 2) {
                                // Text content is handed to the messaging app; image content goes
                                // through ShareHelper.shareToApp instead.
                                shareBySms(shareBean.getContent());
                            } else if (shareBean.getType() == 1) {
                                // 分享图片
                                boolean shareResult = ShareHelper.shareToApp(ShareActivity.this, 3);
                                VHomeLog.logVerbose("ShareActivity", "[qrCodeImgSaveResult] shareResult:" + shareResult);
                            }
                        } else {
                            ToastUtils.showToast(ShareActivity.this, R.string.not_Installed_mms);
                        }
                        break;
                }
            }
        });
        // 设置监听返回事件
        shareDialog.setBackKeyListener(this);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the sheet any other way, such as back or an outside tap, also ends the
                // activity.
                finish();
            }
        });

        shareDialog.show();
    }

    /**
     * 跳转至短信并填充好短信内容
     */
    private void shareBySms(String msg) {
        // The smsto: URI carries no recipient, so only the sms_body extra is filled in.
        Uri sms = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_VIEW, sms);
        it.putExtra("sms_body", msg);
        it.setType("vnd.android-dir/mms-sms");
        startActivityForResult(it, 1002);
    }

    /**
     * 分享文本内容到微信
     */
    private void shareTextToWx(String text, int scene) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "textshare" followed by the current time in milliseconds, so each
        // request gets a distinct id.
        req.transaction = createTransactionId("textshare");
        req.message = msg;
        req.scene = scene;

        wxApi.sendReq(req);
    }

    private String createTransactionId(String type) {
        // A null type yields just the millisecond value, with no prefix.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Safe on a null or already closed dialog, since cancel runs only while it is showing, and
     * finish is skipped if the activity is already finishing.
     */
    private void dismissAndFinish(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (isFinishing()) {
            return;
        }
        finish();
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean neverAsk) {
        super.onPermissionResult(permission, granted, neverAsk);
        if (PermissionManager.isStoragePermission(permission)) {
            // With neverAsk set and no grant, the system will not prompt again, so the activity
            // finishes instead of showing the sheet.
            if (granted || neverAsk) {
                // 已取得权限，则开始分享
                if (granted) {
                    showShareDialog();
                } else {
                    finish();
                }
                return;
            }
            // 未获得权限，则弹窗申请权限
            if (permissionDialog == null) {
                //注意此处传入的是permission，不是new String[]数组喔
                permissionDialog = DialogHelper2.createPermissionDialog(this, permission,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm button closes this screen and opens the app's
                                // details settings, where the user can grant storage access by
                                // hand.
                                dismissAndFinish(permissionDialog);
                                IntentUtils2.gotoAppDetailSettings(ShareActivity.this);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The other button only closes the dialog and the activity.
                                dismissAndFinish(permissionDialog);
                            }
                        }
                );
            } else {
                // Later denials reuse the dialog created on the first denial rather than building
                // a new one.
                permissionDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁的时候关闭弹窗
        dismissAndFinish(shareDialog);
        // Both dialogs are closed here so that neither outlives the destroyed activity's window.
        dismissAndFinish(permissionDialog);
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }
}
