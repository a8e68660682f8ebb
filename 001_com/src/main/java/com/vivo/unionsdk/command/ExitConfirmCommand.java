/*
 * Turns an exit result into a dispatcher callback. execute compares the exit_type param with
 * EXIT_CONFIRM_VALUE and calls onExitConfirm on a match, otherwise onExitCancel, passing the
 * client_pkgname param in both cases.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
     * 退出
     */
    public class ExitConfirmCommand extends CallbackCommand {
        public static final String EXIT_CONFIRM_VALUE = "union_exit_confirm";
        private static final String CLIENT_PKG_NAME_KEY = "client_pkgname";
        private static final String EXIT_TYPE_KEY = "exit_type";

        public ExitConfirmCommand() {
            super(UnionConstants.CMD_EXIT_CONFIRM);
        }

        @Override
        protected void execute(Context context, boolean withoutBroadcast) {
            // String.equals is exact and case-sensitive, so any other exit_type text is reported
            // as a cancel.
            if (getParam(EXIT_TYPE_KEY).equals(EXIT_CONFIRM_VALUE)) {
                com.vivo.unionsdk.CallbackDispatcher.getInstance().onExitConfirm(getParam(CLIENT_PKG_NAME_KEY));
            } else {
                com.vivo.unionsdk.CallbackDispatcher.getInstance().onExitCancel(getParam(CLIENT_PKG_NAME_KEY));
            }

        }

    }
