/*
 * Base implementation of IThirdActivityCtrl that keeps the host activity, its context and an
 * opaque callback object handed over in onCreate, and leaves most lifecycle and event hooks empty
 * for subclasses to override. Its view helpers go straight to the stored activity. Permission
 * requests and authorization are passed on by reflection to the callback object and the activity.
 * Call onCreate first: setContentView, findViewById and authorize all dereference mActivity and
 * throw NullPointerException if it is still null.
 */
package com.torrafen.iot.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.torrafen.iot.abs.IOperationCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseThirdActivityCtrl implements IThirdActivityCtrl {

    /**
     * Set only in onCreate and used as-is afterwards, with no null check in any helper.
     */
    public Activity mActivity;
    public Context mContext;
    /**
     * Receiver for the reflective requestPermissions call. When it is null, requestPermissions
     * returns without doing anything.
     */
    public Object mBaseThirdActivityCtrlCallBack;

    @Override
    public void onCreate(Activity activity, Context context, Bundle savedInstanceState, Object baseThirdActivityCtrlCallBack) {
        mActivity = activity;
        mContext = context;
        mBaseThirdActivityCtrlCallBack = baseThirdActivityCtrlCallBack;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }


    @Override
    public void setContentView(View view) {
        mActivity.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the layout's root is not given layout parameters from
        // a parent before it becomes the content view.
        View view = LayoutInflater.from(mContext).inflate(layoutResID, null);
        mActivity.setContentView(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public <T extends View> T findViewById(int viewId) {
        return mActivity.findViewById(viewId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public boolean isStatusBarTxtWhite() {
        // Default is dark status-bar text; subclasses return true to ask for white text.
        return false;
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode) {
        // An empty array is rejected just like null, even though the message mentions only null.
        if (permissions == null || permissions.length <= 0) {
            throw new IllegalArgumentException("permissions can not be null.");
        }
        if (mBaseThirdActivityCtrlCallBack != null) {
            // Looks up a public requestPermissions(String[], int) on the callback's runtime class.
            // If it is missing or throws, invoke only prints the stack trace, so the caller gets
            // no signal.
            invoke(mBaseThirdActivityCtrlCallBack, mBaseThirdActivityCtrlCallBack.getClass(), "requestPermissions", new Class[]{String[].class, int.class}, new Object[]{permissions, requestCode});
        }
    }

    @Override
    public void authorize(String scope, IOperationCallback authorizeCallBack) {
        // getMethod needs exact parameter types, so the activity must declare authorize(String,
        // Object). A version typed with IOperationCallback would not be found, and the call would
        // be logged and dropped.
        invoke(mActivity, mActivity.getClass(), "authorize", new Class[]{String.class, Object.class}, new Object[]{scope, authorizeCallBack});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Resolves a public method, inherited ones included, by name and exact parameter types, then
     * calls it on obj. Every exception is caught and printed, and null is returned. Since void
     * methods also yield null, callers cannot tell success from failure.
     */
    public Object invoke(Object obj, Class<?> cla, String methodName, Class<?>[] parameterTypes, Object[] params) {
        Object result = null;
        try {
            Method method = cla.getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            result = method.invoke(obj, params);
            return result;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null both for a null bundle and for a bundle without the key.
     */
    public static String getIotExtraString(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return null;
        }
        return savedInstanceState.getString("iot_activity_extra_data", null);
    }

}
