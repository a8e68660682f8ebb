/*
 * Callbacks that SubApplicationManager forwards to a sub-application registered for one specific
 * process.
 */
package com.vivo.connbase.common;

import android.app.Application;
import android.content.Context;

public interface IApplication {
    void attachBaseContext(Context base);

    void onCreate(Application app);

    void onTerminate();
}
