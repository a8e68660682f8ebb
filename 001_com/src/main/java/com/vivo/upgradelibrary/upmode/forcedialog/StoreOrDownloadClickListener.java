/*
 * Handles the main download button. For a force update it opens the app store's details page for
 * this app instead of downloading, then closes the dialog. Any other update starts a download
 * through startDownload's permission check.
 */
package com.vivo.upgradelibrary.upmode.forcedialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.utils.AppUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class StoreOrDownloadClickListener implements View.OnClickListener {

    final BaseUpgradeMode mode;

    StoreOrDownloadClickListener(BaseUpgradeMode mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode.dialogInfo.isForceUpdate()) {
            Logger.log("UpgradeModeBase", AppUtils.getAppName(this.mode.context) + " jump to app store ");
            final Intent intent = new Intent();
            Uri uri = new Uri.Builder().scheme("market").authority("details")
                    .appendQueryParameter("id", this.mode.context.getPackageName()).build();
            intent.setPackage("com.evmerel.appstore");
            intent.setData(uri);
            Map<String, Object> as = new HashMap<String, Object>();
            as.put("is_auto_down", "true");
            as.put("th_version", "519");
            as.put("third_param", this.mode.dialogInfo.getLocalPath());
            as.put("th_name", "self_sdk");
            as.put("th_module", "self_sdk");
            // HashMap is Serializable, so the map travels as one "param" extra. It includes the
            // value of dialogInfo.getLocalPath() among fixed entries.
            intent.putExtra("param", (Serializable) as);
            // setFlags replaces any flags set earlier. NEW_TASK is required when starting from a
            // non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.mode.context.startActivity(intent);
            this.mode.closeDialog();
        } else {
            this.mode.startDownload();
        }
    }
}
