/*
 * No-op IApplication: each lifecycle hook does nothing, so a subclass overriding only some hooks
 * gets empty behavior for the rest.
 */
package com.vivo.connbase.common;

import android.app.Application;
import android.content.Context;

public class SubApplication implements IApplication {
    public SubApplication() {
    }

    public void attachBaseContext(Context base) {
    }

    public void onCreate(Application app) {
    }

    public void onTerminate() {
    }
}
