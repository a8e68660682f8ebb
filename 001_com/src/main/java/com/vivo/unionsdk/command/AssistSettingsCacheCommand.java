/*
 * Carries the floating-ball settings as a data command under CMD_3. Callers fill it through
 * setAssistSettings, and executeCompat does nothing, so the command only transports its two
 * params.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
     * 悬浮球设置
     */
    public class AssistSettingsCacheCommand extends DataCommand {

        private static final String ASSIT_SETTINGS_CACHE_KEY = "assitSettingsCache";
        private static final String LOGIN_RESTORE_BY_CLIENT_KEY = "loginRestoreByClient";

        public AssistSettingsCacheCommand() {
            super(UnionConstants.CMD_3);
        }

        public void setAssistSettings(String settings, boolean loginRestoreByClient) {
            putParam(ASSIT_SETTINGS_CACHE_KEY, settings);
            // The flag is stored as the text "true" or "false", because the params here are
            // strings.
            putParam(LOGIN_RESTORE_BY_CLIENT_KEY, String.valueOf(loginRestoreByClient));
        }

        @Override
        protected void executeCompat(Context context, String methodName) {

        }
    }
