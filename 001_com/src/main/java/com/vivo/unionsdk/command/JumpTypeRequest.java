/*
 * A data command with code 18 that carries a jump type as a 0 or 1 flag; results are ignored.
 */
package com.vivo.unionsdk.command;

import android.content.Context;

import com.vivo.unionsdk.open.VivoConstants;

public class JumpTypeRequest extends DataCommand {
    private static final String JUMP_TYPE_KEY = "jumpType";

    public JumpTypeRequest() {
        super(18);
    }

    public void setJumpType(VivoConstants.JumpType jumpType) {
        // FORUM keeps the starting value 1, and every other JumpType becomes 0; a null argument
        // throws NullPointerException at the switch.
        int type = 1;
        switch (jumpType) {
            case FORUM:
                break;
            default:
                type = 0;
                break;
        }
        putParam(JUMP_TYPE_KEY, String.valueOf(type));
    }

    @Override
    protected void onResult(Context context, String result) {}
}
