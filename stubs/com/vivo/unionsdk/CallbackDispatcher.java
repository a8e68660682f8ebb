/*
 * Stand-in for the union (game) SDK's callback dispatcher, which hands union service events to
 * the callbacks a game registered with that SDK. This app registers none: each event is logged
 * only.
 */
package com.vivo.unionsdk;

public class CallbackDispatcher {
    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

    public static CallbackDispatcher getInstance() {
        return INSTANCE;
    }

    private void log(String event) {
        LogUtils.d("CallbackDispatcher", event);
    }

    public void onLoginCancel() {
        log("onLoginCancel");
    }

    public void onLogout(int code) {
        log("onLogout " + code);
    }

    public void onPayCancel(String transNo, boolean isSame) {
        log("onPayCancel " + transNo + " " + isSame);
    }

    public void onPayFailed(String transNo, String resultCode, String resultMsg) {
        log("onPayFailed " + transNo + " " + resultCode + " " + resultMsg);
    }

    public void onPaySuccess(String transNo) {
        log("onPaySuccess " + transNo);
    }

    public void onAssistPosition(int x, int y) {
        log("onAssistPosition " + x + "," + y);
    }

    public void onExitConfirm(String pkgName) {
        log("onExitConfirm " + pkgName);
    }

    public void onExitCancel(String pkgName) {
        log("onExitCancel " + pkgName);
    }

    public void onInstallResult(int code, boolean forceInstall, String apkPath) {
        log("onInstallResult " + code + " " + forceInstall + " " + apkPath);
    }

    public void onServiceCommand() {
        log("onServiceCommand");
    }

    public void onWindowClose() {
        log("onWindowClose");
    }
}
