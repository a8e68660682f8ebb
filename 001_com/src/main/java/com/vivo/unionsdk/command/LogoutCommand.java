/*
 * Handles a logout callback under CMD_LOGOUT. execute parses the logoutCode param with -1 as the
 * fallback and updates AccountStateManager only when withoutBroadcast is true. It then notifies
 * the CallbackDispatcher with the same code in both cases.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

import com.vivo.sdkplugin.account.AccountStateManager;
import com.vivo.unionsdk.ParseUtils;

/**
     * 退出登录
     */
    public class LogoutCommand extends CallbackCommand {
        private static final String LOGOUT_CODE_KEY = "logoutCode";

        public LogoutCommand() {
            super(UnionConstants.CMD_LOGOUT);
        }

        @Override
        protected void execute(Context context, boolean withoutBroadcast) {
            int logoutCode = ParseUtils.parseInt(getParam(LOGOUT_CODE_KEY), -1);
            if (withoutBroadcast) {
                // AccountStateManager is given the package name of the receiving context as the
                // package that logged out.
                AccountStateManager.getInstance().onLogout(context.getPackageName(), logoutCode);
            }
            com.vivo.unionsdk.CallbackDispatcher.getInstance().onLogout(logoutCode);
        }

    }
