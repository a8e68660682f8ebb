/*
 * Process-wide holder for the context and listener passed in at start-up, reached through a lazily
 * created singleton. init stores both, initializes SharedPrefsUtil with the context and then sets
 * the volatile isInit flag. destroy only clears that flag, and getContext still returns the stored
 * context afterwards.
 */
package com.vivo.agentsdk.speech.iflyoffline;

import android.content.Context;

import com.vivo.speechsdk.base.utils.SharedPrefsUtil;

/**
 * @Description 初始化管理类
 **/
public class SdkInit {

  private static final String TAG = "SdkInit";

  private static volatile SdkInit sInstance;

  private Context context;

  private volatile boolean isInit = false;

  private ISdkListener listener = null;

  private SdkInit() {
  }

  public static SdkInit getInstance() {
    // Double-checked locking: because sInstance is volatile, a second thread never sees a
    // half-built object.
    if (null == sInstance) {
      synchronized (SdkInit.class) {
        if (null == sInstance) {
          sInstance = new SdkInit();
        }

      }
    }
    return sInstance;
  }


  public synchronized void init(Context context, ISdkListener listener) {
    this.context = context;
    this.listener = listener;
    SharedPrefsUtil.getInstance().init(context);
    isInit = true;
  }

  public boolean isInit() {
    return isInit;
  }

  public synchronized void destroy() {
    if (isInit) {
      isInit = false;
    }
  }

  public Context getContext() {
    return context;
  }

}
