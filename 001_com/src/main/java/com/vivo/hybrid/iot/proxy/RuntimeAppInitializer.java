/*
 * Keeps the base context and, when that context is an Application, the Application as well
 * (otherwise mApplication stays null); onCreate needs attachBaseContext to have run first.
 */
package com.vivo.hybrid.iot.proxy;

import android.app.Application;
import android.content.Context;

public class RuntimeAppInitializer {
    protected Context mContext;
    protected Application mApplication;

    public void attachBaseContext(Context base) {
        mContext = base;
        if (base instanceof Application) {
            mApplication = (Application) base;
        }
    }

    public void onCreate() {
        org.brivirel.runtime.Runtime.getInstance().onCreate(mContext);
    }
}
