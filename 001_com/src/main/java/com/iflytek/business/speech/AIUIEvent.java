/*
 * A plain mutable holder for one event given to an AIUIListener: a type code, two int arguments
 * and an optional Bundle.
 */
package com.iflytek.business.speech;

import android.os.Bundle;

public class AIUIEvent {
    public int eventType;

    public int arg1;

    public int arg2;

    public Bundle bundle;

    public AIUIEvent() {

    }

    public AIUIEvent(int eventType, int arg1, int arg2, Bundle info) {
        this.eventType = eventType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.bundle = info;
    }
}
