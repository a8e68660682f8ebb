/*
 * Command sent to the agent: a msgType code, two int arguments and an optional Bundle.
 */
package com.iflytek.business.speech;

import android.os.Bundle;

public class AIUIMessage implements Cloneable{
    public int msgType;

    public int arg1;

    public int arg2;

    public Bundle bundle;

    public AIUIMessage() {

    }

    public AIUIMessage(int msgType, int arg1, int arg2, Bundle bundle) {
        this.msgType = msgType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.bundle = bundle;
    }

    /**
     * A deep enough copy: the Bundle is cloned too, so changes to the copy's entries do not reach
     * the original.
     */
    public Object clone() throws CloneNotSupportedException {
        AIUIMessage o = (AIUIMessage) super.clone();
        o.bundle = bundle == null ? null : (Bundle) bundle.clone();
        return o;
    }
}
