/*
 * Static helpers that change how views look to accessibility services, plus checks for whether a
 * spoken-feedback screen reader is running. The view helpers either edit a view's accessibility
 * actions directly or install an AccessibilityDelegateCompat that rewrites node info each time it
 * is built. Each helper that installs a delegate replaces any delegate the view already had, so of
 * those calls only the last one on a view takes effect. Detection runs from isTalkbackEnabled to
 * hasActiveScreenReader. That method picks a check by API level and, if the check finds nothing,
 * falls back to isTopScreenReaderEnabled, which reads secure settings.
 */
package com.vivo.vhome.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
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
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccessibilityUtils {

    /**
     * Changes the label announced for the view's click action. Activating the action runs
     * performClick, which also plays the click sound and sends the click accessibility event. The
     * command always reports the action as handled, whatever performClick returns. Unlike the
     * remove and disable helpers, this method has no null check.
     */
    public static void setClickActionLabel(View view, String label) {
        ViewCompat.replaceAccessibilityAction(
                view,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                label,
                new AccessibilityViewCommand() {
                    @Override
                    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
                        view.performClick();
                        return true;
                    }
                }
        );
    }

    /**
     * Does the same relabeling as setClickActionLabel, but builds the action from the ACTION_CLICK
     * id with an empty label, which works because replacement matches actions by id. Activation
     * uses callOnClick, which only invokes the attached OnClickListener, with no sound and no
     * click event.
     */
    public static void setCallOnClickActionLabel(View view, String label) {
        ViewCompat.replaceAccessibilityAction(
                view,
                new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        ""
                ),
                label,
                new AccessibilityViewCommand() {
                    @Override
                    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
                        view.callOnClick();
                        return true;
                    }
                }
        );
    }

    /**
     * Hides the click action when node info is built: after the default info is filled in, the
     * node is marked not clickable and ACTION_CLICK is dropped, while the view itself stays
     * clickable for touch. A later enableClickAction, clearRoleDescription or setRoleDescription
     * call replaces this delegate.
     */
    public static void disableClickAction(View view) {
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(
                view,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(
                            View host,
                            AccessibilityNodeInfoCompat info
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClickable(false);
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    }
                }
        );
    }

    /**
     * Unlike disableClickAction, this changes the view itself and installs no delegate. The view
     * stops being clickable, though a later setOnClickListener makes it clickable again. The click
     * action registered through ViewCompat is removed by id.
     */
    public static void removeClickAction(View view) {
        if (view == null) {
            return;
        }
        view.setClickable(false);
        ViewCompat.removeAccessibilityAction(
                view,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK.getId()
        );
    }

    /**
     * Mirror of disableClickAction: the node always reports clickable and exposes ACTION_CLICK,
     * even when the view itself is not clickable.
     */
    public static void enableClickAction(View view) {
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(
                view,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(
                            View host,
                            AccessibilityNodeInfoCompat info
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClickable(true);
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    }
                }
        );
    }

    /**
     * Passes the application context from AppContextHolder to clearRoleDescription.
     */
    public static void resetRoleDescription(View view) {
        Context context = AppContextHolder.appContext;
        clearRoleDescription(context, view);
    }

    /**
     * 关闭View自带的roleDescription播报
     */
    public static void clearRoleDescription(Context context, View view) {
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(
                view,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(
                            View host,
                            AccessibilityNodeInfoCompat info
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // Setting null wipes whatever role description super filled in, so no role
                        // text is announced for this view.
                        info.setRoleDescription(null);
                    }
                }
        );
    }

    /**
     * Long-click version of setClickActionLabel. Activation runs performLongClick and always
     * reports success, whatever that call returns.
     */
    public static void setLongClickActionLabel(View view, String label) {
        ViewCompat.replaceAccessibilityAction(
                view,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK,
                label,
                new AccessibilityViewCommand() {
                    @Override
                    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
                        view.performLongClick();
                        return true;
                    }
                }
        );
    }

    /**
     * Long-click version of removeClickAction: the view stops being long-clickable and the
     * registered long-click action is removed by id.
     */
    public static void removeLongClickAction(View view) {
        if (view == null) {
            return;
        }
        view.setLongClickable(false);
        ViewCompat.removeAccessibilityAction(
                view,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK.getId()
        );
    }

    /**
     * The captured roleDescription is announced each time node info is built. To change it later,
     * call this again, which again replaces the delegate.
     */
    public static void setRoleDescription(View view, final String roleDescription) {
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(
                view,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(
                            View host,
                            AccessibilityNodeInfoCompat info
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setRoleDescription(roleDescription);
                    }
                }
        );
    }

    /**
     * Sets the activity title to a single comma; a null activity is ignored.
     */
    public static void clearActivityTitle(Activity activity) {
        if (activity != null) {
            activity.setTitle(",");
        }
    }


    /**
     * Uses the application context from AppContextHolder, so callers need no Context of their own.
     */
    public static boolean isScreenReaderEnabled() throws RuntimeException {
        return isTalkbackEnabled(AppContextHolder.appContext);
    }

    /**
     * Check whether TalkBack is enabled or not.
     *
     * @param context The Context.
     * @return True if talk back is enabled, else false.
     */

    public static boolean isTalkbackEnabled(Context context) throws RuntimeException {
        boolean result = true;

        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The &= operator does not short-circuit, so hasActiveScreenReader and its package and
        // settings queries run even when accessibility is off. The result is true only when both
        // checks are true.
        result &= accessibilityManager.isEnabled();
        result &= hasActiveScreenReader(context);

        return result;
    }

    /**
     * whether at least one installed screen reader is active
     */
    private static boolean hasActiveScreenReader(Context context) {
        // Returns false at once when no installed service declares spoken feedback. Otherwise one
        // API-specific check runs, and isTopScreenReaderEnabled is consulted only if that check
        // returned false.
        boolean result = false;
        // Use an Intent to find all services that say they are screen readers,
        // whether or not they are currently running.
        Intent screenReaderIntent = new Intent("android.accessibilityservice.AccessibilityService");
        screenReaderIntent.addCategory(
                "android.accessibilityservice.category.FEEDBACK_SPOKEN");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> screenReaders = pm.queryIntentServices(screenReaderIntent, 0);

        if (screenReaders != null && screenReaders.size() > 0) {
            /*
             * If API <= 15, no need to check whether the service is running.
             */
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                result = false; // default to false
                // On API 15 and below, each screen-reader package is asked through its own status
                // provider. A value of 1 in the first column of the first row counts as running,
                // and the loop stops at the first such package. A null cursor or an empty one is
                // skipped.
                ContentResolver cr = context.getContentResolver();
                Cursor cursor;
                Iterator<ResolveInfo> iterator = screenReaders.iterator();
                while (iterator.hasNext()) {
                    String serviceName = iterator.next().serviceInfo.packageName;
                    Uri uri = Uri.parse("content://" + serviceName + ".providers.StatusProvider");

                    cursor = cr.query(uri, null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int status = cursor.getInt(0);
                            cursor.close();
                            result = status == 1;
                            if (result) {
                                break;
                            }
                        } else {
                            cursor.close();
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and up, each service is checked as the flattened component
                // package/class against the enabled-services setting; for example, package a.b
                // with class a.b.Speak gives a.b/a.b.Speak. Results are ORed, so one enabled
                // reader is enough.
                result = false;
                for (ResolveInfo resolveInfo : screenReaders) {
                    String serviceName = resolveInfo.serviceInfo.packageName + "/" + resolveInfo.serviceInfo.name;
                    result = result | isAccessibilityServiceEnabled(context, serviceName);
                }
            } else {
                // Below API 26, check whether the service is running
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // On API 16 to 25, a screen reader counts as active when any running service
                // shares its package, so a different service from the same package also matches.
                // Integer.MAX_VALUE asks for every running service the call will return.
                List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
                List<String> runningServicePkgs = new ArrayList<String>();
                for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                    ComponentName service = runningServiceInfo.service;
                    runningServicePkgs.add(service.getPackageName());
                }
                result = false;
                for (ResolveInfo resolveInfo : screenReaders) {
                    if (runningServicePkgs.contains(resolveInfo.serviceInfo.packageName)) {
                        result |= true;
                    }
                }
            }
            result = result || isTopScreenReaderEnabled(context);
        }
        return result;
    }

    
    /**
     * Matches the enabled-services setting by substring against the colon-separated entries of a
     * second secure setting; for example, entries x:y and an enabled value of x/x.S give true
     * through x. If either setting is missing or empty the result is false, and any exception is
     * logged and also gives false.
     */
    public static boolean isTopScreenReaderEnabled(Context context) {
        try {
            ContentResolver pResolver = context.getContentResolver();
            String accessibilityService = Settings.Secure.getString(pResolver,
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            String screenReadPkgs = Settings.Secure.getString(pResolver, "third_srceen_read_packages");
            VHomeLog.logDebug("TalkbackUtils", "accessibilityService=" + accessibilityService + ";screenReadPkgs=" + screenReadPkgs);
            if (!TextUtils.isEmpty(screenReadPkgs) && !TextUtils.isEmpty(accessibilityService)) {
                String[] split = screenReadPkgs.split(":");
                for (String str : split) {
                    if (accessibilityService.contains(str)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("TalkbackUtils", "isTopScreenReaderEnabled ex:" + e);
        }
        return false;
    }

    /**
     * Scans the colon-separated enabled-services setting for an exact, case-insensitive match of
     * serviceName; a missing setting means none is enabled. The application context's resolver is
     * used, whatever context is passed in.
     */
    private static boolean isAccessibilityServiceEnabled(Context context, String serviceName) {
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (settingValue != null) {
            mStringColonSplitter.setString(settingValue);
            while (mStringColonSplitter.hasNext()) {
                String componentNameString = mStringColonSplitter.next();
                if (componentNameString.equalsIgnoreCase(serviceName)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * IMPORTANT_FOR_ACCESSIBILITY_NO hides only this view; its children can still be reported. A
     * null view is ignored.
     */
    public static void hideFromAccessibility(View targetView) {
        if (targetView != null) {
            targetView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Restores AUTO, which lets the system decide, rather than forcing YES.
     */
    public static void showForAccessibility(View targetView) {
        if (targetView != null) {
            targetView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }

    /**
     * Sends a hover-enter event from the view as the focus signal; a null view is ignored.
     */
    public static void sendAccessibilityFocusEvent(View targetView) {
        if (targetView != null) {
            int eventType = AccessibilityEvent.TYPE_VIEW_HOVER_ENTER;
            targetView.sendAccessibilityEvent(eventType);
        }
    }
}
