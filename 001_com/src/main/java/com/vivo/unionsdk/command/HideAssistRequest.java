/*
 * A data command with code 10002 that stores a hide delay and a reason as parameters; results are
 * ignored.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

public class HideAssistRequest extends DataCommand {
    private static final String HIDE_DELAY_KEY = "hideDelay";
    private static final String ASSIST_REASON_KEY = "assitReason";

    public HideAssistRequest() {
        super(10002);
    }

    public void reportHide(long delay, String reason) {
        // The delay is stored as its decimal string, e.g. 1500 becomes "1500".
        putParam(HIDE_DELAY_KEY, String.valueOf(delay));
        putParam(ASSIST_REASON_KEY, reason);
    }

    @Override
    protected void onResult(Context context, String status) {

    }
}
