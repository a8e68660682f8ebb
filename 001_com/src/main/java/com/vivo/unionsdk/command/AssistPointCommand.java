/*
 * Receives the floating-ball position as a callback command registered under CMD_ASSIT_POINT.
 * execute reads the assitX and assitY string params, parses each to an int, and hands both to the
 * CallbackDispatcher singleton's onAssistPosition.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

import com.vivo.unionsdk.ParseUtils;

/**
     * 悬浮球位置
     */
    public class AssistPointCommand extends CallbackCommand {

        private static final String ASSIT_X_KEY = "assitX";
        private static final String ASSIT_Y_KEY = "assitY";

        public AssistPointCommand() {
            super(UnionConstants.CMD_ASSIT_POINT);
        }

        @Override
        protected void execute(Context context, boolean withoutBroadcast) {

            // 0 is passed as the parse fallback for each coordinate, so a missing or non-numeric x
            // or y reaches the dispatcher as 0.
            com.vivo.unionsdk.CallbackDispatcher.getInstance().onAssistPosition(ParseUtils.parseInt(getParam(ASSIT_X_KEY), 0), ParseUtils.parseInt(getParam(ASSIT_Y_KEY), 0));
        }

        @Override
        protected void executeCompat(Context context, String methodName) {
            super.executeCompat(context, methodName);
        }
    }
