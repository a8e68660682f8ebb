/*
 * Wraps a Bundle handed in by same-package code and exposes it read-only.
 */
package com.vivo.iot.pluginsdk;

import android.os.Bundle;

public class CustomTask {
    private Bundle bundle;

    public Bundle getBundle() {
        return this.bundle;
    }

    CustomTask(Bundle bundle) {
        this.bundle = bundle;
    }
}
