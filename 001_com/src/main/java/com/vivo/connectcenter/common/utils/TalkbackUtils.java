/*
 * Adjusts how screen readers present views: relabelling or removing the click and long-click
 * actions, overriding role descriptions, hiding views from accessibility, hiding an activity title
 * and sending a hover event. Several helpers install a new AccessibilityDelegateCompat, which
 * replaces whatever delegate the view had. On one view, only the last of removeDoubleClickReport,
 * recoverDoubleClickReport, removeViewClassReport and replaceViewProperty stays in effect. A
 * private check built from the two intent constants detects an active spoken-feedback service,
 * using a method that depends on the Android release.
 */
package com.vivo.connectcenter.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装无障碍属性操作接口
 */
public class TalkbackUtils {

    //屏幕阅读的action
    private static final String SCREEN_READER_INTENT_ACTION =
            "android.accessibilityservice.AccessibilityService";
    //屏幕阅读的category
    private static final String SCREEN_READER_INTENT_CATEGORY =
            "android.accessibilityservice.category.FEEDBACK_SPOKEN";

    /**
     * 修改Button双击行为
     *
     * @param view               视图
     * @param doubleClickToSting 按钮双击文案
     */
    public static void doubleClickToString(View view, String doubleClickToSting) {
        // Keeps the standard click action id but gives it the supplied label, which the screen
        // reader speaks in its double-tap hint; the view must be non-null.
        ViewCompat.replaceAccessibilityAction(view,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                doubleClickToSting, new AccessibilityViewCommand() {
                    @Override
                    public boolean perform(View view,
                            CommandArguments arguments) {
                        // performClick runs the click listener with the usual click sound and
                        // accessibility event. Returning true tells the framework the action was
                        // handled.
                        view.performClick();
                        return true;
                    }
                });
    }

