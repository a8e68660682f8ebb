/*
 * Opens an app activity, or defers it while the device is locked. When the device is unlocked,
 * openActivityAfterUnlock starts the intent at once. When it is locked, the method stores the
 * context, intent and package, then asks the listener registered for the host id to show an
 * authentication screen. notifyKeyguardResult later starts the stored intent for result 0 or 1,
 * and clears the stored state for every result. Only one pending request is kept, so a second
 * locked request overwrites the first.
 */
package org.brivirel.vcard.bridge;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.card.sdk.utils.reflect.ReflectUtil;
import org.brivirel.vcard.common.utils.NavigationUtils;

public class KeyguardUtil {
   private final String TAG = "KeyguardUtil";
   private static KeyguardUtil sKeyguardUtil;
   private KeyguardManager mKeyguardManager;
   private Intent mIntent;
   private Context mContext;
   private String mPkg;
   /**
    * Maps host id to listener. Empty ids are stored under "-1", and each listener is called by
    * reflection through a method named requestAuthenticationScreen.
    */
   private Map mKeyguardListeners = new ConcurrentHashMap<>();
   private final String DEFAULT_HOST_ID = "-1";

   private KeyguardUtil() {
   }

   public synchronized static KeyguardUtil getInstance() {
      if (sKeyguardUtil == null) {
         sKeyguardUtil = new KeyguardUtil();
      }
      return sKeyguardUtil;
   }

   public void setEngineStatusListener(Object listener, String hostId) {
      if (TextUtils.isEmpty(hostId)) {
         hostId = DEFAULT_HOST_ID;
      }
      // A null listener removes the host id instead of being stored, because ConcurrentHashMap
      // rejects null values.
      if (listener != null) {
         mKeyguardListeners.put(hostId, listener);
      } else if (mKeyguardListeners.containsKey(hostId)) {
         mKeyguardListeners.remove(hostId);
      }
      LogUtils.i(TAG, "setEngineStatusListener   hostId：" + hostId + " listener:" + listener
              + " size:" + mKeyguardListeners.size());
   }

   private boolean isDeviceLock(Context context) {
      // The KeyguardManager is fetched from the first non-null context and reused after that. With
      // no manager and a null context, the device is reported as unlocked.
      if (mKeyguardManager == null) {
         if (context == null) {
            LogUtils.e(TAG, "isDeviceLock context   null ");
            return false;
         }
         mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
      }
      return mKeyguardManager.isKeyguardLocked();
   }

   public boolean openActivityAfterUnlock(Context context, Intent intent, String hostId,
                                          String pkg) {
      LogUtils.i(TAG, "openActivityAfterUnlock hostID：" + hostId + " context: intent:" + intent);
      if (context == null || intent == null) {
         return false;
      }
      if (!isDeviceLock(context)) {
         return startActivity(intent, context, pkg);
      }
      LogUtils.d(TAG, "openActivityAfterUnlock device lock hostID: " + hostId);
      mContext = context;
      mIntent = intent;
      mPkg = pkg;
      String key = hostId;
      if (TextUtils.isEmpty(key)) {
         key = DEFAULT_HOST_ID;
      }
      // With no listener for the key, the request stays stored but no unlock screen is shown, and
      // the method returns false.
      if (mKeyguardListeners.containsKey(key)) {
         Object listener = mKeyguardListeners.get(key);
         if (listener != null) {
            try {
               ReflectUtil.invoke(listener.getClass(), listener, "requestAuthenticationScreen");
               // True means the unlock screen was requested, not that the activity opened.
               return true;
            } catch (Exception e) {
               LogUtils.e(TAG, "openActivityAfterUnlock Exception unlock", e);
               return false;
            }
         }
      }
      LogUtils.d(TAG, "openActivityAfterUnlock null listener.skip open app");
      return false;
   }

   public void notifyKeyguardResult(int result) {
      // Results 0 and 1 launch the stored intent, and a broadcast with a fixed action follows only
      // if the launch succeeds. Any other result just drops the request.
      if (result == 1 || result == 0) {
         if (startActivity(mIntent, mContext, mPkg)) {
            Intent intent = new Intent();
            intent.setAction("action_move_to_launcher_hiboard");
            mContext.sendBroadcast(intent);
         }
      }
      mIntent = null;
      mContext = null;
      mPkg = "";
   }

   private boolean startActivity(Intent intent, Context context, String pkg) {
      if (intent == null || context == null) {
         LogUtils.e(TAG, "startActivity  mContext ==null || mIntent==null");
         return false;
      }
      try {
         // An intent that resolves to no activity returns false. A context that is not an Activity
         // fails the cast below, and the catch then returns false.
         ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
         if (resolveInfo == null) {
            return false;
         }
         return NavigationUtils.openNativeApp((Activity) context, pkg, intent, resolveInfo);
      } catch (Exception e) {
         LogUtils.e(TAG, "startActivity e ", e);
         return false;
      }
   }
}
