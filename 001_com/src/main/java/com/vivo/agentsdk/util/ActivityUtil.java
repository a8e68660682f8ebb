/*
 * Uses reflection to install a controller object on the activity manager, maps a few known package
 * and activity class name pairs to small integer codes, and reads the component at the top of the
 * most recent running task. The three public methods share no state and can be called in any
 * order. Every reflective failure during registration is printed and then swallowed, so the caller
 * gets no signal that the controller was not installed.
 */
package com.vivo.agentsdk.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.vivo.agentsdk.app.AppActivityController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ActivityUtil {
    // The hidden activity manager API moved and changed its signature between SDK levels
    public static void registerActivityController(AppActivityController appActivityController) {
        // From SDK 27 on, the service comes from the static ActivityManager.getService.
        // setActivityController is then looked up on that object's runtime class, and the
        // two-argument form receives the controller and false.
        if (Build.VERSION.SDK_INT >= 27) {
            try {
                Class<?> activityManagerClass = Class.forName("android.app.ActivityManager");
                Object service = activityManagerClass.getMethod("getService", new Class[0]).invoke(null, new Object[0]);
                Method method = service.getClass().getMethod("setActivityController", new Class[]{Class.forName("android.app.IActivityController"), Boolean.TYPE});
                method.invoke(service, new Object[]{appActivityController, false});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            // SDK 23 to 26 get the manager from the static getDefault on ActivityManagerNative and
            // look up the method on that class. The signature still takes two arguments, the
            // controller and a boolean.
            try {
                Class<?> nativeClass = Class.forName("android.app.ActivityManagerNative");
                Object manager = nativeClass.getMethod("getDefault", new Class[0]).invoke(null, new Object[0]);
                Method method = nativeClass.getMethod("setActivityController", new Class[]{Class.forName("android.app.IActivityController"), Boolean.TYPE});
                method.invoke(manager, new Object[]{appActivityController, false});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // Below SDK 23 the method is found with only the controller parameter, so no boolean
            // is passed.
            try {
                Class<?> nativeClass = Class.forName("android.app.ActivityManagerNative");
                Object manager = nativeClass.getMethod("getDefault", new Class[0]).invoke(null, new Object[0]);
                Method method = nativeClass.getMethod("setActivityController", new Class[]{Class.forName("android.app.IActivityController")});
                method.invoke(manager, new Object[]{appActivityController});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public static int getActivityShareType(String className, String packageName) {
        // The package is checked first and the class second, and any unmatched package or class
        // gives 0. For example, the first package paired with the luckymoney class gives 1. The
        // same SnsUploadUI class name gives 2 under the first package and 4 under the second. A
        // null argument simply falls through to 0, because equals is always called on the constant
        // string.
        int i = "com.tencent.mm".equals(packageName) ? "com.tencent.mm.plugin.luckymoney.ui.LuckyMoneyPrepareUI".equals(className) ? 1 : "com.tencent.mm.plugin.sns.ui.SnsUploadUI".equals(className) ? 2 : 0 : "com.tencent.mobileqq".equals(packageName) ? "cooperation.qzone.QzonePublishMoodProxyActivity".equals(className) ? 3 : "com.tencent.mm.plugin.sns.ui.SnsUploadUI".equals(className) ? 4 : 0 : "com.android.mms".equals(packageName) ? "com.android.mms.ui.ComposeMessageActivity".equals(className) ? 5 : 0 : "com.android.contacts".equals(packageName) ? "com.android.contacts.ViewContactActivity".equals(className) ? 6 : 0 : "com.android.dialer".equals(packageName) ? "com.android.dialer.CallDetailActivity".equals(className) ? 7 : 0 : "com.eg.android.AlipayGphone".equals(packageName) ? "com.alipay.mobile.chatapp.ui.PersonalChatMsgActivity_".equals(className) ? 8 : "com.alipay.mobile.transferapp.ui.TFToAccountConfirmActivity_".equals(className) ? 9 : "com.alipay.android.phone.discovery.envelope.universal.UniversalSendContainerActivity".equals(className) ? 10 : 0 : 0;
        return i;
    }

    /**
     * Returns null when no task information is available, so callers must handle a null component.
     */
    public static ComponentName getTopActivity(Context context) {
        return queryTopActivity(context);
    }

    private static ComponentName queryTopActivity(Context context) {
        // Asks for at most one task and reads only the first entry in the returned list.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        // A null or empty list gives null rather than an exception.
        if (runningTasks == null || runningTasks.size() <= 0) {
            return null;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        if (runningTaskInfo != null) {
            return runningTaskInfo.topActivity;
        }
        return null;
    }
}