    /**
     * 修改Button双击行为，触发时调用 callOnClick
     *
     * @param view               视图
     * @param doubleClickToSting 按钮双击文案
     */
    public static void doubleClickToString2(View view, String doubleClickToSting) {
        // A fresh action object with the click id and an empty label is built, and the replacement
        // takes the supplied label.
        ViewCompat.replaceAccessibilityAction(view, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK, ""),
                doubleClickToSting, new AccessibilityViewCommand() {
                    @Override
                    public boolean perform(View view,
                            CommandArguments arguments) {
                        // callOnClick only invokes the attached listener, without the click sound
                        // or accessibility event that performClick adds.
                        view.callOnClick();
                        return true;
                    }
                });
    }

    /**
     * 移除添加的action
     */
    public static void removeDoubleClickReport(View view) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                        AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Only the reported node changes. The view still responds to touch, but the
                    // reader no longer sees it as clickable or offers a click action.
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);

                }
            });
        }
    }


    /**
     * 移除双击状态添加的action
     */
    public static void removeDoubleClickReport1(View view) {
        if (view != null) {
            // Unlike removeDoubleClickReport, this clears the view's own clickable flag, which
            // also affects touch; a later setOnClickListener makes it clickable again.
            view.setClickable(false);
            ViewCompat.removeAccessibilityAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK
                    .getId());

        }
    }

    /**
     * 恢复双击状态添加的action
     */
    public static void recoverDoubleClickReport(View view) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                        AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Re-adding the click action to the node undoes removeDoubleClickReport, and
                    // this delegate likewise replaces any earlier one.
                    info.setClickable(true);
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);

                }
            });
        }
    }

    /**
     * 移除View类型描述
     */
    public static void removeViewClassReport(View view) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                        AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Clears any custom role description each time the node is built.
                    info.setRoleDescription(null);

                }
            });
        }
    }

    /**
     * 修改双击长按文案
     *
     * view.setLongClickable(true),否则不展示文案
     */
    public static void doubleLongClickToString(View view,
            String doubleLongClickToSting) {
        // Relabels the long-click action. performLongClick then runs the long-click listener, and
        // true marks the action as handled.
        ViewCompat.replaceAccessibilityAction(view,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK, doubleLongClickToSting,
                new AccessibilityViewCommand() {
                    @Override
                    public boolean perform(View view,
                            CommandArguments arguments) {
                        view.performLongClick();
                        return true;
                    }
                });
    }


    /**
     * 移除双击长按添加的action
     */
    public static void removeDoubleLongClickReport(View view) {
        if (view != null) {
            // Clearing the flag also stops real long clicks, not just the reported action.
            view.setLongClickable(false);
            ViewCompat.removeAccessibilityAction(view,
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK
                            .getId());

        }
    }


    /**
     * 修改View的角色描述
     */
    public static void replaceViewProperty(View view, final String content) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                        AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // The captured content is applied each time the node is built, so the text is
                    // fixed at call time; a null content clears the role description.
                    info.setRoleDescription(content);

                }
            });
        }
    }


    /**
     * 将Activity标题替换为","，避免标题被报读
     */
    public static void removeActivityTitleReportDouble(Activity activity) {
        if (activity != null) {
            // The activity's real title is overwritten, so wherever that title is shown it now
            // reads as a comma.
            activity.setTitle(",");
        }
    }


    /**
     * 判断屏幕阅读是否开启
     *
     * @return true if the screen reader is opened
     */
    private static boolean isScreenReaderActive(Context mContext) {
        // Spoken-feedback accessibility services are found by resolving this action and category.
        // An empty result means false with no further checks.
        Intent screenReaderIntent = new Intent(SCREEN_READER_INTENT_ACTION);
        screenReaderIntent.addCategory(SCREEN_READER_INTENT_CATEGORY);
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> screenReaders = packageManager
                .queryIntentServices(screenReaderIntent, 0);
        boolean isScreenReaderOpened = false;

        if (screenReaders != null && screenReaders.size() > 0) {

            // On ICE_CREAM_SANDWICH_MR1 and older, each reader's StatusProvider is queried. A
            // value of 1 in the first column of the first row returns true at once.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // Query each screen reader's StatusProvider; the first enabled one wins.
                ContentResolver cr = mContext.getContentResolver();
                Cursor cursor;
                boolean isEnabled = false;
                for (ResolveInfo screenReader : screenReaders) {
                    // A null cursor means that reader is skipped.
                    cursor = cr.query(Uri
                                    .parse("content://" + screenReader.serviceInfo.packageName
                                            + ".providers.StatusProvider"),
                            null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            isEnabled = (cursor.getInt(0) == 1);
                            // The cursor is closed on both branches before any early return.
                            cursor.close();
                            if (isEnabled) {
                                return true;
                            }
                        } else {
                            cursor.close();
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Check the enabled accessibility services in Settings.
                for (ResolveInfo screenReader : screenReaders) {
                    // From O on, the component is written as package/class name and looked up in
                    // the enabled-services setting.
                    String service = screenReader.serviceInfo.packageName + "/" + screenReader.serviceInfo.name;
                    // The OR keeps going through every reader, but the result stays true once any
                    // one matches.
                    isScreenReaderOpened |= isAccessibilitySettingsOn(mContext, service);
                }
            } else {
                // Check whether any screen reader package has a running service.
                ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                // Releases between the two branches above fall back to the running-service list: a
                // reader counts as active when any running service belongs to its package.
                List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
                List<String> runningPackages = new ArrayList<>();
                for (ActivityManager.RunningServiceInfo service : runningServices) {
                    runningPackages.add(service.service.getPackageName());
                }
                for (ResolveInfo screenReader : screenReaders) {
                    if (runningPackages.contains(screenReader.serviceInfo.packageName)) {
                        isScreenReaderOpened |= true;
                    }
                }
            }
        }
        // Returns false when no readers resolve or, on the StatusProvider path, when none reports
        // 1; otherwise returns the flag gathered above.
        return isScreenReaderOpened;
    }


    // Checks whether the given service is listed in the enabled accessibility services in Settings.
    private static boolean isAccessibilitySettingsOn(Context mContext, String
            screenReaderExactName) {
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        // The setting is a colon-separated list of component names and is null when unset.
        String settingValue = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        if (settingValue != null) {
            mStringColonSplitter.setString(settingValue);
            while (mStringColonSplitter.hasNext()) {
                String accessibilityService = mStringColonSplitter.next();
                // Each entry must equal the full name exactly; TextUtils.equals also treats two
                // nulls as equal.
                if (TextUtils.equals(accessibilityService, screenReaderExactName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 移除view的焦点
     */
    public static void removeViewFocus(View view) {
        if (view != null) {
            // NO excludes only this view from what a screen reader reports; its children can still
            // be reported.
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }


    /**
     * 恢复view的焦点及无障碍属性
     */
    public static void recoverViewReport(View view) {
        if (view != null) {
            // AUTO hands the decision back to the system rather than forcing the view to be
            // reported.
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }


    /**
     * 给View发送无障碍事件，使其获取无障碍焦点
     */
    public static void makeViewGetFocusAfterAction(View view) {
        if (view != null) {
            // The view reports a hover-enter accessibility event; View.sendAccessibilityEvent
            // sends nothing while accessibility is off.
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }
}
