/*
 * Asks the account service for an open token for this app and turns the reply bundle into a JSON
 * string for the listener. On stat 200 the JSON holds the token, the user name and the open ID.
 * Any other stat yields stat and msg, and for 20002 the command may also open password
 * verification.
 */
package com.evmerel.account.base.command;

import android.app.Activity;
import android.os.Bundle;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoRemouteResultListener;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.Utils;
import com.vivo.log.LogUtil;

import java.util.HashMap;

public class GetOpenTokenCommand extends AbsCommand {

    private boolean mShowDialog;
    private Activity mActivity;
    private OnAccountInfoRemouteResultListener mOnAccountInfoRemouteResultListener;

    public GetOpenTokenCommand(boolean showDialog, Activity activity, OnAccountInfoRemouteResultListener onAccountInfoRemouteResultListener) {
        super();
        mShowDialog = showDialog;
        mActivity = activity;
        mOnAccountInfoRemouteResultListener = onAccountInfoRemouteResultListener;
    }

    @Override
    public void appendParams(Bundle commandBundle) {
        super.appendParams(commandBundle);
    }

    @Override
    public void callBack(String commandID, Bundle bundle) {
        // A missing stat reads as 0 and goes to the last branch. The disconnect notice becomes
        // stat "-2" with msg "service_disconnected".
        int stat = bundle.getInt("stat", 0);
        LogUtil.log(TAG , "callBack commandID:" + commandID + ", stat : " + stat);
        HashMap map = new HashMap<>();
        if (stat == 200) {
            map.put("opentoken", bundle.getString("opentoken"));
            map.put("username", bundle.getString("username"));
            map.put("openid", bundle.getString("openid"));
        } else if(stat == 20002) {
            // The prompt opens only if the caller allowed a dialog and the activity can still show
            // one. The listener is told about the failure in either case.
            if (mShowDialog && null != mActivity && !mActivity.isFinishing()) {
                BBKAccountManager.getInstance(BaseLib.getContext()).verifyPasswordInfo(1, BaseLib.getContext().getPackageName(), mActivity, null);
            }
            map.put("stat", String.valueOf(stat));
            map.put("msg", bundle.getString("msg"));
        } else {
            map.put("stat", String.valueOf(stat));
            map.put("msg", bundle.getString("msg"));
        }
        // The listener is called exactly once per callBack, whatever the stat.
        mOnAccountInfoRemouteResultListener.onAccountInfoResult(Utils.jsonEnclose(map).toString());
    }

    @Override
    public String getCommandType() {
        return CommandConstants.Command.GET_OPEN_TOKEN;
    }

}
