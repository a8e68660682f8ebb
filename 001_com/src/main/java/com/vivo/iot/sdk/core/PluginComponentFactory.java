/*
 * Logs each component that the framework creates through this AppComponentFactory subclass. Every
 * override writes the class name to LocalLog and then defers to the base class, so the objects
 * built and the exceptions thrown are those of the default factory. Application, activity,
 * receiver, provider and service creation are all covered.
 */
package com.vivo.iot.sdk.core;

import android.app.Activity;
import android.app.AppComponentFactory;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Intent;

import com.vivo.iot.sdk.debug.LocalLog;

public class PluginComponentFactory extends AppComponentFactory {

    private static final String TAG = "PluginComponentFactory";

    /**
     * Logging happens before super is called, so a class that fails to load or instantiate still
     * leaves its name in the log before the exception propagates.
     */
    @Override
    public Application instantiateApplication(ClassLoader cl, String className) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        LocalLog.d(TAG,"instantiateApplication "+className);
        return super.instantiateApplication(cl, className);
    }

    /**
     * The Intent that launched the activity is passed through unchanged and is not logged.
     */
    @Override
    public Activity instantiateActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        LocalLog.d(TAG,"instantiateActivity "+className);
        return super.instantiateActivity(cl, className, intent);
    }

    @Override
    public BroadcastReceiver instantiateReceiver(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        LocalLog.d(TAG,"instantiateReceiver "+className);
        return super.instantiateReceiver(cl, className, intent);
    }

    @Override
    public ContentProvider instantiateProvider(ClassLoader cl, String className) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        LocalLog.d(TAG,"instantiateProvider "+className);
        return super.instantiateProvider(cl, className);
    }

    @Override
    public Service instantiateService(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        LocalLog.d(TAG,"instantiateService "+className);
        return super.instantiateService(cl, className, intent);
    }
}
