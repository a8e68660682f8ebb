/*
 * Reports a failed payment under CMD_PAY_FAILED by passing the transNo, resultCode and resultMsg
 * params to the dispatcher's onPayFailed. executeCompat defers to CallbackCommand.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
     * 支付失败
     */
    public class PayFailedCommand extends CallbackCommand {
        private static final String PAY_FAILED_CALLBACK_NAME = "PayFailedCallback";
        private static final String TRANS_NO_KEY = "transNo";
        private static final String RESULT_CODE_KEY = "resultCode";
        private static final String RESULT_MSG_KEY = "resultMsg";
        private static final String IS_RECHARGE_KEY = "isRecharge";

        public PayFailedCommand() {
            super(UnionConstants.CMD_PAY_FAILED);
        }

        @Override
        protected void execute(Context context, boolean withoutBroadcast) {
            // resultCode is forwarded as the raw param string without parsing, so no numeric check
            // happens here.
            com.vivo.unionsdk.CallbackDispatcher.getInstance().onPayFailed(getParam(TRANS_NO_KEY), getParam(RESULT_CODE_KEY), getParam(RESULT_MSG_KEY));

        }

        @Override
        protected void executeCompat(Context context, String methodName) {
            super.executeCompat(context, methodName);
        }
    }
