/*
 * Packs the floating-ball state (position, full-screen flag and a reason string) into string
 * params of a data command under CMD_ASSIT_STATUS. setAssistState writes all four keys, and
 * executeCompat takes no action.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
     * 悬浮球状态
     */
    public class AssistStatusCommand extends DataCommand {

        private static final String ASSIT_X_KEY = "assitX";
        private static final String ASSIT_Y_KEY = "assitY";
        private static final String FULL_SCREEN_KEY = "fullScreen";
        private static final String ASSIT_REASON_KEY = "assitReason";

        public AssistStatusCommand() {
            super(UnionConstants.CMD_ASSIT_STATUS);
        }

        /**
         * x, y and fullScreen are converted with String.valueOf, so x=-5 becomes "-5" and true
         * becomes "true". assitReason is stored exactly as given.
         */
        public void setAssistState(int x, int y, boolean fullScreen,String assitReason) {
            putParam(ASSIT_X_KEY, String.valueOf(x));
            putParam(ASSIT_Y_KEY, String.valueOf(y));
            putParam(FULL_SCREEN_KEY, String.valueOf(fullScreen));
            putParam(ASSIT_REASON_KEY, assitReason);
        }

        @Override
        public void executeCompat(Context context, String methodName) {

        }
    }
