/*
 * Converts an OpenAccountInfo to params and back under CMD_8. setOpenInfo merges info.toParams()
 * into the command, and getOpenInfo rebuilds an OpenAccountInfo from the command's current params.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

import com.vivo.unionsdk.open.OpenAccountInfo;

public class OpenAccountCommand extends DataCommand {

    public OpenAccountCommand() {
        super(UnionConstants.CMD_8);
    }

    public void setOpenInfo(OpenAccountInfo info) {
        // info must not be null, because toParams is called on it directly.
        putParams(info.toParams());
    }

    public OpenAccountInfo getOpenInfo() {
        return OpenAccountInfo.fromParams(getParams());
    }

    @Override
    protected void executeCompat(Context context, String methodName) {

    }
}
