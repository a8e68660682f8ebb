package com.vivo.vhome.utils;

import android.content.Context;
import android.content.Intent;

import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.push.PushJumpControl;
import com.vivo.vhome.push.PushJumpInfo;

/**
 * Opens the app's pages for links, pushes and cards.
 */
public class NavigationUtils {
    public static void handlePushJump(Context context, PushJumpInfo pushJumpInfo) {
        PushJumpControl.jumpPush(context, pushJumpInfo);
    }

    public static void openMainPage(Context context) {
        IntentUtils2.gotoHomeMain(context);
    }

    /**
     * 主页的指定tab，如1为场景
     */
    public static void openSceneHome(Context context, int tab) {
        IntentUtils2.gotoMainTab(context, tab);
    }

    public static void jumpOperationCard(Context context, OperationCardInfo info, String from, boolean isFromPoint) {
        IntentUtils2.gotoOperationDetailFromPoint(context, info, from, isFromPoint);
    }

    public static void startActivity(Context context, Intent intent) {
        IntentUtils2.startActivitySafely(context, intent);
    }
}
