/*
 * Handles international roaming voice commands by launching either a separate roaming app or the
 * phone app's roaming settings screen. HandleCommand parses the IntentCommand with Gson, reads
 * "operation", and checks through PackageManager whether the roaming package is installed. "open"
 * and "close" launch that app when it is present. Without the app, "open" falls back to the
 * settings screen and "close" only shows an error tip. A missing or unknown operation opens the
 * settings screen with the command's reply. Every path reports "success".
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;

import java.util.Map;

import vivo.log.VivoLog;

/**
 * 功能：国际漫游
 */
public class IRoamingHandler extends AbsSettingHandler {
    /**
     * Package of the roaming app; startIRoamApplication also uses it as the prefix of the main
     * activity class name.
     */
    private static final String PACKAGENAME = "com.mobile.iroaming";

    public IRoamingHandler(Context context) {
        super(context);
    }

    @Override
    public void HandleCommand(String content) {
        IntentCommand intentCommand = new Gson().fromJson(content, IntentCommand.class);
        Map<String,String> payload = (Map<String,String>)intentCommand.getPayload();
        String operationValue = payload.get("operation");
        String nlg = intentCommand.getNlg();

        // 操作存在
        if (!TextUtils.isEmpty(operationValue)) {
            // "open": launch the app and show the command's reply; without the app, open the
            // settings screen and show a not-installed tip.
            if (operationValue.equals("open")) {

                if (isPkgInstalled(PACKAGENAME)) {
                    startIRoamApplication();
                    EventDispatcher.getInstance().requestDisplay(nlg);
                    EventDispatcher.getInstance().onRespone("success");
                } else {
                    startIRoamActivity();
                    EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string
                            .setting_iroaming_uninstall_tips));
                    EventDispatcher.getInstance().onRespone("success");
                }
            } else if (operationValue.equals("close")) {
                // "close" does not switch roaming off itself. It opens the app and shows a tip;
                // with no app it shows an error text but still reports "success".
                if (isPkgInstalled(PACKAGENAME)) {
                    startIRoamApplication();
                    EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string
                            .setting_iroaming_open_tips));
                    EventDispatcher.getInstance().onRespone("success");
                } else {
                    EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string
                            .setting_iroaming_close_error_tips));
                    EventDispatcher.getInstance().onRespone("success");
                }

            } else {
                // An unknown operation word behaves like a missing one.
                startIRoamActivity();
                EventDispatcher.getInstance().requestDisplay(nlg);
                EventDispatcher.getInstance().onRespone("success");
            }
        } else {
            startIRoamActivity();
            EventDispatcher.getInstance().requestDisplay(nlg);
            EventDispatcher.getInstance().onRespone("success");
        }
     }

    /**
     * 打开电话中的国际漫游设置页面
     */
    private void startIRoamActivity() {
        notifyClientJumpAc();
        Intent intent = new Intent();
        if (AndroidPUtils.isAndroidP()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClassName("com.android.phone",
                "com.android.phone.IroamingInfoSetting");
        // A launch failure is only logged, so the caller still shows its reply and reports
        // "success".
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            VivoLog.d("AbsSettingHandler", "startIRoamActivity: " + e);
        }
    }

    /**
     * 通过包名开启应用
     */
    private void startIRoamApplication() {
        notifyClientJumpAc();
        Intent intent = new Intent();
        if (AndroidPUtils.isAndroidP()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setComponent(new ComponentName(PACKAGENAME,
                PACKAGENAME + ".activity.MainActivity"));
        // The component is the package plus ".activity.MainActivity". Every caller checks
        // isPkgInstalled before calling this.
        mContext.startActivity(intent);
    }

    /**
     * 根据包名判断应用是否已经安装
     */
    private boolean isPkgInstalled(String packageName) {
        // getPackageInfo with flags 0 either returns info or throws NameNotFoundException, which
        // is turned into false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            VivoLog.e("AbsSettingHandler", "pkgName not found");
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
    @Override
    public void HandleCommandSlot(String content, Map<String, String> slot) {

    }
}
