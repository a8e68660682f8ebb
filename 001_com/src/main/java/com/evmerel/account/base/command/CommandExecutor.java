/*
 * Static entry points that build a token command and start it. The command is returned so the
 * caller can cancel it; the result arrives later through the listener, not through the return
 * value.
 */
package com.evmerel.account.base.command;

import android.app.Activity;

import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.vivo.log.LogUtil;

public class CommandExecutor {

    private static final String TAG  = "CommandExecutor";

    public static AbsCommand getOpenToken(boolean showDialog, Activity activity, OnAccountInfoRemouteResultListener listener) {
        LogUtil.log(TAG, "getOpenToken");
        AbsCommand command = new GetOpenTokenCommand(showDialog, activity, listener);
        // Either sends right away or queues the command until the service binds.
        command.start();
        return command;
    }

    public static AbsCommand getOpenTokenOversea(boolean showDialog, String appId, Activity activity, OnAccountInfoRemouteResultListener listener) {
        LogUtil.log(TAG, "getOpenToken");
        AbsCommand command = new GetOpenTokenOverseaCommand(showDialog, appId, activity, listener);
        command.start();
        return command;
    }

}
