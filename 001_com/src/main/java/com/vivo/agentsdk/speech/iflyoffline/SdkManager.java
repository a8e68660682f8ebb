/*
 * Starts the SDK through a builder. The caller sets a context and a listener, then calls
 * Builder.init, which checks both and stores a new SdkManager as the singleton. The constructor
 * sends the setup of BbklogReceiver, Recorder and SdkInit to LocalThreadPool, so SdkInit.isInit
 * can still be false when init returns. getInstance throws until Builder.init has succeeded.
 */
package com.vivo.agentsdk.speech.iflyoffline;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vivo.agentsdk.speech.audio.Recorder;
import com.vivo.agentsdk.util.Logit;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.speechsdk.base.utils.BbklogReceiver;

/**
 * @Description 管理类
 **/
public class SdkManager {

  private static final String TAG = "SdkManager";

  private static volatile SdkManager sInstance;


  private SdkManager(final Builder builder) {

    LocalThreadPool.getInstance().submit(new Runnable() {
      @Override
      public void run() {
        BbklogReceiver.getInstance().init(builder.context);
        Recorder.getInstance();
        SdkInit.getInstance().init(builder.context, builder.listener);
      }
    });

  }

  public static SdkManager getInstance() {
    if (null == sInstance) {
      throw new IllegalArgumentException("You should init SdkManager first.");
    }
    return sInstance;
  }

  private static void setSingleton(SdkManager sInstance) {
    SdkManager.sInstance = sInstance;
  }

  public static final class Builder {

    private Context context;
    private ISdkListener listener;

    public Builder() {
    }

    public Builder withContext(@NonNull Context context) {
      // Stores the application context rather than the one passed in; a null argument throws
      // NullPointerException here.
      this.context = context.getApplicationContext();
      return this;
    }


    public Builder withInitListener(@NonNull ISdkListener listener) {
      this.listener = listener;
      return this;
    }


    public void init() throws Exception {
      Logit.i(TAG, "init start version: " + SdkConstants.sVersion);

      // A missing listener throws. A missing context is reported through the listener as
      // NO_CONTEXT, and no singleton is set.
      if (null == listener) {
        throw new Exception("需要注册回调");
      }

      if (null == context) {
        listener.onInit(SdkConstants.InitResultCode.NO_CONTEXT, "需要context");
        return;
      }

      SdkManager.setSingleton(new SdkManager(this));
    }
  }

}
