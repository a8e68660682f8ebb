/*
 * Overseas variant of the open-token request. It also puts the caller's appId into the command
 * bundle, and a successful reply yields partnerOpenid and openToken. Failures go to the listener
 * as stat and msg, and two stats can also trigger the password prompt.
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

public class GetOpenTokenOverseaCommand extends AbsCommand {

    private boolean mShowDialog;
    private Activity mActivity;
    private String mAppId;
    private OnAccountInfoRemouteResultListener mOnAccountInfoRemouteResultListener;


    public GetOpenTokenOverseaCommand(boolean showDialog, String appId, Activity activity, OnAccountInfoRemouteResultListener onAccountInfoRemouteResultListener) {
        super();
        mShowDialog = showDialog;
        mActivity = activity;
        mAppId = appId;
        mOnAccountInfoRemouteResultListener = onAccountInfoRemouteResultListener;
    }

    @Override
    public void appendParams(Bundle commandBundle) {
        super.appendParams(commandBundle);
        // Called after the ID and type have been written, so appId is sent alongside them.
        commandBundle.putString("appId", mAppId);
    }

    @Override
    public void callBack(String commandID, Bundle bundle) {
        // A missing stat reads as 0 and takes the last branch. The disconnect notice becomes stat
        // "-2" with msg "service_disconnected".
        int stat = bundle.getInt("stat", 0);
        LogUtil.log(TAG , "callBack commandID:" + commandID + ", stat : " + stat);
        HashMap map = new HashMap<>();
        if (stat == 200) {
            map.put("partnerOpenid", bundle.getString("partnerOpenid"));
            map.put("openToken", bundle.getString("openToken"));
        } else if (stat == 20002 || stat == 441) {
            if (mShowDialog && null != mActivity && !mActivity.isFinishing()) {
                BBKAccountManager.getInstance(BaseLib.getContext()).verifyPasswordInfo(1, BaseLib.getContext().getPackageName(), mActivity, null);
            }
            map.put("stat", String.valueOf(stat));
            map.put("msg", bundle.getString("msg"));
        } else {
            map.put("stat", String.valueOf(stat));
            map.put("msg", bundle.getString("msg"));
        }
        mOnAccountInfoRemouteResultListener.onAccountInfoResult(Utils.jsonEnclose(map).toString());
    }

    @Override
    public String getCommandType() {
        return CommandConstants.Command.GET_OPEN_TOKEN_OVERSEA;
    }

}
