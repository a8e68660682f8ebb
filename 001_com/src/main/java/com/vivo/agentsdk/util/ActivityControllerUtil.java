/*
 * Does two separate jobs: installing a system-wide activity controller by reflection, and
 * classifying the screen in front. setActivityController reaches the activity manager service
 * through hidden framework APIs, choosing the entry point and method signature by Android API
 * level. getForegroundActivityIfNeed returns the top activity of the most recent task.
 * getCurrentView maps a package and class name pair to a small integer code using the constant
 * tables.
 */
package com.vivo.agentsdk.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.vivo.agentsdk.app.ActivityController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ActivityControllerUtil {
    /**
     * Activity class names that getCurrentView compares with exact, case-sensitive equals; each is
     * consulted only under the package constant it is grouped with there.
     */
    public static final String WECHAT_ACTIVITY_LUCKY_MONEY_WINDOW = "com.tencent.mm.plugin.luckymoney.ui.LuckyMoneyPrepareUI";
    public static final String WECHAT_ACTIVITY_SNS_UPLOAD_WINDOW = "com.tencent.mm.plugin.sns.ui.SnsUploadUI";
    public static final String QQ_ACTIVITY_LUCKY_MONEY_WINDOW = "cooperation.qzone.QzonePublishMoodProxyActivity";
    public static final String QQ_ACTIVITY_SNS_UPLOAD_WINDOW = "com.tencent.mm.plugin.sns.ui.SnsUploadUI";
    public static final String MMS_ACTIVITY_DETAIL = "com.android.mms.ui.ComposeMessageActivity";
    public static final String CONTACTS_ACTIVITY_DETAIL = "com.android.contacts.ViewContactActivity";
    public static final String DIALER_ACTIVITY_DIALER_CALL_DETAIL = "com.android.dialer.CallDetailActivity";
    public static final String ALIPAY_PERSONAL_CHAT_ACTIVITY = "com.alipay.mobile.chatapp.ui.PersonalChatMsgActivity_";
    public static final String ALIPAY_TRANSFER_CONFIRM_ACTIVITY = "com.alipay.mobile.transferapp.ui.TFToAccountConfirmActivity_";
    public static final String ALIPAY_RED_PACKET_ACTIVITY = "com.alipay.android.phone.discovery.envelope.universal.UniversalSendContainerActivity";
    /**
     * Codes returned by getCurrentView: 0 when nothing matches, and 1 to 10 each tied to one
     * class-name constant above, in the same order.
     */
    public static final int CURRENT_VIEW_DEFAULT = 0;
    public static final int CURRENT_VIEW_WECHAT_LUCKY_MONEY = 1;
    public static final int CURRENT_VIEW_WECHAT_SNS_UPLOAD = 2;
    public static final int CURRENT_VIEW_QQ_LUCKY_MONEY = 3;
    public static final int CURRENT_VIEW_QQ_SNS_UPLOAD = 4;
    public static final int CURRENT_VIEW_MMS_DETAIL = 5;
    public static final int CURRENT_VIEW_CONTACTS_DETAIL = 6;
    public static final int CURRENT_VIEW_DIALER_CALL_DETAIL = 7;
    public static final int CURRENT_VIEW_ALIPAY_PERSONAL_CHAT = 8;
    public static final int CURRENT_VIEW_ALIPAY_TRANSFER_CONFIRM = 9;
    public static final int CURRENT_VIEW_ALIPAY_RED_PACKET = 10;
    /**
     * Package names, the first key getCurrentView checks before it looks at class names.
     */
    public static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";
    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_NAME_MMS = "com.android.mms";
    public static final String PACKAGE_NAME_CONTACTS = "com.android.contacts";
    public static final String PACKAGE_NAME_DIALER = "com.android.dialer";
    public static final String PACKAGE_NAME_ALIPAY = "com.eg.android.AlipayGphone";

    /**
     * 通过反射为系统设置全局 ActivityController
     */
    public static void setActivityController(ActivityController c) {
        // From API 27 the service object comes from ActivityManager.getService(), and the setter
        // is looked up on that object's runtime class rather than on ActivityManager;
        // IActivityController is loaded by name because it is not in the public SDK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            try {
                Class atmClass = Class.forName("android.app.ActivityManager");
                Method amMethod = atmClass.getMethod("getService");
                Object am = amMethod.invoke(null);
                Method methodSetActivityController = am.getClass().getMethod("setActivityController", Class.forName("android.app.IActivityController"), boolean.class);
                methodSetActivityController.invoke(am, c, false);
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
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class mANClass = Class.forName("android.app.ActivityManagerNative");
                Method methodGetDefault = mANClass.getMethod("getDefault");
                Object mANObject = methodGetDefault.invoke(null);
                Method methodSetActivityController = mANClass.getMethod("setActivityController", Class.forName("android.app.IActivityController"), boolean.class);
                methodSetActivityController.invoke(mANObject, c, false);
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
            // Below API 23 the setter takes only the controller, so the one-argument signature is
            // looked up and called.
            try {
                Class mANClass = Class.forName("android.app.ActivityManagerNative");
                Method methodGetDefault = mANClass.getMethod("getDefault");
                Object mANObject = methodGetDefault.invoke(null);
                Method methodSetActivityController = mANClass.getMethod("setActivityController", Class.forName("android.app.IActivityController"));
                methodSetActivityController.invoke(mANObject, c);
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

    /**
     * Returns the view code matching the given activity class and package.
     */
    public static int getCurrentView(String className, String packageName) {
        // reset current view
        int currentView = CURRENT_VIEW_DEFAULT;

        // The package chooses the branch and the class chooses the code within it, so a class
        // constant counts only under its own package: (MMS_ACTIVITY_DETAIL, PACKAGE_NAME_MMS)
        // gives 5, while the same class with PACKAGE_NAME_DIALER gives 0. Null arguments match
        // nothing, because equals is called on the constants, and also give 0.
        if (PACKAGE_NAME_WECHAT.equals(packageName)) {
            // Within a package the checks run in order and the first match wins; a class name that
            // matches none of them leaves the default 0.
            if (WECHAT_ACTIVITY_LUCKY_MONEY_WINDOW.equals(className)) {
                currentView = CURRENT_VIEW_WECHAT_LUCKY_MONEY;
            } else if (WECHAT_ACTIVITY_SNS_UPLOAD_WINDOW.equals(className)) {
                currentView = CURRENT_VIEW_WECHAT_SNS_UPLOAD;
            }
        } else if (PACKAGE_NAME_QQ.equals(packageName)) {
            if (QQ_ACTIVITY_LUCKY_MONEY_WINDOW.equals(className)) {
                currentView = CURRENT_VIEW_QQ_LUCKY_MONEY;
            } else if (QQ_ACTIVITY_SNS_UPLOAD_WINDOW.equals(className)) {
                currentView = CURRENT_VIEW_QQ_SNS_UPLOAD;
            }
        } else if (PACKAGE_NAME_MMS.equals(packageName)) {
            if (MMS_ACTIVITY_DETAIL.equals(className)) {
                currentView = CURRENT_VIEW_MMS_DETAIL;
            }
        } else if (PACKAGE_NAME_CONTACTS.equals(packageName)) {
            if (CONTACTS_ACTIVITY_DETAIL.equals(className)) {
                currentView = CURRENT_VIEW_CONTACTS_DETAIL;
            }
        } else if (PACKAGE_NAME_DIALER.equals(packageName)) {
            if (DIALER_ACTIVITY_DIALER_CALL_DETAIL.equals(className)) {
                currentView = CURRENT_VIEW_DIALER_CALL_DETAIL;
            }
        } else if (PACKAGE_NAME_ALIPAY.equals(packageName)) {
            if (ALIPAY_PERSONAL_CHAT_ACTIVITY.equals(className)) {
                currentView = CURRENT_VIEW_ALIPAY_PERSONAL_CHAT;
            } else if (ALIPAY_TRANSFER_CONFIRM_ACTIVITY.equals(className)) {
                currentView = CURRENT_VIEW_ALIPAY_TRANSFER_CONFIRM;
            } else if (ALIPAY_RED_PACKET_ACTIVITY.equals(className)){
                currentView = CURRENT_VIEW_ALIPAY_RED_PACKET;
            }
        }
        return currentView;
    }

    /**
     * @return the top activity of the foreground task, or null.
     */
    public static ComponentName getForegroundActivityIfNeed(Context context) {
            // Delegates with no extra condition.
            return getForegroundActivity(context);
    }

    private static ComponentName getForegroundActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task; the list is ordered most recent first, so entry 0 is the task
        // in front.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        // Returns null when the list is null or empty or its first entry is null, so callers must
        // handle null.
        if (list != null && list.size() > 0) {
            ActivityManager.RunningTaskInfo ti = list.get(0);
            if (ti != null) {
                return ti.topActivity;
            }
        }
        return null;
    }
}
