/*
 * Registers a data command under CMD_13 that sets no params and whose executeCompat does nothing.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

/**
 * 空方法
 */
public class EmptyCommand extends DataCommand {

    public EmptyCommand() {
        super(UnionConstants.CMD_13);
    }

    @Override
    protected void executeCompat(Context context, String methodName) {
    }
}
