/*
 * Callback with two hooks, one taking an Intent, one an action string.
 */
package com.vivo.iot.sdk.holders.app;

import android.content.Intent;

public interface ServiceCallback {
    void handleIntent (Intent intent);
    void handleAction (String action);
}
