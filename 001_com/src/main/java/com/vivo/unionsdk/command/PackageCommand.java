/*
 * Under CMD_12, execute passes the receiving context and its own package name to
 * PackageUtils.handlePackage, but only when withoutBroadcast is true; otherwise it does nothing.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

import com.vivo.unionsdk.utils.PackageUtils;

public class PackageCommand extends CallbackCommand {

    public PackageCommand() {
        super(UnionConstants.CMD_12);
    }

    @Override
    protected void execute(Context context, boolean withoutBroadcast) {
        if (withoutBroadcast){
            PackageUtils.handlePackage(context, context.getPackageName());
        }
    }

}
