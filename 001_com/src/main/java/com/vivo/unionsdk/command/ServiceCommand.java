/*
 * Under CMD_SERVICE, execute calls the dispatcher's onServiceCommand without reading any params or
 * using the context.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
     * 服务
     */
    public class ServiceCommand extends CallbackCommand {

        public ServiceCommand() {
            super(UnionConstants.CMD_SERVICE);
        }

        @Override
        protected void execute(Context context, boolean withoutBroadcast) {
            com.vivo.unionsdk.CallbackDispatcher.getInstance().onServiceCommand();
        }
    }
