/*
 * Carries a logout result code as the logoutCode param of a data command under CMD_6.
 * setLogoutCode stores the code as its decimal string, so 2 becomes "2".
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
     * 退出登录结果
     */
    public class LogoutCodeCommand extends DataCommand {
        private static final String LOGOUT_CODE_KEY = "logoutCode";
        public LogoutCodeCommand() {
            super(UnionConstants.CMD_6);
        }

        public void setLogoutCode(int code) {
            putParam(LOGOUT_CODE_KEY, String.valueOf(code));
        }

        @Override
        protected void executeCompat(Context context, String methodName) {
        }
    }
