/*
 * Receives the broadcast sent after the share chooser and reports which app was picked. For each
 * extra holding a ComponentName, it looks up that app's label through PackageManager. It reports
 * the label together with the operation card's action type and the from extra.
 */
package com.vivo.vhome.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

/*
跳转到共享窗口接收广播后，添加其他分享渠道
 */
public class ShareH5Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // 获取包信息
        PackageManager packageManager = context.getPackageManager();
        // Walks every extra key. An extra that is not a ComponentName fails the cast below with
        // ClassCastException, the catch logs it, and the loop moves on to the next key.
        for (String key : intent.getExtras().keySet()) {
            try {
                OperationCardInfo operationCardInfo = (OperationCardInfo) IntentUtils2.getParcelableExtraSafe(intent, "operationCardInfo");
                String from = intent.getStringExtra("from");
                ComponentName componentName = (ComponentName) intent.getExtras().get(key);
                if (componentName != null) {
                    // 包名
                    String packageName = componentName.getPackageName();
                    // A package that is not installed raises NameNotFoundException, which the same
                    // catch absorbs.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    // 包的名称
                    String label = (String) packageManager.getApplicationLabel(applicationInfo);
                    DataReportHelper.reportH5ShareChannelClick(operationCardInfo.getActionType(), from, label);
                }
            } catch (Exception e) {
                VHomeLog.logDebug("ShareH5Receiver", "[onReceive], e = " + e);
            }
        }
    }
}
