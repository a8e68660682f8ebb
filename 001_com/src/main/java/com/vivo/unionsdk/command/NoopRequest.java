/*
 * A data command with code 14 that adds no parameters of its own and does nothing with its result.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

public class NoopRequest extends DataCommand {
    public NoopRequest() {
        super(14);
    }

    @Override
    protected void onResult(Context context, String status) {

    }

}
