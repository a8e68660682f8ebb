/*
 * Reports a cancelled payment under CMD_PAY_CANCEL. execute passes the transNo param, and the
 * isSame param parsed as a boolean with false as fallback, to the dispatcher's onPayCancel.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

import com.vivo.unionsdk.LogUtils;
import com.vivo.unionsdk.ParseUtils;

/**
     * 撤销支付
     */
    public class PayCancelCommand extends CallbackCommand {
        private static final String PAY_CANCEL_CALLBACK_NAME = "PayCancelCallback";
        private static final String TRANS_NO_KEY = "transNo";
        private static final String IS_SAME_KEY = "isSame";
        private static final String IS_RECHARGE_KEY = "isRecharge";

        public PayCancelCommand() {
            super(UnionConstants.CMD_PAY_CANCEL);
        }

        @Override
        protected void execute(Context context, boolean withoutBroadcast) {
            com.vivo.unionsdk.CallbackDispatcher.getInstance().onPayCancel(getParam(TRANS_NO_KEY), ParseUtils.parseBoolean(getParam(IS_SAME_KEY),false));


        }

        @Override
        protected void executeCompat(Context context, String methodName) {
            // Logs under the PayCancelCallback tag before the CallbackCommand compat handling
            // runs, so the tag marks every compat call of this command.
            LogUtils.d(PAY_CANCEL_CALLBACK_NAME, "doExecCompat");
            super.executeCompat(context, methodName);
        }
    }
