/*
 * A data command with code 1 that ignores any result it receives.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

public class AckRequest extends DataCommand {
    public AckRequest() {
        super(1);
    }

    @Override
    protected void onResult(Context context, String result) {

    }
}
