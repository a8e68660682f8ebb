package com.vivo.vhome.push;

import android.content.Context;

import com.vivo.vhome.utils.IntentUtils2;

/**
 * Push taps of a user who is not logged in: the main page opens with the jump info, to follow it
 * once the user has logged in.
 */
public class PushJumpHelper {
    public static void jump(Context context, PushJumpInfo pushJumpInfo) {
        IntentUtils2.gotoMainWithPushInfo(context, pushJumpInfo);
    }
}
