/*
 * Forced upgrade: dialogs are built without magicCancelable, and the button-3 and slot-2 actions
 * use this mode's own listeners instead of the defaults. Cancelling the download ends in
 * exitApp(false). Install hands the file to AppUtils.installApk and then calls exitApp(true).
 */
package com.vivo.upgradelibrary.upmode.forcedialog;

import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.upmode.appdialog.DialogBuilder;
import com.vivo.upgradelibrary.utils.AppUtils;

/**
 * 强制升级模式
 */
public class ForceUpgradeMode extends BaseUpgradeMode {

    /**
     * Mode code 3 is also passed as a literal 3 to the proxies created in this class.
     */
    @Override
    protected final int getUpgradeModeCode() {
        return 3;
    }

    @Override
    protected final void showDialogBeforeDownload(boolean showNetWorkFailedTip) {
        Logger.log("UpgradeModeForce", "showDialogBeforeDownload");
        boolean cancelable = false;
        DialogBuilder descInfo = createDefaultDialog(cancelable);

        if (showNetWorkFailedTip) {
            descInfo.setText(4, getDialogText("网络连接失败，请重试"));
        }
        descInfo.setText(1, resolveVfunText(getDialogText("更新")));
        descInfo.setText(3, getDialogText("退出"));
        addVfunCard(descInfo);

        // Replaces the default listener on button 3 but keeps button code 5, so the click still
        // reports origin 12 and removes the dialog.
        descInfo.setClickListener(3,
                new BuriedPointClickProxy(new CancelClickListener(this), 3, 5));

        showDialog(descInfo);
    }

    @Override
    protected final void showRetryDialog(boolean bShow) {
        DialogBuilder descInfo = createDefaultDialog(false);

        descInfo.setText(14, null);
        descInfo.setText(1, resolveVfunText(getDialogText("重新下载")));
        descInfo.setText(3, getDialogText("取消"));
        addVfunCard(descInfo);

        descInfo.setClickListener(3,
                new BuriedPointClickProxy(new DismissClickListener(this), 3, 5));

        setDialogAndShow(descInfo, bShow);
    }

    @Override
    public final void onNoSpace(long destFileSize) {
        super.onNoSpace(destFileSize);
        // After the storage toast, the pre-download dialog comes back without the network tip.
        showDialogBeforeDownload(false);
    }

    @Override
    public final void onStart() {
        Logger.log("UpgradeModeForce", "onDownloadTaskPrepare");
        DialogBuilder descInfo = createDefaultDialog(false);

        descInfo.setText(2, getDialogText("取消下载"));
        descInfo.setText(10, null);

        // Slot 2 uses code 4, an exit code, so the click reports origin 12 and removes the dialog.
        descInfo.setClickListener(2,
                new BuriedPointClickProxy(new ConfirmClickListener(this), 3, 4));

        showDialog(descInfo);
    }

    @Override
    public final void onCancel() {
        exitApp(false);
    }

    @Override
    protected final boolean installApk(String filePath) {
        // Records install state without touching the dialog. On API 23 and above, the later
        // exitApp(true) skips the force stop.
        super.verifyAndInstall(filePath);
        AppUtils.installApk(context, filePath);
        exitApp(true);
        return true;
    }
}
