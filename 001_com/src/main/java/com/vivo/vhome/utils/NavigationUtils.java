package com.vivo.vhome.utils;

import android.content.Context;

import com.vivo.vhome.push.PushJumpControl;
import com.vivo.vhome.push.PushJumpInfo;

/**
 * Opens the app's pages for links, pushes and cards.
 */
public class NavigationUtils {
    public static void handlePushJump(Context context, PushJumpInfo pushJumpInfo) {
        PushJumpControl.jumpPush(context, pushJumpInfo);
    }
}
