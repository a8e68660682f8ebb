/*
 * Fills a data command under CMD_9 from a LoginCache in one of two ways. restoreLoginState merges
 * the cache's params into the command directly. restoreParentInfo serializes them with
 * ParamsSerializer into a single RestoreParentInfo param. Both methods do nothing when the cache
 * is null.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

import com.vivo.sdkplugin.account.LoginCache;
import com.vivo.unionsdk.ParamsSerializer;

/**
     * 恢复登录状态
     */
    public class RestoreLoginStateCommand extends DataCommand {
        private static final String RESTORE_LOGIN_STATE_NAME = "RestoreLoginStateCommand";
        public RestoreLoginStateCommand() {
            super(UnionConstants.CMD_9);
        }

        public void restoreLoginState(LoginCache loginCache) {
            if (loginCache != null) {
                putParams(loginCache.toParams());
            }
        }

        public void restoreParentInfo(LoginCache loginCache) {
            if (loginCache != null) {
                putParam("RestoreParentInfo", ParamsSerializer.serialize(loginCache.toParams()));
            }
        }
        @Override
        protected void executeCompat(Context context, String methodName) {
        }
    }
