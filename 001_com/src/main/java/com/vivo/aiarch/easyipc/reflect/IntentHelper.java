package com.vivo.aiarch.easyipc.reflect;

import android.content.Context;
import android.content.Intent;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;

import java.lang.reflect.Method;

/**
 * The hidden Intent steps that Context.bindService takes before handing the intent to the system.
 */
public class IntentHelper {

    private final Intent mIntent;

    public IntentHelper(Intent intent) {
        mIntent = intent;
    }

    /**
     * A service intent must be explicit from Lollipop on.
     */
    public void validateServiceIntent(Context context) {
        if (mIntent.getComponent() == null && mIntent.getPackage() == null) {
            throw new IllegalArgumentException("Service Intent must be explicit: " + mIntent);
        }
    }

    public void prepareToLeaveProcess() {
        try {
            Method method = Intent.class.getDeclaredMethod("prepareToLeaveProcess", boolean.class);
            method.setAccessible(true);
            method.invoke(mIntent, true);
        } catch (Exception e) {
            EasyIpcLog.logException(e);
        }
    }
}
