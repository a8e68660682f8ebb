/*
 * Forwards a login cancellation under CMD_LOGIN_CANCEL to the CallbackDispatcher's onLoginCancel
 * without reading any params. executeCompat only defers to the CallbackCommand implementation.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
     * 撤销登录
     */
    public class LoginCancelCommand extends CallbackCommand {
        private static final String LOGIN_CANCEL_CALLBACK_NAME = "LoginCancelCallback";

        public LoginCancelCommand() {
            super(UnionConstants.CMD_LOGIN_CANCEL);
        }

        @Override
        protected void execute(Context context, boolean withoutBroadcast) {
            com.vivo.unionsdk.CallbackDispatcher.getInstance().onLoginCancel();
        }

        @Override
        protected void executeCompat(Context context, String methodName) {
            super.executeCompat(context, methodName);
        }
    }
