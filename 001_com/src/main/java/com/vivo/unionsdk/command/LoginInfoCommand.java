/*
 * Carries login details as a data command under CMD_16. saveLoginInfo stores openId, token,
 * username and sk as four separate params, and executeCompat does nothing.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
     * 登录信息
     */
    public class LoginInfoCommand extends DataCommand {
        private static final String OPEN_ID_KEY = "openId";
        private static final String TOKEN_KEY = "token";
        private static final String USERNAME_KEY = "username";
        private static final String SK_KEY = "sk";

        public LoginInfoCommand() {
            super(UnionConstants.CMD_16);
        }

        /**
         * Each argument is stored as given under its own key, with no check for empty or null
         * values.
         */
        public void saveLoginInfo(String openId, String token, String userName, String sk) {
            putParam(OPEN_ID_KEY, openId);
            putParam(TOKEN_KEY, token);
            putParam(USERNAME_KEY, userName);
            putParam(SK_KEY, sk);
        }

        @Override
        protected void executeCompat(Context context, String methodName) {
        }
    }
