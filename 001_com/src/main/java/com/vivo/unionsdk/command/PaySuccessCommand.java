/*
 * Reports a successful payment under CMD_PAY_SUCCESS by forwarding the transNo param to the
 * dispatcher's onPaySuccess. executeCompat defers to the CallbackCommand implementation.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
     * 支付成功
     */
    public class PaySuccessCommand extends CallbackCommand {
        private static final String PAY_SUCCESS_CALLBACK_NAME = "PaySuccessCallback";
        private static final String TRANS_NO_KEY = "transNo";
        private static final String IS_RECHARGE_KEY = "isRecharge";

        public PaySuccessCommand() {
            super(UnionConstants.CMD_PAY_SUCCESS);
        }
        @Override
        protected void execute(Context context, boolean withoutBroadcast) {
            // Only the transaction number is read here; no other param of this command reaches the
            // callback.
            com.vivo.unionsdk.CallbackDispatcher.getInstance().onPaySuccess(getParam(TRANS_NO_KEY));
        }

        @Override
        protected void executeCompat(Context context, String methodName) {
            super.executeCompat(context, methodName);
        }
    }
