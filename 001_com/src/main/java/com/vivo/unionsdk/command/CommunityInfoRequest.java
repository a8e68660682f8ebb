/*
 * A callback command with code 20006 that passes the community nickname and avatar to SdkManager,
 * with success true only when that parameter equals "0".
 */
package com.vivo.unionsdk.command;

import android.content.Context;

import com.vivo.unionsdk.SdkManager;

public class CommunityInfoRequest extends CallbackCommand {
    public CommunityInfoRequest() {
        super(20006);
    }

    @Override
    protected void onCallback(Context context, boolean timeout) {
        boolean status = getParam("success").equals(String.valueOf(0));

        SdkManager.getInstance().onCommunityInfoResult(status, getParam("communityNickname"), getParam("communityAvatar"));
    }
}
