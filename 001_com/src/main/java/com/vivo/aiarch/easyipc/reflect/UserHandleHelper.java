package com.vivo.aiarch.easyipc.reflect;

import android.os.UserHandle;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;

import java.lang.reflect.Method;

/**
 * Reads the hidden user id of a UserHandle.
 */
public class UserHandleHelper {

    private final UserHandle mUser;

    public UserHandleHelper(UserHandle user) {
        mUser = user;
    }

    public int getIdentifier() {
        try {
            Method method = UserHandle.class.getDeclaredMethod("getIdentifier");
            method.setAccessible(true);
            return (int) method.invoke(mUser);
        } catch (Exception e) {
            EasyIpcLog.logException(e);
            return 0;
        }
    }
}
