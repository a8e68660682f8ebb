/*
 * Base class that keeps the Context each card task subclass uses when it handles calls.
 */
package com.vivo.card.hybridcard.tasks;

import android.content.Context;

public abstract class CardTaskBase {
    protected Context context;

    protected CardTaskBase(Context context) {
        this.context = context;
    }
}
