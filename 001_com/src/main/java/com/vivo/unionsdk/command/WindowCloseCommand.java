/*
 * Under CMD_WINDOW_CLOSE, execute calls the dispatcher's onWindowClose without reading any params
 * or using the context.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
     * 悬浮窗关闭
     */
    public class WindowCloseCommand extends CallbackCommand {

        public WindowCloseCommand() {
            super(UnionConstants.CMD_WINDOW_CLOSE);
        }

        @Override
        protected void execute(Context context, boolean withoutBroadcast) {
            com.vivo.unionsdk.CallbackDispatcher.getInstance().onWindowClose();
        }
    }
