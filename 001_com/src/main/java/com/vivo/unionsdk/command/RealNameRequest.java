/*
 * A callback command with code 20007 that reads real-name status and age from its parameters and
 * passes them to SdkManager.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

import com.vivo.unionsdk.ParseUtils;
import com.vivo.unionsdk.SdkManager;

public class RealNameRequest extends CallbackCommand {
    private static final String REAL_NAME_KEY = "realName";
    private static final String AGE_KEY = "age";

    public RealNameRequest() {
        super(20007);
    }

    @Override
    protected void onCallback(Context context, boolean timeout) {
        // The defaults handed to ParseUtils are false for real-name status and 0 for age.
        boolean isRealName = ParseUtils.parseBoolean(getParam(REAL_NAME_KEY), false);
        int age = ParseUtils.parseInt(getParam(AGE_KEY), 0);
        SdkManager.getInstance().onRealNameInfoResult(isRealName, age);
    }
}
