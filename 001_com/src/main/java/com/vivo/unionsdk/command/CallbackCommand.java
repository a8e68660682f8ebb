package com.vivo.unionsdk.command;

import android.content.Context;

import com.vivo.unionsdk.LogUtils;

/**
 * A command the union service sends back to the game: execute hands its parameters to the
 * game's callbacks; onCallback answers a request the game made, or its timeout.
 */
public class CallbackCommand extends DataCommand {
    private static final String TAG = "CallbackCommand";

    public CallbackCommand(int commandType) {
        super(commandType);
    }

    /**
     * withoutBroadcast is true when the command reached this process directly rather than by
     * broadcast.
     */
    protected void execute(Context context, boolean withoutBroadcast) {
    }

    protected void onCallback(Context context, boolean timeout) {
    }

    /**
     * On the old path the command is run as if it had come directly.
     */
    @Override
    protected void executeCompat(Context context, String methodName) {
        LogUtils.d(TAG, "executeCompat " + getCommandType() + ", method " + methodName);
        execute(context, true);
    }
}
