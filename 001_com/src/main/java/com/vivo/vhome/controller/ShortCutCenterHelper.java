/*
 * Keeps the shortcut center's scene function keys consistent with the signed-in account and the
 * stored scenes. Saved keys are "openId:sceneUid" pairs joined by ";" in the "shortcut_center"
 * preferences. A refresh runs on a background worker and connects to the shortcut center SDK. For
 * each saved key, it clears the shortcut function when the scene is not the current account's or
 * no longer exists, and keeps it when it is still registered. It saves the kept keys and
 * disconnects after the last one. Refreshes are triggered by scene database changes and by account
 * changes.
 */
package com.vivo.vhome.controller;

import android.text.TextUtils;

import com.vivo.shortcut.sdk.ConnectionCallback;
import com.vivo.shortcut.sdk.ShortcutCenterSdk;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于快捷中心功能键管理
 */
public class ShortCutCenterHelper {

    /**
     * Last account seen by onAccountChanged; a repeat notice for the same openId skips the
     * refresh, and an empty id is neither stored nor acted on.
     */
    private static String lastOpenId;

    /**
     * 场景数据变化时触发的回调
     */
    public static void onSceneDbChanged() {
        VHomeLog.logDebug("ShortCutCenterHelper", "handleSceneDbChange");
        refreshShortcuts();
    }

    /**
     * 用户登录态变化
     */
    public static void onAccountChanged() {
        VHomeLog.logDebug("ShortCutCenterHelper", "onAccountChanged");
        String openId = AccountManager2.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) return;
        if (!TextUtils.isEmpty(lastOpenId) && lastOpenId.equals(openId)) return;
        lastOpenId = openId;
        refreshShortcuts();
    }

    private static class FunctionBean2 {
        String openId;
        String sceneUid;

        private FunctionBean2(String openId, String sceneUid) {
            this.openId = openId;
            this.sceneUid = sceneUid;
        }

        @Override
        public String toString() {
            return "openId:" + openId + ", sceneUid:" + sceneUid;
        }
    }

    private static List<FunctionBean2> loadFunctionKeys() {
        String functionKeyStrs = "";
        List<FunctionBean2> functionBeanList = new ArrayList<>();

        // An empty string means no keys were saved, giving an empty list.
        functionKeyStrs = SharedPreferencesUtils.getString3("functionKey", "", "shortcut_center");
        if (!TextUtils.isEmpty(functionKeyStrs)) {
            String[] functionKeys = functionKeyStrs.split(";");
            for (String functionKeyStr : functionKeys) {
                // Each entry is split on ":", e.g. "u1:s9" gives openId u1 and sceneUid s9.
                String openId = functionKeyStr.split(":")[0];
                String sceneUid = functionKeyStr.split(":")[1];

                FunctionBean2 functionBean = new FunctionBean2(openId, sceneUid);
                functionBeanList.add(functionBean);
            }
        }
        return functionBeanList;
    }

    /**
     * Matches only when the key belongs to the current account and a scene row exists for that
     * sceneUid and openId.
     */
    private static boolean isSceneMatch(String openId, FunctionBean2 functionBean) {
        if (!TextUtils.equals(openId, functionBean.openId)) return false;
        Object sceneInfo = DbUtils.queryMyScene(functionBean.sceneUid, functionBean.openId);
        if (sceneInfo == null) return false;
        return true;
    }

    private static boolean isFunctionKeyExist(String functionKey) {
        boolean isFunctionKeyExist = ShortcutCenterSdk.getInstance().builder()
                .shortcutKey("vhome_scene").functionKey(functionKey).hasShortcutFunction();
        VHomeLog.logDebug("ShortCutCenterHelper", "isFunctionKeyExist = " + isFunctionKeyExist + ", functionKey = " + functionKey);

        return isFunctionKeyExist;
    }

    public static void refreshShortcuts() {

        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                final String openId = AccountManager2.getInstance().getOpenId();

                // Without a signed-in account nothing is checked and no connection is made.
                if (TextUtils.isEmpty(openId)) return;
                List<FunctionBean2> functions = loadFunctionKeys();
                //已保存functionKey为空则跳过
                if (functions == null || functions.size() <= 0) {
                    return;
                }

                // Runs later when the SDK connects, using the openId and key list captured on the
                // worker thread.
                ConnectionCallback connectionCallback = new ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        VHomeLog.logDebug("ShortCutCenterHelper", "service Connected success!");
                        StringBuilder functionKeys = new StringBuilder();
                        for (FunctionBean2 functionBean : functions) {
                            String functionKey = functionBean.openId + ":" + functionBean.sceneUid;
                            VHomeLog.logDebug("ShortCutCenterHelper", "clearFunctionValue, functionBean = " + functionBean+", openId = "+openId);
                            // Mismatched keys are cleared in the shortcut center. Matched keys are
                            // kept only if still registered, and matched but unregistered keys are
                            // dropped from the saved list without clearing.
                            if (!isSceneMatch(openId, functionBean)) {
                                Object result = ShortcutCenterSdk.getInstance().builder().shortcutKey("vhome_scene").functionKey(functionKey).clearShortcutFunction();
                                VHomeLog.logDebug("ShortCutCenterHelper", "clearFunctionValue, functionKey = " + functionKey + ", result = " + result);
                            } else {
                                if (isFunctionKeyExist(functionKey)) {
                                    if (TextUtils.isEmpty(functionKeys)) {
                                        functionKeys.append(functionKey);
                                    } else {
                                        functionKeys.append(";").append(functionKey);
                                    }
                                }
                            }
                            // indexOf finds the element by equals, which FunctionBean2 does not
                            // override, so this is true only for the last item, where the
                            // connection is closed.
                            if (functions.indexOf(functionBean) == functions.size() - 1) {
                                //最后一项处理完后断开服务连接
                                ShortcutCenterSdk.getInstance().disconnect();
                            }
                            // Rewritten after every item, so the final write holds all kept keys.
                            // For example, saved "A;B" with A kept and B cleared ends as "A".
                            SharedPreferencesUtils.putString2("functionKey", functionKeys.toString(), "shortcut_center");
                        }
                    }

                    @Override
                    public void onDisconnected() {
                        VHomeLog.logDebug("ShortCutCenterHelper", "service disconnected!");
                    }

                };
                ShortcutCenterSdk.getInstance().connect(VHomeApplication.getInstance(), connectionCallback);
            }
        });

    }
}
