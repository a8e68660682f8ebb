/*
 * Handles a voice command that turns HiFi audio on or off for one app, and answers through
 * EventDispatcher with a display text and a "success" or "failure" status. HandleCommand first
 * checks a system property. It then parses the JSON command with Gson into an IntentCommand and
 * reads the "operation" and "app" payload entries. With no app named, it targets the app in front,
 * then the app holding media focus while music plays, and otherwise opens the HiFi panel on the
 * launcher or lock screen or shows a not-supported tip. openAppHifi sends a broadcast to switch
 * one app; startHifiActivity opens the panel and then broadcasts a state-change notice.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.util.PackageNameUtils;
import com.vivo.agentsdk.util.ReflectionUtils;
import com.vivo.agentsdk.util.SpecialStateUtil;

import java.util.Map;

import vivo.log.VivoLog;

/**
 * 功能：hifi控制，开启
 */
public class HifiOperationHandler extends AbsSettingHandler {

    public HifiOperationHandler(Context context) {
        super(context);
    }

    /**
     * Slot-based commands are ignored; all the work happens in HandleCommand.
     */
    @Override
    public void HandleCommandSlot(String content, Map<String, String> slot) {

    }

    @Override
    public void HandleCommand(String content) {
        // Stays empty when the command names an app, because only the no-app branch looks up the
        // app in front.
        String currentApp = "";
        String nlg;
        // Defaults to on: only an operation of exactly "close" sets this to false, so a missing or
        // unknown word such as "toggle" still means open.
        boolean isOpen = true;  // 操作参数含有Open时为开
        boolean isOpenPackage = false;   // 当前应用是否为桌面或者处于锁屏状态
        // Only the exact string "2" passes the check below; a missing or different value ends the
        // command with a failure.
        String hifiConfig = ReflectionUtils.getSystemProperties(
                "ro.config.hifi_config_state");

        // hifi_config_state 为 2 时才支持 hifi
        if (!"2".equals(hifiConfig)) {
            // Unsupported device: shows the no-support text and reports "failure" before the
            // command JSON is parsed. This is the only failure path in the method.
            EventDispatcher.getInstance().requestDisplay(mContext.getString(
                    R.string.setting_no_support_hifi_nlg));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }

        // The payload is cast to a string map; "operation" holds "open" or "close", and "app"
        // holds an optional package name.
        IntentCommand intentCommand = new Gson().fromJson(content, IntentCommand.class);
        Map<String,String> payload = (Map<String,String>)intentCommand.getPayload();
        String operationValue = payload.get("operation");
        String packageName = payload.get("app");
        // The command's own reply text; it is kept unchanged only where a named, supported,
        // installed app is switched.
        nlg = intentCommand.getNlg();
        VivoLog.d("AbsSettingHandler", "HandleCommand: " + content);

        // 没有手动说开或者关的情况默认为开
        if (!TextUtils.isEmpty(operationValue)) {
            if (operationValue.equals("open")) {
                isOpen = true;
            } else if (operationValue.equals("close")) {
                isOpen = false;
            }
        }

        // 未指定应用时，按当前应用处理
        if (TextUtils.isEmpty(packageName)) {
            // No app was named, so the app in front, as reported by EventDispatcher, becomes the
            // target.
            currentApp = EventDispatcher.getInstance().getCurrentApp();
            VivoLog.d("AbsSettingHandler", "currentApp: " + currentApp);
            // 当前应用是否支持hifi
            if (SettingsUtil.getInstance().isSupportHifi(currentApp)) {
                // The display name fills the placeholder in the open or close reply. For example,
                // an app shown as "Music" gives the open text with "Music" inserted.
                String currentAppName = PackageNameUtils.getInstance().getAppName(currentApp);

                if (isOpen) {
                    nlg = mContext.getString(R.string.setting_hifi_open_nlg, currentAppName);
                } else {
                    nlg = mContext.getString(R.string.setting_hifi_close_nlg, currentAppName);
                }

                VivoLog.d("AbsSettingHandler", "nlg: " + nlg);

                // The broadcast returns no result, so "success" is reported whatever the receiver
                // does.
                openAppHifi(currentApp, isOpen);
                EventDispatcher.getInstance().requestDisplay(nlg);
                EventDispatcher.getInstance().onRespone("success");
            } else {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context
                        .AUDIO_SERVICE);
                // The app in front does not support HiFi, so the app holding media focus is tried
                // instead, but only while audio is actually playing.
                String appMusicAc = SettingsUtil.getInstance().getFocusMediaName();
                VivoLog.d("AbsSettingHandler", "appMusicAc: " + appMusicAc);
                if (audioManager.isMusicActive()) { //是否正在使用播放功能
                    if (SettingsUtil.getInstance().isSupportHifi(appMusicAc)) {  //是否为支持的app
                        openAppHifi(appMusicAc, isOpen);
                        String appName = PackageNameUtils.getInstance().getAppName(appMusicAc);
                        if (isOpen) {
                            nlg = mContext.getString(R.string.setting_hifi_open_nlg, appName);
                        } else {
                            nlg = mContext.getString(R.string.setting_hifi_close_nlg, appName);
                        }
                        EventDispatcher.getInstance().requestDisplay(nlg);
                        EventDispatcher.getInstance().onRespone("success");
                    } else {
                        // 当前应用为桌面或者处于锁屏状态
                        isOpenPackage = isSatisfyCondition(currentApp);
                        if (isOpenPackage) { //打开HIFI的页面
                            startHifiActivity();
                            nlg = mContext.getString(R.string.setting_hifi_pacakge_tips);
                            EventDispatcher.getInstance().requestDisplay(nlg);
                            EventDispatcher.getInstance().onRespone("success");
                        } else {    // 提示不支持，不打开HIFI页面
                            nlg = mContext.getString(R.string.setting_nosupport_hifi_pacakge_tips);
                            EventDispatcher.getInstance().requestDisplay(nlg);
                            EventDispatcher.getInstance().onRespone("success");
                        }
                    }
                } else {
                    // 当前应用为桌面或者处于锁屏状态
                    isOpenPackage = isSatisfyCondition(currentApp);
                    if (isOpenPackage) { //打开HIFI的页面
                        startHifiActivity();
                        nlg = mContext.getString(R.string.setting_hifi_pacakge_tips);
                        EventDispatcher.getInstance().requestDisplay(nlg);
                        EventDispatcher.getInstance().onRespone("success");
                    } else {    // 提示不支持，不打开HIFI页面
                        nlg = mContext.getString(R.string.setting_nosupport_hifi_pacakge_tips);
                        EventDispatcher.getInstance().requestDisplay(nlg);
                        EventDispatcher.getInstance().onRespone("success");
                    }
                }
            }
        } else {
            VivoLog.d("AbsSettingHandler", "apphifi: " + packageName);
            // A named app is switched only if it is on the HiFi support list and installed. The
            // panel is opened in all three outcomes.
            if (SettingsUtil.getInstance().isSupportHifi(packageName)) {  //是否为支持的app
                //判断应用是否安装
                if (SettingsUtil.isAppInstalled(mContext, packageName)) {
                    // Switches the app first, then opens the panel; opening the panel also sends
                    // the state-change broadcast.
                    openAppHifi(packageName, isOpen);
                    startHifiActivity();
                    EventDispatcher.getInstance().requestDisplay(nlg);
                    EventDispatcher.getInstance().onRespone("success");
                } else {
                    startHifiActivity();
                    nlg = mContext.getString(R.string.setting_not_install_pacakge_tips);
                    EventDispatcher.getInstance().requestDisplay(nlg);
                    EventDispatcher.getInstance().onRespone("success");
                }
            } else {
                startHifiActivity();
                nlg = mContext.getString(R.string.setting_nosupport_hifi_pacakge_tips);
                EventDispatcher.getInstance().requestDisplay(nlg);
                EventDispatcher.getInstance().onRespone("success");

            }
        }
    }

    /**
     * 打开Hifi设置
     */
    private void startHifiActivity() {
        // Called first, before the panel is launched.
        notifyClientJumpAc();
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is set only when AndroidPUtils reports Android P; starting an
        // activity from a Context that is not an Activity needs this flag there.
        if (AndroidPUtils.isAndroidP()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction("bbk.media.action.DISPLAY_HIFI_CONTROL_PANEL");
        // The start is not inside a try/catch, so an exception from startActivity leaves
        // HandleCommand before any reply is shown.
        mContext.startActivity(intent);
        // The state-change broadcast is sent only after the panel has been started.
        updataScreen();
    }

    /**
     * Sends a broadcast with no extras, limited to the audio effects package, saying that HiFi
     * state changed.
     */
    private void updataScreen() {

        Intent intent = new Intent();
        intent.setAction("com.vivo.action.HIFI_STATE_CHANGED");
        intent.setPackage("com.vivo.audiofx");
        VivoLog.d("AbsSettingHandler", "send_HIFI_STATE_CHANGED");
        mContext.sendBroadcast(intent);
    }

    /**
     * 应用Hifi开关
     */
    private void openAppHifi(String packageName, boolean isOpen) {

        // setPackage keeps the broadcast to one receiver package. The extras carry the target
        // package name and "state" set to 1 for on or 0 for off.
        Intent intent = new Intent();
        intent.setAction("com.vivo.action.HIFI_APP_STATE_CHANGED");
        intent.setPackage("com.vivo.audiofx");
        if (isOpen) {
            intent.putExtra("android.media.extra.PACKAGE_NAME", packageName);
            intent.putExtra("state", 1);
        } else {
            intent.putExtra("android.media.extra.PACKAGE_NAME", packageName);
            intent.putExtra("state", 0);
        }
        VivoLog.d("AbsSettingHandler", "send_HIFI_APP_STATE_CHANGED");
        mContext.sendBroadcast(intent);

    }

    /**
     * True when the package name contains the launcher string, or when the screen is locked.
     * Because the test is contains, any package whose name includes that string also matches.
     * currentApp must not be null.
     */
    private boolean isSatisfyCondition(String currentApp) {
        return  currentApp.contains("com.evmerel.launcher2") || SpecialStateUtil.isLockScreen(AgentApplication.getAppContext());
    }

}
