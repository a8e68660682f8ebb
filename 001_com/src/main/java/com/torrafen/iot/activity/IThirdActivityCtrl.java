/*
 * Interface for a controller driven through Activity-style callbacks. onCreate receives the host
 * Activity, the application context, the saved state and an extra object. The remaining methods
 * mirror the Activity lifecycle, view and permission methods, plus an authorize call that reports
 * through IOperationCallback.
 */
package com.torrafen.iot.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.torrafen.iot.abs.IOperationCallback;

public interface IThirdActivityCtrl {

    /**
     * 生命周期
     * ========================================================================
     */
    void onCreate(Activity activity, Context appContext, Bundle savedInstanceState, Object object);
    void onRestart();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);
    void onConfigurationChanged(Configuration newConfig);
    void onBackPressed();
    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * The requestCode matches the one passed to requestPermissions, letting the implementation
     * tell its own requests apart.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onAttachedToWindow();
    void onDetachedFromWindow();
    void onWindowFocusChanged(boolean hasFocus);

    /**
     * 非纯res ui界面设置
     * ========================================================================
     */
    void setContentView(View v);

    void setContentView(int layoutId);
    <T extends View> T findViewById(int id);
    boolean isStatusBarTxtWhite();
    void requestPermissions(String[] permissions, int requestCode);

    /**
     * 授权
     * @param authorization 授权参数
     * @param authOperationCallback 授权回调
     */
    void authorize(String authorization, IOperationCallback authOperationCallback);



}
