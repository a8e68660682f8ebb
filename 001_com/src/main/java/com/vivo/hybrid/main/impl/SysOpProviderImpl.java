/*
 * Implements the runtime's system-operation hooks for this platform. These cover when to offer a
 * home-screen shortcut and whether one already exists, refreshing shortcut icons, a floating
 * menubar whose collect item is backed by a network check, titlebar home and back buttons, and
 * font-level text scaling. Shortcut detection combines the system's pinned shortcuts with queries
 * of launcher content-provider tables, choosing tables by ROM version, launcher version and
 * whether a secondary display exists. Menubar state is shared through mMenubarItemDatas (guarded
 * by mMenubarDatasLock), mIsValidRequest and mIsRpkCollected. A resume or status change starts a
 * collect check, getMenuBarData lays the list out with the collect entry at index 1, and network
 * callbacks later rename that entry in place. A device id is fetched on an io thread and cached
 * statically before any collect request goes out.
 */
package com.vivo.hybrid.main.impl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.ShortcutConfigManager;
import com.vivo.hybrid.common.VivoProviderManager;
import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.common.model.ShortcutItem;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.common.utils.SystemUtils;
import com.vivo.hybrid.common.view.VivoSnackbar;
import com.vivo.hybrid.main.FontLevelUtils;
import com.vivo.hybrid.main.notification.NotificationUtils;
import com.vivo.hybrid.platform.adapter.MenuDialogProvider;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;
import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.identifier.IdentifierManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.brivirel.PlatformStatisticsManager;
import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.BaseJsSdkBridge;
import org.brivirel.bridge.HybridManager;
import org.brivirel.cache.CacheStorage;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.IntentUtils;
import org.brivirel.common.utils.MenubarUtils;
import org.brivirel.common.utils.NavigationUtils;
import org.brivirel.common.utils.PackageUtils;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.common.utils.ThreadUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.model.MenubarItemData;
import org.brivirel.net.NetLoadResult;
import org.brivirel.net.NetLoaderProvider;
import org.brivirel.render.Page;
import org.brivirel.render.RootView;
import org.brivirel.runtime.CheckableAlertDialog;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.R;
import org.brivirel.runtime.RuntimeActivity;
import org.brivirel.statistics.Source;
import org.brivirel.system.SysOpProvider;
import org.brivirel.utils.PreferenceUtils;
import org.brivirel.utils.SystemController;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-instance state holds the menubar list, the collect flags and the cached setting visibility.
 * The device id and the ROM 2.0 flag are static, so they are shared by every instance, and
 * constructing any new instance rewrites the ROM flag.
 */
public class SysOpProviderImpl implements SysOpProvider {
    private static final String TAG = "SysOpProviderImpl";
    /**
     * Milliseconds between showing the debug-mode toast and calling System.exit in
     * showSystemMenu's second branch.
     */
    private static final int EXIT_DELAY = 2000;
    /**
     * The two itemType values bound into the IN(?,?) selection when reading launcher favorites
     * tables; rows with any other itemType are never looked at by either table reader.
     */
    private static final String SHORTCUT_TYPE_OTHER = "40";
    private static final String SHORTCUT_TYPE_FUNTOUCH = "31";
    /**
     * Launcher tables searched for shortcut rows. The main table is always a candidate, the drawer
     * table only when the launcher's versionCode reaches LAUNCHER_VERSION_CODE, and the
     * back-screen table only when a display with DUAL_SCREEN_DISPLAYID_ID exists.
     */
    private static final String CLASSIC_CONTENT_URI =
            "content://com.evmerel.launcher2.settings/favorites?notify=true";
    private static final String DRAWER_CONTENT_URI =
            "content://com.evmerel.launcher2.settings/favorites_drawer?notify=true";
    private static final String BACK_SCREEN_CONTENT_URI =
            "content://com.evmerel.backlauncher.settings/back_favorites?notify=true";
    private static final int ANDROID_VERSION_CODE_O = Build.VERSION_CODES.O;
    /**
     * Minimum versionCode of the launcher package from which the drawer table is also consulted,
     * both in detection and in the icon-update fallback.
     */
    private static final int LAUNCHER_VERSION_CODE = 92200000;
    /**
     * Display id probed through DisplayManager.getDisplay; a non-null result adds the back-screen
     * table to the search.
     */
    private static final int DUAL_SCREEN_DISPLAYID_ID = 4096;
    /**
     * Package whose PackageInfo versionCode is compared with LAUNCHER_VERSION_CODE.
     */
    private static final String LAUNCHER_PACKAGE_NAME = "com.evmerel.launcher2";

    // SysOpProviderImpl shortcutSource
    private static final String KEY_SHORTCUT_ACCEPT = "acccept";
    /**
     * KEY_SHORTCUT_ACCEPT, KEY_SHORTCUT_REJECT and KEY_SHORTCUT_SHOW are the type values switched
     * on in reportShortcutClick. Each selects exactly one statistics record call, and any other
     * string records nothing, so callers must pass these constants.
     */
    private static final String KEY_SHORTCUT_REJECT = "reject";
    private static final String KEY_SHORTCUT_SHOW = "show";
    /**
     * Source tag passed with every prompt statistics call made from reportShortcutClick.
     */
    public static final String KEY_POP_SOURCE_MENU = "cpMenu";

    /**
     * Substrings searched in the class names of the current call stack by isNotificationEnabled to
     * label the caller. A class containing ChimeraNotification also contains Notification, so both
     * keys yield the same label.
     */
    private static final String KEY_SHORTCUT_SOURCE_NOTIFICATION = "Notification";
    private static final String KEY_SHORTCUT_SOURCE_CHIMERA_NOTIFICATION = "ChimeraNotification";
    private static final String KEY_SHORTCUT_SOURCE_AUDIO = "AudioService";
    /**
     * Fallback blacklist parsed by vivoIsForbiddenCallingPackage when the popupWindowBlacklist
     * config is absent or empty. None of its entries carries a secondSourceList, so a firstSource
     * match alone forbids the prompt.
     */
    public static final String DEFAULT_SHORTCUT_BLACKLIST = "[{\"firstSource\": \"com.vivo.hiboard\",\"sourceName\": \"负一屏\"}, {\"firstSource\": \"com.evmerel.launcher2\",\"sourceName\": \"负一屏2\"}, {\"firstSource\": \"com.vivo.assistant\",\"sourceName\": \"智慧场景\"}]";
    /**
     * ROM version from which shortcut presence is decided from the main launcher table alone, and
     * from which icon updates require that table to hold the shortcut.
     */
    private static final double ROM12_0 = 12.0;

    /**
     * Base address for the collect endpoints; startCollectRequest appends collection/add,
     * collection/delete or collection/check to it.
     */
    private static final String QUICK_CENTER_MAIN_URL = "https://quickcenter.example/";
    /**
     * Deep link opened with EXTRA_MODE 4 both from the quick-center menubar item and from the
     * action button of the collect snackbar.
     */
    private static final String DEFAULT_QUICKCENTER_URL = "hap://app/com.quickapp.center?page=mine&__SRC__={packageName:com.vivo.hybrid,type:menubar}";
    private static final String DEFAULT_HELP_FEEDBACK_URL = "hap://app/com.quickapp.center/help";
    public static final String FEEDBACK_OPEN_TYPE_FROM_MENUBAR = "1";
    /**
     * Drawable names resolved at runtime with getIdentifier in getMenuBarData. The collect name
     * doubles as the key stamped on the collect item, so onMenuBarItemClick can recognize that
     * item whatever its current label.
     */
    private static final String MENUBAR_DIALOG_COLLECT_IMAGE_NAME = "menubar_collect_img";
    private static final String MENUBAR_DIALOG_QUICKCENTER_IMAGE_NAME = "menubar_quickcenter_img";
    private static final String MENUBAR_DIALOG_FEEDBACK_IMAGE_NAME = "menubar_feedback_img";
    private static final String MENUBAR_DIALOG_SETTING_IMAGE_NAME = "menubar_setting_img";
    /**
     * Menubar preference key read by isMenubarFirstCollected with a default of true and set to
     * false on the first collect tap.
     */
    public static final String MENUBAR_COLLECT_SAVE_STATUS = "menubar_first_collect";
    /**
     * Recognized values of the persist.sys.menubar.ctrl property that select the share targetUrl
     * in getMenuBarShareId. Any other value, including the default, selects the product URL.
     */
    private static final String COMMON_MENUBAR_TEST = "commontest";
    private static final String COMMON_MENUBAR_PRODUCT = "commonpro";
    private static final String VIVO_MENUBAR_TEST = "vivotest";
    private static final String VIVO_MENUBAR_PRODUCT = "vivopro";

    /**
     * Passed unchanged as appSign in the map built by getMenuBarShareId.
     */
    public static final String DEFAULT_APPSIGN_VALUE = "MIIEpTCCA42gAwIBAgIJALFTcw2KNSU5MA0GCSqGSIb3DQEBBQUAMIGTMQswCQYDVQQGEwJDTjESMBAGA1UECBMJR3Vhbmdkb25nMRYwFAYDVQQHEw1Eb25nZ3VhbiBWaWV3MQwwCgYDVQQKEwNCQksxDTALBgNVBAsTBElRT08xGTAXBgNVBAMTEGJia21vYmlsZS5jb20uY24xIDAeBgkqhkiG9w0BCQEWEWJia3RlbEBiYmt0ZWwuY29tMB4XDTEyMDkyNTE0MTk0M1oXDTQwMDIxMTE0MTk0M1owgZMxCzAJBgNVBAYTAkNOMRIwEAYDVQQIEwlHdWFuZ2RvbmcxFjAUBgNVBAcTDURvbmdndWFuIFZpZXcxDDAKBgNVBAoTA0JCSzENMAsGA1UECxMESVFPTzEZMBcGA1UEAxMQYmJrbW9iaWxlLmNvbS5jbjEgMB4GCSqGSIb3DQEJARYRYmJrdGVsQGJia3RlbC5jb20wggEgMA0GCSqGSIb3DQEBAQUAA4IBDQAwggEIAoIBAQCsfq1NAQO0ozLJgT4T+wFockr5RMA2WHvQcltjKFDbI2MFSN4QwUqHbcUFMRZsiKu1c3fiGTNk+Py8fhQu3GMY6fv1rJtv9qaHEjtkWleoemiH1z5rAr9Kipr6/jDwYbijDuPAK8XgNUCRWCZi1ci98Ve11wUQvcoYp1mzgHuWi9eCtkZZyz4Ci47XmV5KfJGYajOMHSURjC1kzbdayUyUAskXiLqbmTT5NlPIyB7xcGNGUfaXpyLR+Pg0xlKQoweqgVZ2I5Nems1E9aEckTuTVTmsUqSAKvgDQaFtksRXudAnwTRlEt5qjuiFxTD7Dzu3AY7PpsIIZFICcG/DaPOJAgEDo4H7MIH4MB0GA1UdDgQWBBSw7I/j7ruoUyXz7Z+O03SdoYNzIzCByAYDVR0jBIHAMIG9gBSw7I/j7ruoUyXz7Z+O03SdoYNzI6GBmaSBljCBkzELMAkGA1UEBhMCQ04xEjAQBgNVBAgTCUd1YW5nZG9uZzEWMBQGA1UEBxMNRG9uZ2d1YW4gVmlldzEMMAoGA1UEChMDQkJLMQ0wCwYDVQQLEwRJUU9PMRkwFwYDVQQDExBiYmttb2JpbGUuY29tLmNuMSAwHgYJKoZIhvcNAQkBFhFiYmt0ZWxAYmJrdGVsLmNvbYIJALFTcw2KNSU5MAwGA1UdEwQFMAMBAf8wDQYJKoZIhvcNAQEFBQADggEBAH0tVFLHuJb1QT6CQrRFyuQRfZOCSlclO+lRokupKoMHISFRhLU1c/G4OFJrDEHqUZtJaFL8oy4Z9of+irsTx8BGGwXRarWFqNVMVjdXXO0vHj9gKSZwSxbfoUkIEkFkCSmPA/U7+j/zls/y2vEu/HV4Y64C9kWjmZlRqVe2A4Pn9ue276baHqF9pljaEqwQ+qLVzW7MVAND3vOCkzQtmc/EIN8fQ3ppvyTpy9drhVBfNoPiA4qBn2L7RAYcEi7B+SBTPntpfPJ+iw8qra2MM/wjw9/7TAml7UxMKbxf/V2+/ROj1mkTLWxKBnwTU+BY4k0W/i0YI7Zvqi1A0G9cABA=";
    public static final String DEFAULT_PACKAGE_NAME = "com.vivo.hybrid";
    /**
     * Returned under the wxKey, sinaKey and qqKey entries of getMenuBarShareId.
     */
    public static final String DEFAULT_WECHAT_APPID = "YOUR_WECHAT_APP_ID";
    public static final String DEFAULT_SINA_APPID = "YOUR_SINA_APP_ID";
    public static final String DEFAULT_QQ_APPID = "YOUR_QQ_APP_ID";

    /**
     * targetUrl choices, one per recognized value of menubarDebugStr.
     */
    public static final String DEFAULT_SHARE_URL_VIVOTEST = "https://share-pre.example/";
    public static final String DEFAULT_SHARE_URL_COMMONTEST = "https://dev.m.so-quick.cn/share/index.html";
    public static final String DEFAULT_SHARE_URL_COMMONPRODUCT = "https://user.quickapp.cn/";
    public static final String DEFAULT_SHARE_URL_VIVOPRODUCT = "https://share.example/";


    /**
     * Read once when the class loads, defaulting to the product value, so a later change of the
     * property only takes effect in a new process.
     */
    private static final String menubarDebugStr = LogUtils.getSystemProperties("persist.sys.menubar.ctrl", VIVO_MENUBAR_PRODUCT);
    // 菜单栏黑名单
    private static final String[] mLocalMenubarBlackList = {
            "com.quickapp.center"
    };
    /**
     * Build-number prefixes for which isShowSetting hides the setting item. They are compared
     * case-insensitively against the first two underscore-separated parts of the build number
     * joined together.
     */
    private static final String[] mLocalSettingBlackList = {
            "PD1415D"
    };

    private static final String PROPERTY_HIDE_DEBUG_MODE = "persist.sys.hide_debug_menu";
    /**
     * Static cache of the device id. Empty means not fetched yet or unavailable, and
     * startCollectRequest refuses to send anything while it is empty. It is filled by
     * getCurrentDeviceId, which the menubar paths run on an io thread before issuing a request.
     */
    private static String mCurDeviceId = "";
    /**
     * Looked up from VivoProviderManager on the first create-shortcut menubar click and reused
     * afterwards; stays null if the provider is not registered, in which case the click is only
     * logged.
     */
    private MenuDialogProvider mMenuDialogProvider;
    /**
     * Weak reference to the last shortcut confirmation dialog, so it can be checked with isShowing
     * without keeping the dialog or its activity alive.
     */
    private WeakReference<Dialog> mDialogRef = null;

    private static final int MENU_BUTTON_INDEX_0 = 0;
    private static final int MENU_BUTTON_INDEX_1 = 1;
    /**
     * Main-looper handler; onShortcutInstallComplete posts the history update through it so
     * Hybrid.execute runs on the UI thread whatever thread reports the install.
     */
    private static final Handler sMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * The list that getMenuBarData returns. The same instance is cleared and refilled on each
     * call, and network callbacks rename index 1 (the collect item) in place, so every access goes
     * through mMenubarDatasLock.
     */
    private List<MenubarItemData> mMenubarItemDatas = new ArrayList<>();
    private final Object mMenubarDatasLock = new Object();

    /**
     * Memoized answer of isShowSetting, valid only once mIsInitShowSetting is true; computed at
     * most once per instance.
     */
    private boolean mCacheShowSetting = true;
    private boolean mIsInitShowSetting = false;
    /**
     * Left margin in dp of the home container: 8 when a back arrow sits to its left, 16 when it is
     * the leftmost element.
     */
    private static final int TITLEBAR_HOME_LEFT_MARGIN = 8;
    private static final int TITLEBAR_BACK_LEFT_MARGIN = 16;
    /**
     * Collect state of the current app as last reported by the server; cleared at the start of
     * every checkCollectStatus and set by check, add and delete responses.
     */
    private boolean mIsRpkCollected = false;
    /**
     * Becomes true once a check response for the current app has been parsed. While false,
     * getMenuBarData shows the collect label and issues its own check.
     */
    private boolean mIsValidRequest = false;

    // 标记收藏类型: 1 进入onResume之后进行校验, 2 收藏item的异步请求, 3 获取item数据点击异步校验收藏
    public static final int MENUBAR_COLLECT_REQUEST_TYPE_RESUME = 1;
    /**
     * Origin codes passed as collectRequestTypeFrom. Check responses are applied only for RESUME
     * (1) and GET_ITEMDATAS (3); COLLECT_ITEMCLICK (2) accompanies add and delete, whose response
     * handling does not read the origin.
     */
    public static final int MENUBAR_COLLECT_REQUEST_TYPE_COLLECT_ITEMCLICK = 2;
    public static final int MENUBAR_COLLECT_REQUEST_TYPE_GET_ITEMDATAS = 3;
    /**
     * Static, so it starts false and stays false until an instance is constructed; static callers
     * such as getInstalledShortcutSet depend on that.
     */
    private static boolean sIsGreaterOrEqualWithRom20 = false;

    /**
     * Refreshes the shared ROM flag. Before any instance exists, getInstalledShortcutSet sees
     * false and returns null.
     */
    public SysOpProviderImpl() {
        sIsGreaterOrEqualWithRom20 = DeviceUtils.isGreaterOrEqualWithRom20();
    }

    @Override
    public boolean shouldCreateShortcutByPlatform(Context context, String packageName) {
        LogUtils.i(TAG, "vivoShouldCreateShortcut pkg=" + packageName + ",sDisabledBySystem="
                + !SystemController.getInstance().isDisableSystemPrompt() + ",isEnableByApp="
                + ShortcutManager.isSystemPromptEnabledByApp(packageName)
        );
        LogUtils.i(TAG, "hasNativeAppInstalled true");
        LogUtils.i(TAG, "hasShortcutInstalled :" + ShortcutManager.hasShortcutInstalled(context, packageName));
        // Short-circuit order: the use-count check, which reads configuration and preferences,
        // runs only when the caller is not forbidden.
        return !vivoIsForbiddenCallingPackage(context) && vivoIsUseTimesReach(context,packageName);
    }

    /**
     * 判断快应用是否已经创建了桌面快捷，
     * 依次查询系统固定快捷方式和桌面启动器的数据表
     */
    @SuppressLint("NewApi")
    @Override
    public boolean hasShortcutInstalled(Context context, String packageName, String shortcutPath) {
        // Below ROM 2.0 the answer is always true, so onAccept takes its update path instead of
        // installing. From ROM 12.0 only the main launcher table counts. Otherwise, from Android
        // O, it checks pinned shortcuts, the main table, the drawer table for new enough
        // launchers, then the back-screen table when the secondary display exists; the first hit
        // returns true.
        if (!sIsGreaterOrEqualWithRom20) {
            LogUtils.w(TAG, "hasShortcutInstalled return, lower than rom2.0");
            return true;
        }

        if (SystemUtils.getRomVersion() >= ROM12_0) {
            return hasShortcutInstalledByQueryTable(context, packageName, CLASSIC_CONTENT_URI);
        }

        if (Build.VERSION.SDK_INT >= ANDROID_VERSION_CODE_O) {
            android.content.pm.ShortcutManager shortcutManager =
                    context.getSystemService(android.content.pm.ShortcutManager.class);
            List<ShortcutInfo> shortcuts = null;
            try {
                // When pinning is unsupported the method answers true at once and none of the
                // table queries run.
                boolean canRequestPinShortcut = shortcutManager.isRequestPinShortcutSupported();
                if (!canRequestPinShortcut) {
                    LogUtils.w(TAG, "hasShortcutInstalled return, isRequestPinShortcutSupported false!");
                    return true;
                }
                shortcuts = shortcutManager.getPinnedShortcuts();
            } catch (RuntimeException exception) {
                // A failure reading pinned shortcuts is logged and leaves shortcuts null, so the
                // launcher table lookups below still run.
                LogUtils.e(TAG, "getPinnedShortcuts RuntimeException: ", exception);
            }
            if (shortcuts != null && shortcuts.size() > 0) {
                for (ShortcutInfo shortcut : shortcuts) {
                    Intent intent = shortcut.getIntent();
                    if (intent != null) {
                        String action = intent.getAction();
                        String pkg = intent.getStringExtra("EXTRA_APP");
                        // A pinned shortcut matches when its intent uses the runtime launch action
                        // and its EXTRA_APP equals packageName; shortcuts without an intent are
                        // skipped.
                        if (IntentUtils.getLaunchAction(context).equals(action)
                        && !TextUtils.isEmpty(pkg) && pkg.equals(packageName)) {
                            return true;
                        }
                    }
                }
            }
            if (hasShortcutInstalledByQueryTable(context, packageName, CLASSIC_CONTENT_URI)) {
                return true;
            }
            PackageInfo packageInfo = PackageUtils.getPackageInfo(
                    context, LAUNCHER_PACKAGE_NAME, 16384);
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // Without package info for the launcher the drawer table is not queried; the
            // versionCode test then gates it.
            if (packageInfo != null) {
                int versionCode = packageInfo.versionCode;
                if (versionCode >= LAUNCHER_VERSION_CODE) {
                    if (hasShortcutInstalledByQueryTable(context, packageName,
                            DRAWER_CONTENT_URI)) {
                        return true;
                    }
                }
            }
            try {
                // A RuntimeException from the display lookup is logged and the method answers
                // false rather than propagating.
                if (displayManager.getDisplay(DUAL_SCREEN_DISPLAYID_ID) != null) {
                    if (hasShortcutInstalledByQueryTable(context, packageName,
                            BACK_SCREEN_CONTENT_URI)) {
                        return true;
                    }
                }
            } catch (RuntimeException exception) {
                LogUtils.e(TAG, "getDisplay RuntimeException:", exception);
            }
            return false;
        } else {
            // Before Android O only the main launcher table is consulted.
            return hasShortcutInstalledByQueryTable(context, packageName, CLASSIC_CONTENT_URI);
        }
    }

    /**
     * True exactly when getShortcutIntentByQueryTable finds a matching row in the given table;
     * every query failure therefore reads as not installed.
     */
    public boolean hasShortcutInstalledByQueryTable(Context context, String packageName, String contentUri) {
        return getShortcutIntentByQueryTable(context, contentUri, packageName) != null;
    }

    /**
     * Scans the intent column of a launcher table, limited to the two shortcut itemTypes, and
     * returns the first parsed intent whose EXTRA_APP, or shortcut_id when EXTRA_APP is empty,
     * equals packageName. Returns null when nothing matches or the query fails.
     */
    public Intent getShortcutIntentByQueryTable(Context context, String contentUri, String packageName) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(contentUri);
            // Selection arguments are bound, giving itemType IN('40','31') without building SQL
            // from strings.
            cursor = context.getContentResolver().query(uri, new String[]{"intent"},
                    "itemType IN(?,?)", new String[]{SHORTCUT_TYPE_OTHER, SHORTCUT_TYPE_FUNTOUCH},
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String uriStr = cursor.getString(0);
                    if (TextUtils.isEmpty(uriStr)) {
                        continue;
                    }

                    // Parsing sits inside the loop's own try, so a malformed intent string only
                    // skips that row and the scan continues.
                    try {
                        Intent intent = Intent.parseUri(uriStr, 0);
                        if (intent != null) {
                            String action = intent.getAction();
                            String pkg = intent.getStringExtra("EXTRA_APP");
                            if (TextUtils.isEmpty(pkg)) {
                                pkg = intent.getStringExtra("shortcut_id");
                            }
                            // On Android O and later a matching id alone is enough, so the
                            // launch-action test below only decides rows on older releases.
                            if (Build.VERSION.SDK_INT >= ANDROID_VERSION_CODE_O && !TextUtils.isEmpty(pkg) && pkg.equals(packageName)) {
                                return intent;
                            }
                            if (IntentUtils.getLaunchAction(context).equals(action)
                                    && !TextUtils.isEmpty(pkg) && pkg.equals(packageName)) {
                                return intent;
                            }
                        }
                    } catch (Exception exception) {
                        LogUtils.e(TAG, "hasShortcutInstalled exception: ", exception);
                    }
                }
            }
        } catch (SQLException exception) {
            LogUtils.e(TAG, "hasShortcutInstalled SQLException: ", exception);
        } catch (RuntimeException exception) {
            LogUtils.e(TAG, "hasShortcutInstalled RuntimeException: ", exception);
        } finally {
            // The cursor is closed on every path, including after the caught SQLException and
            // RuntimeException.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 更新快应用的本地icon（替换桌面图标内容）
     */
    @Override
    public boolean updateShortcut(Context context, String packageName, String path,
                                  String appName, String iconFilePath, Bitmap bitmapCompat) {
        // Returns false without touching any shortcut below API 28. Otherwise forwards to
        // updateShortcutAbovePie, whose third parameter is used for the shortcut id lookup and
        // whose fourth becomes the new label.
        return Build.VERSION.SDK_INT >= 28 && updateShortcutAbovePie(context, packageName, path, appName, bitmapCompat);
    }

    /**
     * On ROM 12.0 and later it stops early unless the main table already holds the shortcut. It
     * then looks for a pinned shortcut whose id is ShortcutManager.getShortcutId(packageName,
     * appName). With no match it falls back to a launcher-table intent, trying the drawer table
     * only below ROM 12.0 for new enough launchers.
     */
    @TargetApi(26)
    protected boolean updateShortcutAbovePie(Context context, String packageName,
                                             String appName, String label, Bitmap bitmapCompat) {
        double romVersion = SystemUtils.getRomVersion();
        if (romVersion >= ROM12_0
        && !hasShortcutInstalledByQueryTable(context, packageName, CLASSIC_CONTENT_URI)) {
            return false;
        }
        android.content.pm.ShortcutManager shortcutManager = context.getSystemService(android
                .content.pm.ShortcutManager.class);
        ShortcutInfo shortcutInfo = getShortcutInfoAboveOreo(context, packageName, appName);
        if (shortcutInfo != null) {
            // ShortcutInfo is immutable, so a new one is built carrying the old id, intent and
            // activity with the new icon and label; updateShortcuts matches it by that id.
            shortcutInfo = new ShortcutInfo.Builder(context, shortcutInfo.getId())
                    .setIcon(Icon.createWithBitmap(bitmapCompat))
                    .setShortLabel(label)
                    .setIntent(shortcutInfo.getIntent())
                    .setActivity(shortcutInfo.getActivity())
                    .build();
            return shortcutManager.updateShortcuts(Arrays.asList(shortcutInfo));
        } else {
            Intent intent = getShortcutIntentByQueryTable(context, CLASSIC_CONTENT_URI, packageName);
            // The drawer fallback applies only below ROM 12.0 and only for launcher versions at or
            // above LAUNCHER_VERSION_CODE.
            if (intent == null && romVersion < ROM12_0) {
                PackageInfo packageInfo = PackageUtils.getPackageInfo(
                        context, LAUNCHER_PACKAGE_NAME, 16384);
                if (packageInfo != null && packageInfo.versionCode >= LAUNCHER_VERSION_CODE) {
                    intent = getShortcutIntentByQueryTable(context, DRAWER_CONTENT_URI, packageName);
                }
            }
            return updateShortcutByIntent(intent, context, label, bitmapCompat);
        }
    }

    /**
     * Rebuilds a shortcut from a launcher-table intent, using its EXTRA_APP as the shortcut id.
     * Returns false when the intent is null, lacks EXTRA_APP, or has no component in
     * DEFAULT_PACKAGE_NAME.
     */
    @TargetApi(26)
    private boolean updateShortcutByIntent(Intent intent, Context context, String label, Bitmap bitmapCompat) {
        if (intent == null) {
            return false;
        }
        String pkg = intent.getStringExtra("EXTRA_APP");
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        ComponentName componentName = intent.getComponent();
        if (componentName == null || !DEFAULT_PACKAGE_NAME.equals(componentName.getPackageName())) {
            return false;
        }
        android.content.pm.ShortcutManager shortcutManager = context.getSystemService(android
                .content.pm.ShortcutManager.class);


        // Because EXTRA_APP is the id, the update only reaches a shortcut whose id equals that
        // package value; otherwise updateShortcuts changes nothing and its result is returned.
        ShortcutInfo intentShortcutInfo = new ShortcutInfo.Builder(context, pkg)
                .setIcon(Icon.createWithBitmap(bitmapCompat))
                .setShortLabel(label)
                .setIntent(intent)
                .setActivity(componentName)
                .build();
        return shortcutManager.updateShortcuts(Arrays.asList(intentShortcutInfo));
    }

    /**
     * Linear scan of the pinned shortcuts for the id derived from packageName and appName; null
     * when the list is null or no id matches.
     */
    @TargetApi(26)
    private ShortcutInfo getShortcutInfoAboveOreo(Context context, String packageName, String appName) {
        android.content.pm.ShortcutManager shortcutManager = context.getSystemService(android
                .content.pm.ShortcutManager.class);
        List<ShortcutInfo> shortcutInfoList = shortcutManager.getPinnedShortcuts();
        String shortcutId = ShortcutManager.getShortcutId(packageName, appName);
        if (shortcutInfoList != null) {
            for (ShortcutInfo shortcutInfo : shortcutInfoList) {
                if (TextUtils.equals(shortcutInfo.getId(), shortcutId)) {
                    return shortcutInfo;
                }
            }
        }
        return null;
    }

    /**
     * When replaced is true, posts a ShortcutHistory request to the main thread recording package,
     * path, app name and the scene extra of the source. When replaced is false the install is only
     * logged as failed and nothing is recorded.
     */
    @Override
    public void onShortcutInstallComplete(
            final Context context,
            final String appHost,
            final String shortcutPath,
            final String name,
            final String appName,
            final Uri icon,
            final Source source,
            final boolean replaced) {
        if (replaced) {
            sMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Request request = new Request("ShortcutHistory");
                    request.setAction("updateShortcutHistoryItem");
                    request.addParam("packageName", appHost);
                    request.addParam("appPath", shortcutPath);
                    request.addParam("appName", appName);
                    // scene comes from the source extras; for installs started from onAccept it is
                    // "menu".
                    request.addParam("scene", source.getExtra().get("scene"));
                    Hybrid.execute(context, request, null);
                }
            });
        } else {
            LogUtils.e(TAG, "shortcut install failed!");
        }
    }

    /**
     * Labels the caller by walking the current thread's stack. The first frame whose class name
     * contains a notification key yields "notification", an audio key yields "audio", and
     * otherwise the label stays null; NotificationUtils receives that label.
     */
    @Override
    public boolean isNotificationEnabled(Context context, String packageName) {
        String source = null;
        String className;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            className = stackTraceElement.getClassName();
            if (className.contains(KEY_SHORTCUT_SOURCE_NOTIFICATION)
                    || className.contains(KEY_SHORTCUT_SOURCE_CHIMERA_NOTIFICATION)) {
                source = "notification";
                break;
            }
            if (className.contains(KEY_SHORTCUT_SOURCE_AUDIO)) {
                source = "audio";
                break;
            }
        }
        return NotificationUtils.isNotificationEnable(context, packageName, source);
    }

    /**
     * 创建桌面快捷
     */
    @Override
    public void showSystemMenu(final Context context, final AppInfo appInfo) {
        // Card-mode apps never get this menu.
        if (appInfo != null && HapEngine.getInstance(appInfo.getPackage()).isCardMode()) {
            LogUtils.w(TAG, "skip showSystemMenu for card");
            return;
        }
        // A dialog cannot be shown on a finishing activity, so the menu is skipped there.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            LogUtils.w(TAG, "skip showSystemMenu for activity is finishing");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        // The adapter holds one entry, the create-shortcut text, at position 0.
        adapter.add(context.getString(R.string.create_shortcut));
        if (appInfo == null) {
            LogUtils.d(TAG, "no webinfo");
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                if (appInfo == null) {
                    LogUtils.d(TAG, "no webinfo");
                    return;
                }
                // Position 0 opens the confirmation dialog for the app, keeps it weakly in
                // mDialogRef and reports a show event. The icon uri comes from the app's cache
                // entry.
                if (which == 0) {
                    final String pkgName = appInfo.getPackage();
                    Dialog dialog1 = mDialogRef == null ? null : mDialogRef.get();
                    if (dialog1 != null && dialog1.isShowing()) {
                        LogUtils.e(TAG, "Please wait last request finished.");
                    }

                    Dialog shortcutDialog = onCreateDialog(context, pkgName, appInfo.getName(),
                            CacheStorage.getInstance(context).getCache(pkgName).getIconUri());
                    mDialogRef = new WeakReference<Dialog>(shortcutDialog);
                    shortcutDialog.show();

                    reportShortcutClick(context, pkgName, KEY_SHORTCUT_SHOW, false);
                } else if (which == 1) {
                    final boolean flag = false;
                    Toast toast = Toast.makeText(context,
                            context.getText(flag ? com.vivo.hybrid.R.string.toast_open_debug
                                    : com.vivo.hybrid.R.string.toast_close_debug),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    PreferenceUtils.setDebugMode(appInfo.getPackage(), flag);
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    };

                    Timer timer = new Timer();
                    timer.schedule(task, EXIT_DELAY);
                }

            }
        });
        builder.create().show();
    }

    /**
     * Builds the checkable confirmation dialog. Accept runs onAccept on the AsyncTask thread pool.
     * Both the cancel button and cancelling through back report a reject with shortcutExisted
     * false.
     */
    protected Dialog onCreateDialog(final Context context, final String pkgName, final String name,
                                    final Uri iconUri) {
        CheckableAlertDialog dialog = new CheckableAlertDialog(context);
        dialog.setTitle(org.brivirel.features.R.string.features_dlg_shortcut_title);
        dialog.setMessage(
                context.getString(org.brivirel.features.R.string.features_dlg_shortcut_message, name));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                org.brivirel.features.R.string.features_dlg_shortcut_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Moves onAccept off the UI thread, since it queries launcher content
                        // providers and installs or updates the shortcut.
                        new AsyncTask<Object, Object, Object>() {
                            @Override
                            protected Object doInBackground(Object[] params) {
                                onAccept(context, pkgName, name, iconUri);
                                return null;
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                org.brivirel.features.R.string.features_dlg_shortcut_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onReject(context, pkgName, false);
                    }
                });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onReject(context, pkgName, false);
            }
        });
        return dialog;
    }

    /**
     * Reports acceptance, then refreshes the icon and name of an existing shortcut or installs a
     * new one tagged with scene "menu". Reached from the dialog it runs on a background thread,
     * which reportShortcutClick handles by posting to the UI thread.
     */
    protected void onAccept(Context context, String pkgName, String appName, Uri iconUri) {
        reportShortcutClick(context, pkgName, KEY_SHORTCUT_ACCEPT, false);
        if (hasShortcutInstalled(context, pkgName, null)) {
            ShortcutManager.update(context, pkgName, appName, iconUri);
        } else {
            // Add shortcut source.
            Source shortcutSource = new Source();
            shortcutSource.putExtra("scene", "menu");
            // original carries the raw runtime.source system property string of this process.
            shortcutSource.putExtra("original", System.getProperty("runtime.source"));
            ShortcutManager.install(context, pkgName, appName, iconUri, shortcutSource);
        }
    }

    /**
     * Only records the rejection; launcher state is left unchanged.
     */
    protected void onReject(Context context, String pkgName, boolean shortcutExisted) {
        reportShortcutClick(context, pkgName, KEY_SHORTCUT_REJECT, shortcutExisted);
    }

    /**
     * Records one prompt statistics event. Non-Activity or null contexts record nothing. The call
     * is posted to the activity's UI thread, so callers on background threads such as onAccept are
     * allowed.
     */
    public void reportShortcutClick(Context context, final String pkgName, final String type, final boolean shortcutExisted) {

        if (context == null || !(context instanceof Activity)) {
            return;
        }

        ((Activity) context).runOnUiThread(new Runnable() {  // 需要在主线程
            @Override
            public void run() {
                switch (type) {
                    case KEY_SHORTCUT_ACCEPT:
                        PlatformStatisticsManager.getDefault()
                                .recordShortcutPromptAccept(pkgName, KEY_POP_SOURCE_MENU);
                        break;
                    case KEY_SHORTCUT_REJECT:
                        PlatformStatisticsManager.getDefault()
                                .recordShortcutPromptReject(pkgName, shortcutExisted, KEY_POP_SOURCE_MENU);
                        break;
                    case KEY_SHORTCUT_SHOW:
                        PlatformStatisticsManager.getDefault()
                                .recordShortcutPromptShow(pkgName, KEY_POP_SOURCE_MENU);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The threshold comes from the per-source whitelist, else the shortcutCount config, with any
     * value of zero or less replaced by DEFAULT_REMIND_LEAST_USE_TIMES. The stored launch count is
     * then shifted by one so it reflects whether this session has met the duration rule, and only
     * exact positive multiples of the threshold return true.
     */
    public static boolean vivoIsUseTimesReach(Context context,String pkg) {
        int startCount = getShortcutWhiteListTime(context, pkg);
        if(startCount > ShortcutItem.PARAM_NOT_IN_WHITELIST){
            LogUtils.i(TAG, "getShortcutWhiteListTimes success, pkg = " + pkg);
        } else {
            startCount = ConfigManager.getInstance(context).getInt("shortcutCount", DEFAULT_REMIND_LEAST_USE_TIMES);
        }
        // Also guards the modulo below against a zero divisor.
        startCount = startCount <= 0 ? DEFAULT_REMIND_LEAST_USE_TIMES : startCount;
        ApplicationContext appContext = new ApplicationContext(context, pkg);
        int times = SharedPrefUtils.getUseRecordTimes(appContext.getSharedPreference());
        boolean isUpdate = SharedPrefUtils.getUseRecordTimesIsUpdate(appContext.getSharedPreference());
        boolean useDurationReach = vivoIsUseDurationReach(context, appContext.getSharedPreference());
        //记录次数和起始次数大小会频繁变动，如果时长没有达到，次数减1恢复到还未时长达标前,如果时长达标并且记录的次数还原减到原点，就继续加1
        if (!useDurationReach && isUpdate) {
            times--;
        } else if (useDurationReach && !isUpdate) {
            times++;
        }
        LogUtils.d(TAG,"vivoIsUseTimesReach userTimes=" + times + ",count=" + startCount);
        // Example: threshold 10, stored 20, isUpdate true but duration not reached gives 19, so
        // false. With duration reached and isUpdate false, stored 19 becomes 20 and 20 % 10 == 0,
        // so true. A count of 0 is always false.
        return times > 0 && (times % startCount) == 0;
    }

    /**
     * Fallback launch-count threshold when neither the whitelist nor configuration supplies a
     * positive value.
     */
    public static final int DEFAULT_REMIND_LEAST_USE_TIMES = 10;

    /**
     * Usage is now minus the recorded launch time plus the recorded foreground duration, compared
     * with validUseDuration (10000 by default, in currentTimeMillis units). Example: launched 4000
     * ago with 7000 recorded gives 11000, which is at least 10000, so true.
     */
    public static boolean vivoIsUseDurationReach(Context context, SharedPreferences preferences){
        long validDuration = ConfigManager.getInstance(context).getLong("validUseDuration", 10000);
        long duration = System.currentTimeMillis() - SharedPrefUtils.getRecordLaunchTime(preferences)
                + SharedPrefUtils.getRecordFrontDuration(preferences);
        LogUtils.d(TAG,"vivoIsUseDurationReach currentUseDuration=" + duration + ",validUseDuration=" + validDuration);
        return duration >= validDuration;
    }

    /**
     * Resolves a whitelist threshold for pkg. If the hasSource map holds the caller's first-source
     * package, its sourceFrequency is used unless a sourceItemList entry gives a pkg-specific
     * count. Otherwise the first noSource item reporting a count above PARAM_NOT_IN_WHITELIST
     * wins. PARAM_NOT_IN_WHITELIST is returned when nothing applies.
     */
    public static int getShortcutWhiteListTime(Context context, String pkg) {
        int result = ShortcutItem.PARAM_NOT_IN_WHITELIST;
        List<ShortcutItem> noHasSourceSourceFrequencyItems = ShortcutConfigManager.getInstance(context).getList("noSource");
        Map shortcutItems = ShortcutConfigManager.getInstance(context).getMap("hasSource");
        // Caller identity is the runtime.source system property parsed as JSON.
        Source source = Source.fromJson(System.getProperty("runtime.source"));
        try{
            //hasSource
            if(shortcutItems != null && shortcutItems.containsKey(source.getPackageName())){
                JSONObject sourceJsonObj = (JSONObject) shortcutItems.get(source.getPackageName());
                if(sourceJsonObj == null){
                    // A present key with a null value ends the lookup at once, without trying the
                    // noSource list.
                    return result;
                }
                result = sourceJsonObj.optInt("sourceFrequency", ShortcutItem.PARAM_NOT_IN_WHITELIST);
                // 有二级来源列表时，优先取二级列表中的白名单次数
                if (sourceJsonObj.has("sourceItemList")) {
                    JSONArray sourceItemJSONObject = sourceJsonObj.getJSONArray("sourceItemList");
                    for (int i = 0; i < sourceItemJSONObject.length(); i++) {
                        int ret = ((ShortcutItem) sourceItemJSONObject.get(i)).getWhitelistCount(pkg);
                        if(ret != ShortcutItem.PARAM_NOT_IN_WHITELIST) {
                            result = ret;
                            return result;
                        }
                    }
                }
                // Once the source key matched, the noSource list is never consulted, even when no
                // sourceItemList entry applied.
                return result;
            }
        } catch (JSONException jsonException){
            // A JSON error inside the hasSource branch falls through to the noSource list.
            LogUtils.e(TAG, "get first source rpk frquency list file", jsonException);
        }
        // Items are tried in list order and the loop stops at the first one reporting a count for
        // pkg.
        if (!(noHasSourceSourceFrequencyItems == null)) {
            Iterator itemIterator = noHasSourceSourceFrequencyItems.iterator();
            while (true) {
                if (itemIterator.hasNext()) {
                    ShortcutItem param = (ShortcutItem) itemIterator.next();
                    int ret = param.getWhitelistCount(pkg);
                    if (ret > ShortcutItem.PARAM_NOT_IN_WHITELIST) {
                        result = param.getWhitelistCount(pkg);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns true when the caller's source blocks the shortcut prompt. It finds the first
     * blacklist entry whose firstSource equals the caller package. A missing or empty
     * secondSourceList makes that match alone enough; otherwise the caller's type must equal one
     * listed string. Example: entry {firstSource A, secondSourceList [t1]} with caller A of type
     * t2 returns false.
     */
    public static boolean vivoIsForbiddenCallingPackage(Context context) {
        Source source = Source.fromJson(System.getProperty("runtime.source"));
        JSONArray jsonArray = ConfigManager.getInstance(context).getJSONArray("popupWindowBlacklist");
        // Configuration is preferred; an absent or empty array is replaced by
        // DEFAULT_SHORTCUT_BLACKLIST.
        if(jsonArray == null || jsonArray.length() <= 0){
            try {
                jsonArray = new JSONArray(DEFAULT_SHORTCUT_BLACKLIST);
            } catch (JSONException e) {
                LogUtils.e(TAG, "parse default shortcut blacklist fail", e);
            }
        }
        boolean result = false;
        if(jsonArray != null && jsonArray.length() > 0){
            for(int i = 0; i < jsonArray.length(); i++){
                try {
                    JSONObject jsonObject =  jsonArray.getJSONObject(i);
                    if(jsonObject.getString("firstSource").equals(source.getPackageName())){
                        if(jsonObject.has("secondSourceList")){
                            JSONArray typeArray = jsonObject.getJSONArray("secondSourceList");
                            if(typeArray == null || typeArray.length() <= 0){
                                LogUtils.i(TAG, "vivoIsForbiddenCallingPackage blacklist type list is null,only match pkg");
                                result = true;
                                break;
                            }
                            for(int j = 0; j < typeArray.length(); j++){
                                String typeString = typeArray.getString(j);
                                if(typeString.equals(source.getType())){
                                    LogUtils.i(TAG, "vivoIsForbiddenCallingPackage blacklist match type");
                                    result = true;
                                    break;
                                }
                            }
                        } else {
                            LogUtils.i(TAG, "vivoIsForbiddenCallingPackage blacklist type list is null,only match pkg");
                            result = true;
                        }
                        // Scanning stops at the first package match whether or not a type matched,
                        // so later entries for the same package are never examined.
                        break;
                    }
                } catch (JSONException e) {
                    // A malformed entry is logged and skipped, and scanning continues with the
                    // next one.
                    LogUtils.i(TAG, "vivoIsForbiddenCallingPackage  JSONException :" + e);
                }
            }
        } else {
            LogUtils.i(TAG, "vivoIsForbiddenCallingPackage blacklist is null,source =" + source.toString());
        }
        LogUtils.i(TAG, "vivoIsForbiddenCallingPackage  result :" + result);
        return result;
    }

    /**
     * From Android 8.1 the standard record-sound action is used. Earlier releases request
     * audio/amr content from a fixed recorder component.
     */
    @Override
    public Intent getAudioIntent() {
        Intent audioIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            audioIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        } else {
            audioIntent = new Intent(Intent.ACTION_GET_CONTENT);
            audioIntent.setType("audio/amr");
            audioIntent.setClassName("com.android.bbksoundrecorder", "com.android.bbksoundrecorder.SoundRecorder");
        }
        return audioIntent;
    }

    /**
     * Rebuilds the shared list in fixed order: help/feedback, collect, quick center, then setting
     * when isShowSetting allows. The collect entry therefore always sits at index 1, which the
     * network callbacks rely on. Until a check has completed it starts one, and its response
     * renames that entry and notifies onUpdateMenubarDataCallback. Returns null only when context
     * is null.
     */
    @Override
    public List<MenubarItemData> getMenuBarData(final AppInfo appInfo, Context hostContext,
                                                final Context context, final OnUpdateMenubarDataCallback onUpdateMenubarDataCallback) {
        List<MenubarItemData> menubarItemDatasList = null;
        if (context != null) {
            synchronized (mMenubarDatasLock) {
                mMenubarItemDatas.clear();
                // The caller receives the shared list itself, so later renames by network
                // callbacks are visible through the returned reference.
                menubarItemDatasList = mMenubarItemDatas;
                // getIdentifier returns 0 for drawables missing from the package, so missing
                // images end up as resource id 0 in the items.
                int quickCenterImgId = context.getResources().getIdentifier(MENUBAR_DIALOG_QUICKCENTER_IMAGE_NAME,
                        "drawable", context.getPackageName());
                int feedbackImgId = context.getResources().getIdentifier(MENUBAR_DIALOG_FEEDBACK_IMAGE_NAME,
                        "drawable", context.getPackageName());
                int settingImgId = context.getResources().getIdentifier(MENUBAR_DIALOG_SETTING_IMAGE_NAME,
                        "drawable", context.getPackageName());
                int collectImgId = context.getResources().getIdentifier(MENUBAR_DIALOG_COLLECT_IMAGE_NAME,
                        "drawable", context.getPackageName());
                String collectStr = context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_collect_text);
                String cancelCollectStr = context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_cancel_collect_text);
                menubarItemDatasList.add(new MenubarItemData(context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_help_feedback_text),
                        feedbackImgId, 1, false));
                MenubarItemData cancelItemData = null;
                // Only a completed check may show the cancel label; before one completes, the
                // collect label is shown even if the app was collected.
                if (mIsValidRequest) { // 有效请求，使用接口返回状态
                    if (mIsRpkCollected) {
                        cancelItemData = new MenubarItemData(cancelCollectStr, collectImgId, 0, true);
                    } else {
                        cancelItemData = new MenubarItemData(collectStr, collectImgId, 0, true);
                    }
                } else {
                     cancelItemData = new MenubarItemData(collectStr, collectImgId, 0, true);
                }
                // The key, not the label, identifies this item when it is clicked.
                cancelItemData.setKey(MENUBAR_DIALOG_COLLECT_IMAGE_NAME);
                menubarItemDatasList.add(cancelItemData);
                menubarItemDatasList.add(new MenubarItemData(context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_my_quick_app_text),
                        quickCenterImgId, 0, false));
                if (isShowSetting()) {
                    menubarItemDatasList.add(new MenubarItemData(context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_setting_text),
                            settingImgId, 1, false));
                }
            }
            // 未请求过数据，需要请求一下, 同时点击item进行确认
            if (!mIsValidRequest) {
                // Without a device id, the id is fetched on an io thread and the check is then
                // issued on the UI thread, because startCollectRequest returns early while the id
                // is empty.
                if (TextUtils.isEmpty(mCurDeviceId)) {
                    Executors.io().execute(new Runnable() {
                        @Override
                        public void run() {
                            getCurrentDeviceId(context);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != onUpdateMenubarDataCallback) {
                                        startCollectRequest(MENUBAR_CHECK_COLLECT_REQUEST_TYPE, appInfo, context,
                                                onUpdateMenubarDataCallback, MENUBAR_COLLECT_REQUEST_TYPE_GET_ITEMDATAS);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    if (null != onUpdateMenubarDataCallback) {
                        startCollectRequest(MENUBAR_CHECK_COLLECT_REQUEST_TYPE, appInfo, context,
                                onUpdateMenubarDataCallback, MENUBAR_COLLECT_REQUEST_TYPE_GET_ITEMDATAS);
                    }
                }
            }
        }
        return menubarItemDatasList;
    }

    /**
     * Answers true once per stored preference: the first call reads the default true and persists
     * false, and later calls read false. A null context answers false without touching storage.
     */
    private boolean isMenubarFirstCollected(Context hybridContext) {
        boolean isFirst = false;
        if (hybridContext == null) {
            LogUtils.e(TAG, "isMenubarFirstCollected hybridContext is null.");
            return isFirst;
        }
        isFirst = MenubarUtils.getMenubarValueWithDefault(hybridContext, MENUBAR_COLLECT_SAVE_STATUS, true);
        if (isFirst) {
            MenubarUtils.setMenubarValue(hybridContext, MENUBAR_COLLECT_SAVE_STATUS, false);
        }
        return isFirst;
    }

    /**
     * Operation codes for startCollectRequest, selecting the add, delete or check endpoint.
     */
    private static final int MENUBAR_COLLECT_REQUEST_TYPE = 1;
    private static final int MENUBAR_CANCEL_COLLECT_REQUEST_TYPE = 2;
    private static final int MENUBAR_CHECK_COLLECT_REQUEST_TYPE = 3;

    /**
     * Sends one collect operation for appInfo's package with the cached device id as imei. It
     * needs non-null appInfo and context, a cached id and a netloader provider, else returns
     * silently. Responses count only with code 2000, a live activity and a non-null callback. A
     * check marks the request valid and reports through the callback (resume) or renames item 1
     * (get-item-data). Add and delete rename item 1 directly.
     */
    private void startCollectRequest(final int collectRequestType, final AppInfo appInfo, final Context context,
                                     final OnUpdateMenubarDataCallback onUpdateMenubarDataCallback,
                                     final int collectRequestTypeFrom) {
        if (appInfo == null || context == null) {
            LogUtils.e(TAG, "startCollectRequest appInfo is null.");
            return;
        }
        if (TextUtils.isEmpty(mCurDeviceId)) { // 无设备id的情况下，不请求此接口
            LogUtils.e(TAG, "startCollectRequest mCurDeviceId is empty.");
            return;
        }

        String url = null;
        // needCache is 1 for add and delete and 0 for check, and is passed as loadData's last
        // argument.
        int needCache = 1;
        switch (collectRequestType) {
            case MENUBAR_COLLECT_REQUEST_TYPE: // 添加收藏
                url = QUICK_CENTER_MAIN_URL + "collection/add";
                needCache = 1;
                break;
            case MENUBAR_CANCEL_COLLECT_REQUEST_TYPE: // 取消收藏
                url = QUICK_CENTER_MAIN_URL + "collection/delete";
                needCache = 1;
                break;
            case MENUBAR_CHECK_COLLECT_REQUEST_TYPE: // 判断是否收藏
                url = QUICK_CENTER_MAIN_URL + "collection/check";
                needCache = 0;
                break;
            default:
                LogUtils.e(TAG, "error startCollectRequest collectRequestType : " + collectRequestType);
                return;
        }

        NetLoaderProvider loaderProvider = (NetLoaderProvider) ProviderManager.getDefault()
                .getProvider("netloader");
        if (loaderProvider == null) {
            LogUtils.e(TAG, "error startCollectRequest provider null.");
            return;
        }

        final String collectStr = context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_collect_text);
        final String nocollectStr = context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_cancel_collect_text);
        final String packageName = appInfo.getPackage();

        String curFinalUrl = url;
        Map<String, String> params = new HashMap<>();
        // Returns the cached id here, since an empty cache was rejected above.
        params.put("imei", getCurrentDeviceId(context));
        params.put("rpkPackages", packageName);
        loaderProvider.loadData(curFinalUrl, params,
                new NetLoaderProvider.DataLoadedCallback<String>() {

                    @Override
                    public void onSuccess(NetLoadResult<String> loadResult) {
                        if (loadResult == null) {
                            LogUtils.e(TAG, "startCollectRequest onSuccess  loadResult is null.");
                            return;
                        }
                        // Activity关闭不接收处理
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            LogUtils.e(TAG, "startCollectRequest onSuccess Activity is finishing,result no resolve.");
                            return;
                        }
                        String resultRequest = loadResult.getOriginData();
                        if (!TextUtils.isEmpty(resultRequest)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultRequest);
                                JSONObject jsonDataObject = jsonObject.has("data") ? jsonObject.getJSONObject("data") : null;
                                // A missing code becomes -1, which fails the 2000 test below.
                                int resultCode = jsonObject.has("code") ? jsonObject.getInt("code") : -1;
                                if (null == onUpdateMenubarDataCallback) {
                                    LogUtils.e(TAG, "startCollectRequest  onUpdateMenubarDataCallback is null.");
                                    return;
                                }

                                if (resultCode != 2000) {
                                    LogUtils.e(TAG, "startCollectRequest error resultCode : " + resultCode +
                                            " packageName: " + packageName + " collectRequestType :" + collectRequestType);
                                    return;
                                }

                                if (collectRequestType == MENUBAR_CHECK_COLLECT_REQUEST_TYPE) { // 是否收藏校验
                                    // The data object must carry a boolean keyed by the package
                                    // name; otherwise the response is only logged and
                                    // mIsValidRequest stays unchanged.
                                    if (null != jsonDataObject && jsonDataObject.has(packageName)) {
                                        boolean hasCollection = jsonDataObject.getBoolean(packageName);
                                        // Resume-origin checks only set the valid flag and forward
                                        // the result; they leave the item list untouched.
                                        if (collectRequestTypeFrom == MENUBAR_COLLECT_REQUEST_TYPE_RESUME) {
                                            mIsValidRequest = true; // 设置有效请求标志位
                                            onUpdateMenubarDataCallback.isMenubarDataCollect(packageName, hasCollection);
                                        }
                                        if (collectRequestTypeFrom == MENUBAR_COLLECT_REQUEST_TYPE_GET_ITEMDATAS) { // 获取item数据点击异步校验收藏
                                            mIsValidRequest = true; // 设置有效请求标志位
                                            MenubarItemData menubarItemData = null;
                                            if (collectRequestTypeFrom == MENUBAR_COLLECT_REQUEST_TYPE_GET_ITEMDATAS) { // 获取item数据，需要刷新item名称
                                                synchronized (mMenubarDatasLock) {
                                                    // Index 1 is the collect entry as laid out by
                                                    // getMenuBarData. A shorter list means the menubar
                                                    // has not been built, so no item is renamed, though
                                                    // the flag above is already set.
                                                    if (mMenubarItemDatas.size() >= 2) {
                                                        menubarItemData = mMenubarItemDatas.get(1);
                                                        if (hasCollection) {
                                                            mIsRpkCollected = true;
                                                            menubarItemData.setName(nocollectStr);
                                                        } else {
                                                            mIsRpkCollected = false;
                                                            menubarItemData.setName(collectStr);
                                                        }
                                                    } else {
                                                        LogUtils.e(TAG, "startCollectRequest MENUBAR_COLLECT_REQUEST_TYPE_GET_ITEMDATAS mMenubarItemDatas size :" + mMenubarItemDatas.size());
                                                    }
                                                }

                                                // The callback runs outside the lock, after the
                                                // shared item has been renamed.
                                                if (null != onUpdateMenubarDataCallback && null != menubarItemData) {
                                                    onUpdateMenubarDataCallback.onUpdateMenubarData(menubarItemData);
                                                }
                                            }
                                        }
                                    } else {
                                        LogUtils.e(TAG, "startCollectRequest MENUBAR_CHECK_COLLECT_REQUEST_TYPE jsonObject null or not has package : " + packageName);
                                    }

                                } else { // 收藏或取消收藏
                                    MenubarItemData menubarItemData = null;
                                    synchronized (mMenubarDatasLock) {
                                        if (mMenubarItemDatas.size() >= 2) {
                                            menubarItemData = mMenubarItemDatas.get(1);
                                            // Add sets the cancel label and the collected flag;
                                            // delete restores the collect label and clears the
                                            // flag.
                                            if (collectRequestType == MENUBAR_COLLECT_REQUEST_TYPE) {
                                                mIsRpkCollected = true;
                                                menubarItemData.setName(nocollectStr);
                                            } else if (collectRequestType == MENUBAR_CANCEL_COLLECT_REQUEST_TYPE) {
                                                mIsRpkCollected = false;
                                                menubarItemData.setName(collectStr);
                                            }
                                        } else {
                                            LogUtils.e(TAG, "startCollectRequest collectRequestType type :" + collectRequestType + " mMenubarItemDatas size : " + mMenubarItemDatas.size());
                                        }
                                    }

                                    if (null != menubarItemData && null != onUpdateMenubarDataCallback) {
                                        onUpdateMenubarDataCallback.onUpdateMenubarData(menubarItemData);
                                    }
                                }
                            } catch (Exception e) {
                                // Parse or cast failures are logged and the rest of the response
                                // is ignored.
                                LogUtils.e(TAG, "startCollectRequest onSuccess error exception msg : " + e.getMessage());
                            }
                        }
                    }

                    // Failures are only logged and change no flag, so a failed check leaves
                    // mIsValidRequest false and getMenuBarData keeps issuing its own check.
                    @Override
                    public void onFailure(NetLoadResult<String> loadResult) {
                        if (loadResult == null) {
                            LogUtils.e(TAG, "startCollectRequest onFailure loadResult is null.");
                            return;
                        }
                        Exception exception = loadResult.getException();
                        LogUtils.e(TAG, "startCollectRequest onFailure error exception msg : " + (exception != null ? exception.getMessage() : " exception null"));
                    }
                }, needCache);
    }

    /**
     * Computed once per instance. It joins the first two underscore-separated parts of the build
     * number and hides the setting item when that string begins, case-insensitively, with a
     * blacklisted prefix. Example: build "ab1_c_9" becomes "ab1c", which starts with prefix "AB1",
     * so false. With fewer than two parts the whole build number is compared, and an empty one
     * keeps the item.
     */
    private boolean isShowSetting() {
        if (mIsInitShowSetting) {
            return mCacheShowSetting;
        }
        mIsInitShowSetting = true;
        boolean canShow = true;
        String currentLocalVersion = DeviceUtils.getBuildNumber();
        if (TextUtils.isEmpty(currentLocalVersion)) {
            LogUtils.i(TAG, "isShowSetting local product version is null");
        } else {
            String[] detailVersion = currentLocalVersion.split("_");
            if (detailVersion.length >= 2) {
                // Underscores between the first two parts are dropped by the join, so blacklist
                // prefixes must be written without them.
                currentLocalVersion = detailVersion[0] + detailVersion[1];
            } else {
                LogUtils.i(TAG, "isShowSetting failed to get local product version");
            }
        }

        int length = mLocalSettingBlackList.length;
        if (!TextUtils.isEmpty(currentLocalVersion) && (length > 0)) {
            for (String checkVersion : mLocalSettingBlackList) {
                // 按前缀匹配黑名单版本
                int blackVersionLenth = checkVersion.length();
                // The length test keeps substring from throwing when the build string is shorter
                // than the prefix.
                if (currentLocalVersion.length() >= blackVersionLenth
                        && currentLocalVersion.substring(0, blackVersionLenth).equalsIgnoreCase(checkVersion)) {
                    canShow = false;
                    break;
                }
            }
        }
        mCacheShowSetting = canShow;
        return mCacheShowSetting;
    }

    /**
     * Dispatches on the clicked item's text compared with localized strings, so changing a string
     * resource changes routing. Quick center, feedback and create shortcut are handled here and
     * return true. The other named items are only reported and return false. The collect item is
     * found by its key and starts an add or delete request depending on its current label, also
     * returning false.
     */
    @Override
    public boolean onMenuBarItemClick(final Context context, final int position, final String content, final MenubarItemData itemData,
                                      final AppInfo appInfo, RootView rootView, Map<String, String> menubarInfoData,
                                      final OnMenubarCallback onMenubarCallback) {

        if (context == null || TextUtils.isEmpty(content)) {
            return false;
        }
        final String shareStr = context.getResources().getString(R.string.menubar_dlg_share);
        final String createShortcutStr = context.getResources().getString(R.string.menubar_dlg_create_shortcut);
        final String aboutStr = context.getResources().getString(R.string.menubar_dlg_about);
        final String backgroundRunStr = context.getResources().getString(R.string.menubar_dlg_background_run);
        final String menuStr = context.getResources().getString(R.string.menubar_dlg_menu);
        final String goHomeStr = context.getResources().getString(R.string.menubar_dlg_go_home);

        final String quickCenterStr = context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_my_quick_app_text);
        final String feedbackStr = context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_help_feedback_text);
        final String settingStr = context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_setting_text);
        final String collectStr = context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_collect_text);
        final String nocollectStr = context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_cancel_collect_text);


// menubar点击上报
        final HashMap<String, String> reportParams = new HashMap<>();
        // Without appInfo the traces are still sent, with empty parameters.
        if (appInfo != null) {
            reportParams.put("rpk_version", appInfo.getVersionCode() + "");
            reportParams.put("package", appInfo.getPackage());
        } else {
            LogUtils.e(TAG, "onMenuBarItemClick error appInfo is null.");
        }


        if (quickCenterStr.equals(content)) {  //进入快应用中心
            HybridProcessReportHepler.reportTrace(context, 1, "038|003|01|022", reportParams, true);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(DEFAULT_QUICKCENTER_URL));
                Bundle bundle = new Bundle();
                // EXTRA_MODE 4 is set on both quick-center launches in this class.
                bundle.putInt("EXTRA_MODE", 4);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } catch (Exception ex) {
                // A launch failure such as ActivityNotFoundException is logged and the click still
                // counts as handled.
                LogUtils.d(TAG, "onMenuBarItemClick quickCenter startActivity error : " + ex.getMessage());
            }
            return true;
        } else if (feedbackStr.equals(content)) {  //打开应用反馈页
            NavigationUtils.navigationToAppFaq(context, FEEDBACK_OPEN_TYPE_FROM_MENUBAR);
            return true;
        } else if (createShortcutStr.equals(content)) { //添加快捷方式
            HybridProcessReportHepler.reportTrace(context, 1, "038|004|01|022", reportParams, true);
            // Provider lookup happens on the first create-shortcut click only; later clicks reuse
            // the field.
            if (mMenuDialogProvider == null) {
                mMenuDialogProvider = (MenuDialogProvider) VivoProviderManager.getDefault().getProvider("menuDialogProvider");
            }
            if (mMenuDialogProvider != null) {
                 // A missing appInfo or package name still returns true, so the click is consumed
                 // with nothing done.
                 if (appInfo == null) {
                     LogUtils.e(TAG, "onMenuBarItemClick error appInfo null");
                    return true;
                 }
                final String packageName = appInfo.getPackage();
                if (TextUtils.isEmpty(packageName)) {
                    LogUtils.e(TAG, "onMenuBarItemClick error packageName empty");
                    return true;
                }
                // onAddShortcut is invoked on an io thread, and its callback forwards the
                // installed flag to onMenubarCallback under has_shortcut_installed.
                Executors.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        mMenuDialogProvider.onAddShortcut(context, packageName, new MenuDialogProvider.OnAddShortCutCallback() {
                            @Override
                            public void onAddshortCutCallback(boolean hasCallback) {
                                if (onMenubarCallback != null) {
                                    HashMap<String, Object> onMenubarExtra = new HashMap<String, Object>();
                                    onMenubarExtra.put("has_shortcut_installed", hasCallback);
                                    onMenubarCallback.onMenubarClickCallback(position, content, itemData, onMenubarExtra);
                                }
                            }
                        });
                    }
                });
            } else {
                LogUtils.e(TAG, "onMenuBarItemClick error mMenuDialogProvider null");
            }

            return true;
        } else if (settingStr.equals(content)) { //进入设置界面
            HybridProcessReportHepler.reportTrace(context, 1, "038|007|01|022", reportParams, true);
        } else if (shareStr.equals(content)) { //分享
            HybridProcessReportHepler.reportTrace(context, 1, "038|006|01|022", reportParams, true);
        } else if (aboutStr.equals(content)) { //进入关于应用
            HybridProcessReportHepler.reportTrace(context, 1, "038|005|01|022", reportParams, true);
        } else if (menuStr.equals(content)) { //菜单
            HybridProcessReportHepler.reportTrace(context, 1, "038|001|01|022", reportParams, true);
        } else if (backgroundRunStr.equals(content)) { //快应用退到后台
            HybridProcessReportHepler.reportTrace(context, 1, "038|002|01|022", reportParams, true);
            // Stores 1 as the way the app left the foreground, marking exit through the menubar
            // background item.
            SharedPrefUtils.saveAppOutOfFrontWay(context, 1);
        } else if (goHomeStr.equals(content)) { //点击回到首页
            HybridProcessReportHepler.reportTrace(context, 1, "046|001|01|022", reportParams, true);
        } else if (itemData != null && MENUBAR_DIALOG_COLLECT_IMAGE_NAME.equals(itemData.getKey())) { //判断是否点击收藏item
            // The current label decides the action: the collect text means add, and any other
            // label means delete.
            if (collectStr.equals(content)) { //添加收藏
                // Read before the request. The very first collect gets no snackbar, because the
                // flag is still true; later collects show it.
                final boolean isFirstCollected = isMenubarFirstCollected(context);
                // On success the shared item is renamed by startCollectRequest, then this callback
                // renames the clicked itemData too, flags it for redraw and reports the click
                // back.
                startCollectRequest(MENUBAR_COLLECT_REQUEST_TYPE, appInfo, context, new OnUpdateMenubarDataCallback() {
                    @Override
                    public void isMenubarDataCollect(String packageName, boolean hasCollectionFav) {

                    }

                    @Override
                    public void onUpdateMenubarData(MenubarItemData menubarItemData) {
                        if (null != itemData) {
                            itemData.setName(nocollectStr);
                            itemData.setNeedUpdate(true);
                            if (null != onMenubarCallback) {
                                onMenubarCallback.onMenubarClickCallback(position, content, itemData, null);
                            }
                        }
                        if (!isFirstCollected) {
                            showCollectSnackBar(reportParams, context);
                        }
                    }
                }, MENUBAR_COLLECT_REQUEST_TYPE_COLLECT_ITEMCLICK);
                // The trace goes out immediately, before the network result, with button_type 1
                // for add and 0 for delete.
                HashMap<String, String> params = new HashMap<String, String>();
                params.putAll(reportParams);
                params.put("button_type", "1");
                HybridProcessReportHepler.reportTrace(context, 1, "046|002|01|022", params, false);
            } else { // 删除收藏
                startCollectRequest(MENUBAR_CANCEL_COLLECT_REQUEST_TYPE, appInfo, context, new OnUpdateMenubarDataCallback() {
                    @Override
                    public void isMenubarDataCollect(String packageName, boolean hasCollectionFav) {

                    }

                    @Override
                    public void onUpdateMenubarData(MenubarItemData menubarItemData) {
                        if (null != itemData) {
                            itemData.setName(collectStr);
                            itemData.setNeedUpdate(true);
                            if (null != onMenubarCallback) {
                                onMenubarCallback.onMenubarClickCallback(position, content, itemData, null);
                            }
                            // The cancel-success toast is shown on the UI thread, and only when
                            // itemData was present.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        Toast toast = Toast.makeText(context,
                                                context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_cancel_collect_success), Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                }
                            });
                        }
                    }
                }, MENUBAR_COLLECT_REQUEST_TYPE_COLLECT_ITEMCLICK);
                HashMap<String, String> params = new HashMap<String, String>();
                params.putAll(reportParams);
                params.put("button_type", "0");
                HybridProcessReportHepler.reportTrace(context, 1, "046|002|01|022", params, false);
            }
        }
        return false;
    }

    /**
     * Shown only on a live RuntimeActivity. Its action hides the snackbar without animation,
     * reports is_first 1 and opens the quick-center deep link with EXTRA_MODE 4.
     */
    private void showCollectSnackBar(final HashMap<String, String> reportParams, final Context context) {
        if (!(context instanceof RuntimeActivity)) {
            return;
        }

        final RuntimeActivity runtimeActivity = (RuntimeActivity) context;

        if (runtimeActivity.isDestroyed() || runtimeActivity.isFinishing()) {
            LogUtils.e(TAG, "showCollectSnackBar activity is destroyed or finishing");
            return;
        }

        View rootView = runtimeActivity.getContentView();
        final VivoSnackbar snackbar = VivoSnackbar.make(context, rootView);
        snackbar.setAction(context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_go_quickcenter_collect), (View view) -> {
            snackbar.hideNoAnim();
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.putAll(reportParams);
                params.put("is_first", "1");
                HybridProcessReportHepler.reportTrace(context, 1, "047|002|01|022", params, false);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(DEFAULT_QUICKCENTER_URL));
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_MODE", 4);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } catch (Exception ex) {
                LogUtils.d(TAG, "showCollectSnackBar quickCenter startActivity error : " + ex.getMessage());
            }
        });
        snackbar.show(context.getResources().getString(com.vivo.hybrid.R.string.menu_dialog_collect_success));
    }


    /**
     * Returns a new map of share keys, app signature and package. targetUrl is chosen by
     * menubarDebugStr, and unknown or unset property values yield the product URL.
     */
    @Override
    public Map<String, String> getMenuBarShareId(Context context) {
        Map<String, String> shareParams = new HashMap<>();
        shareParams.put("qqKey", DEFAULT_QQ_APPID);
        shareParams.put("wxKey", DEFAULT_WECHAT_APPID);
        shareParams.put("sinaKey", DEFAULT_SINA_APPID);
        if (VIVO_MENUBAR_TEST.equals(menubarDebugStr)) {
            shareParams.put("targetUrl", DEFAULT_SHARE_URL_VIVOTEST);
        } else if (COMMON_MENUBAR_TEST.equals(menubarDebugStr)) {
            shareParams.put("targetUrl", DEFAULT_SHARE_URL_COMMONTEST);
        } else if (COMMON_MENUBAR_PRODUCT.equals(menubarDebugStr)) {
            shareParams.put("targetUrl", DEFAULT_SHARE_URL_COMMONPRODUCT);
        } else {
            shareParams.put("targetUrl", DEFAULT_SHARE_URL_VIVOPRODUCT);
        }
        shareParams.put("appSign", DEFAULT_APPSIGN_VALUE);
        shareParams.put("package", DEFAULT_PACKAGE_NAME);
        return shareParams;
    }

    @Override
    public void onActivityPause(AppInfo appInfo, Context context, Context hybridContext, Map<String, String> menubarInfoData) {

    }

    /**
     * Every resume re-checks the collect state, which clears mIsValidRequest and mIsRpkCollected
     * until the response arrives.
     */
    @Override
    public void onActivityResume(AppInfo appInfo, Context context, Context hybridContext, Map<String, String> menubarInfoData) {
        checkCollectStatus(appInfo, context, hybridContext, menubarInfoData);
    }

    /**
     * Clears the collected flag at once, then issues a resume-origin check after making sure a
     * device id exists. The response sets mIsRpkCollected only when the reported package equals
     * appInfo's. hybridContext, not context, is used for the id fetch and the request.
     */
    private void checkCollectStatus(final AppInfo appInfo, Context context, final Context hybridContext, Map<String, String> menubarInfoData) {
        mIsRpkCollected = false;
        // 设备id为空时先在io线程获取，再请求收藏状态
        if (TextUtils.isEmpty(mCurDeviceId)) {
            Executors.io().execute(new Runnable() {
                @Override
                public void run() {
                    getCurrentDeviceId(hybridContext);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The valid flag is cleared just before sending, on the UI thread,
                            // after the id fetch has finished on the io thread.
                            mIsValidRequest = false;
                            startCollectRequest(MENUBAR_CHECK_COLLECT_REQUEST_TYPE, appInfo, hybridContext, new OnUpdateMenubarDataCallback() {
                                @Override
                                public void isMenubarDataCollect(String packageName, boolean hasCollectionFav) {
                                    if (appInfo != null && !TextUtils.isEmpty(packageName) && packageName.equals(appInfo.getPackage())) {
                                        mIsRpkCollected = hasCollectionFav;
                                    } else {
                                        LogUtils.e(TAG, "onActivityResume mCurDeviceId  empty, isMenubarDataCollect packageName : " + packageName + " appInfo packageName : " +
                                                (appInfo != null ? appInfo.getPackage() : "null appInfo"));
                                    }
                                }

                                @Override
                                public void onUpdateMenubarData(MenubarItemData menubarItemData) {
                                }
                            }, MENUBAR_COLLECT_REQUEST_TYPE_RESUME);
                        }
                    });
                }
            });
        } else {
            mIsValidRequest = false;
            startCollectRequest(MENUBAR_CHECK_COLLECT_REQUEST_TYPE, appInfo, hybridContext, new OnUpdateMenubarDataCallback() {
                @Override
                public void isMenubarDataCollect(String packageName, boolean hasCollectionFav) {
                    if (appInfo != null && !TextUtils.isEmpty(packageName) && packageName.equals(appInfo.getPackage())) {
                        mIsRpkCollected = hasCollectionFav;
                    } else {
                        LogUtils.e(TAG, "onActivityResume mCurDeviceId not empty, isMenubarDataCollect packageName : " + packageName + " appInfo packageName : " +
                                (appInfo != null ? appInfo.getPackage() : "null appInfo"));
                    }
                }

                @Override
                public void onUpdateMenubarData(MenubarItemData menubarItemData) {
                }
            }, MENUBAR_COLLECT_REQUEST_TYPE_RESUME);
        }
    }

    /**
     * Status 1 starts the same collect check as a resume; any other status does nothing.
     */
    @Override
    public void onMenubarStatus(int status, AppInfo appInfo, Context context, Context hybridContext, Map<String, String> menubarInfoData) {
        if (status == 1) {
            checkCollectStatus(appInfo, context, hybridContext, menubarInfoData);
        }
    }

    /**
     * The menubar is hidden when the package is in the local blacklist or in the server
     * menubarBlacklist config; the local check runs first and skips the config read on a match.
     */
    @Override
    public boolean isShowMenuBar(Context context, AppInfo appInfo, Map<String, Object> extra){
        if (!isEnginConfigureShowMenubar(appInfo, extra)) {
            return false;
        }
        return isServerConfigureShowMenubar(context, appInfo, extra);
    }

    /**
     * Delegates to the page, so page must not be null.
     */
    @Override
    public int getCpMenuBarStatus(Page page) {
        return page.getMenuBarStatus();
    }

    /**
     * Exact, case-sensitive package match against mLocalMenubarBlackList; a null appInfo or empty
     * package counts as shown.
     */
    private boolean isEnginConfigureShowMenubar(AppInfo appInfo, Map<String, Object> extra) {
        if (appInfo == null) {
            LogUtils.e(TAG, "isEnginConfigureShowMenubar appInfo null error.");
            return true;
        }
        String packageName = appInfo.getPackage();
        boolean isShow = true;
        int blackSize = mLocalMenubarBlackList.length;
        if (!TextUtils.isEmpty(packageName) && (blackSize > 0)) {
            boolean isInBlackList = false;
            for (String blackPackageName : mLocalMenubarBlackList) {
                isInBlackList = packageName.equals(blackPackageName);
                if (isInBlackList) {
                    isShow = false;
                    break;
                }
            }
        }
        return isShow;
    }

    /**
     * A null context or appInfo, an absent config array, or a JSON error while reading entries all
     * leave the menubar shown.
     */
    private boolean isServerConfigureShowMenubar(Context context, AppInfo appInfo, Map<String, Object> extra) {
        if (context == null) {
            LogUtils.e(TAG, "isConfigureShowMenubar context null error.");
            return true;
        }

        if (appInfo == null) {
            LogUtils.e(TAG, "isConfigureShowMenubar appInfo null error.");
            return true;
        }

        try {
            JSONArray jsonArray = ConfigManager
                    .getInstance(context)
                    .getJSONArray("menubarBlacklist");

            String packageName = appInfo.getPackage();
            if(!TextUtils.isEmpty(packageName) && jsonArray != null && jsonArray.length() > 0) {
                int length = jsonArray.length();
                for(int i = 0; i < length; i++) {
                    if(packageName.equals(jsonArray.getString(i))) {
                        return false;
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "isConfigureShowMenubar failed!", e);
        }

        return true;
    }

    /**
     * Night mode is allowed only above Android 9 (API 28).
     */
    @Override
    public boolean allowNightModeInAndroidVersion() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * Fixed component of the phone app's mobile network settings screen.
     */
    @Override
    public ComponentName get5gMgrComponent() {
        return new ComponentName("com.android.phone", "com.android.phone.MobileNetworkSettings");
    }

    /**
     * Collects the ids of all detected shortcuts from pinned shortcuts and the launcher tables, in
     * the same source order as hasShortcutInstalled but with no ROM 12.0 rule and no early return.
     * Unsupported pinning only skips the pinned list. Returns null below ROM 2.0, so callers must
     * handle null as well as an empty set.
     */
    public static Set<String> getInstalledShortcutSet(Context context) {
        Set<String> installedShortcut = new HashSet<>();
        // null rather than the empty set built above signals the below-ROM-2.0 case.
        if (!sIsGreaterOrEqualWithRom20) {
            LogUtils.w(TAG, "hasShortcutInstalled return, lower than rom2.0");
            return null;
        }
        if (Build.VERSION.SDK_INT >= ANDROID_VERSION_CODE_O) {
            android.content.pm.ShortcutManager shortcutManager =
                    context.getSystemService(android.content.pm.ShortcutManager.class);
            List<ShortcutInfo> shortcuts = null;
            try {
                // Only when pinning is supported are pinned shortcuts read; a RuntimeException
                // leaves the list null and table queries still follow.
                if (shortcutManager.isRequestPinShortcutSupported()) {
                    shortcuts = shortcutManager.getPinnedShortcuts();
                }
            } catch (RuntimeException exception) {
                LogUtils.e(TAG, "getPinnedShortcuts RuntimeException: ", exception);
            }
            if (shortcuts != null && shortcuts.size() > 0) {
                for (ShortcutInfo shortcut : shortcuts) {
                    Intent intent = shortcut.getIntent();
                    if (intent != null) {
                        String action = intent.getAction();
                        String pkg = intent.getStringExtra("EXTRA_APP");
                        if (IntentUtils.getLaunchAction(context).equals(action)
                                && !TextUtils.isEmpty(pkg)) {
                            installedShortcut.add(pkg);
                        }
                    }
                }
            }
            installedShortcut.addAll(getShortcutListByUri(context, CLASSIC_CONTENT_URI));
            PackageInfo packageInfo = PackageUtils.getPackageInfo(
                    context, LAUNCHER_PACKAGE_NAME, 16384);
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (packageInfo != null) {
                int versionCode = packageInfo.versionCode;
                if (versionCode >= LAUNCHER_VERSION_CODE) {
                    installedShortcut.addAll(getShortcutListByUri(context, DRAWER_CONTENT_URI));
                }
            }
            if (displayManager.getDisplay(DUAL_SCREEN_DISPLAYID_ID) != null) {
                installedShortcut.addAll(getShortcutListByUri(context, BACK_SCREEN_CONTENT_URI));
            }
        } else {
            installedShortcut.addAll(getShortcutListByUri(context, CLASSIC_CONTENT_URI));
        }
        return installedShortcut;
    }

    /**
     * Applies the same row filtering as getShortcutIntentByQueryTable but collects every matching
     * id instead of returning the first. A failure returns whatever was collected before it.
     */
    private static Set<String> getShortcutListByUri(Context context, String contentUri) {
        Set<String> shortcutsByQueryTable = new HashSet<>();
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(contentUri);
            cursor = context.getContentResolver().query(uri, new String[]{"intent"},
                    "itemType IN(?,?)", new String[]{SHORTCUT_TYPE_OTHER, SHORTCUT_TYPE_FUNTOUCH},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String uriStr = cursor.getString(0);
                    if (TextUtils.isEmpty(uriStr)) {
                        continue;
                    }
                    try {
                        Intent intent = Intent.parseUri(uriStr, 0);
                        if (intent != null) {
                            String action = intent.getAction();
                            String pkg = intent.getStringExtra("EXTRA_APP");
                            if (TextUtils.isEmpty(pkg)) {
                                pkg = intent.getStringExtra("shortcut_id");
                            }
                            // On Android O and later any non-empty id is added whatever the
                            // action; the continue skips the launch-action test used on older
                            // releases.
                            if (Build.VERSION.SDK_INT >= ANDROID_VERSION_CODE_O && !TextUtils.isEmpty(pkg)) {
                                shortcutsByQueryTable.add(pkg);
                                continue;
                            }
                            if (IntentUtils.getLaunchAction(context).equals(action)
                                    && !TextUtils.isEmpty(pkg)) {
                                shortcutsByQueryTable.add(pkg);
                            }
                        }
                    } catch (Exception exception) {
                        LogUtils.e(TAG, "hasShortcutInstalled exception: ", exception);
                    }
                }
            }
        } catch (SQLException exception) {
            LogUtils.e(TAG, "hasShortcutInstalled SQLException: ", exception);
        } catch (RuntimeException exception) {
            LogUtils.e(TAG, "hasShortcutInstalled RuntimeException: ", exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return shortcutsByQueryTable;
    }

    /**
     * Returns the static cache when set. Otherwise it reads the telephony device id up to Android
     * 9 and the OAID afterwards. An empty result is stored too, which keeps the cache empty, so
     * the next call tries again.
     */
    private String getCurrentDeviceId(Context context) {
        if (!TextUtils.isEmpty(mCurDeviceId)) {
            return mCurDeviceId;
        }
        if (context == null) {
            LogUtils.e(TAG, "getCurrentDeviceId context is null.");
            return "";
        }

        String deviceId;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            deviceId = getDeviceId(context);
        } else {
            deviceId = getOAID(context);
        }
        // Writes the static field, making the id visible to every instance and to
        // startCollectRequest.
        mCurDeviceId = deviceId;
        return mCurDeviceId;
    }

    // 设备支持时通过IdentifierManager获取OAID，否则返回空串
    private String getOAID(Context context) {
        String oaid = "";
        if (IdentifierManager.isSupported(context.getApplicationContext())) {
            oaid = IdentifierManager.getOAID(context.getApplicationContext());
        } else {
            LogUtils.e(TAG, "this device has not support get oaid yet");
        }
        return oaid;
    }

    /**
     * Returns the telephony device id; the annotations only silence lint for the permission and
     * hardware-id checks.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected String getDeviceId(final Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * Inflates the toolbar container with no parent, so the caller attaches it and its layout
     * params are assigned then.
     */
    @Override
    public View getToolBarView(Context hybridContext) {
        View toolbarView = LayoutInflater.from(hybridContext).inflate(com.vivo.hybrid.R.layout.toolbar_layout_container, null, false);
        return toolbarView;
    }

    /**
     * Applies title color and text from hashMap and shows a back arrow on any page but the first.
     * It tints the back and home icons with the title color and shows the home button only when
     * title_home is true. The home container's left margin depends on whether the back arrow is
     * shown.
     */
    @Override
    public void initTitlebar(RootView rootView, AppInfo appInfo, Toolbar toolbar, HashMap<String, Object> hashMap) {
        // 设置系统标题，首页状态
        final int lightHomeImg = com.vivo.hybrid.R.drawable.titlebar_light_home_img;
        final int backLightImg = com.vivo.hybrid.R.drawable.titlebar_back_icon;

        int titleColor = Color.WHITE;
        boolean isShowHome = false;
        boolean isShowBack = false;
        // 获取设置标题属性
        final RootView titleRootview = rootView;
        final AppInfo titleAppInfo = appInfo;
        if (toolbar == null || titleRootview == null) {
            LogUtils.e(TAG, "initTitlebarHome rootView or toolbar is null.");
            return;
        }
        TextView titleTextView = toolbar.findViewById(com.vivo.hybrid.R.id.toolbar_title);
        if (titleTextView != null) {
            if (hashMap != null) {
                Object object = null;

                if (hashMap.containsKey("title_color")) {
                    object = hashMap.get("title_color");
                }
                if (object instanceof Integer) {
                    titleColor = (Integer) object;
                    titleTextView.setTextColor(titleColor);
                    object = null;
                }

                if (hashMap.containsKey("title_name")) {
                    object = hashMap.get("title_name");
                }
                if (object instanceof String) {
                    String titleName = (String) object;
                    titleTextView.setText(titleName);
                    object = null;
                }

                if (hashMap.containsKey("title_home")) {
                    object = hashMap.get("title_home");
                }
                if (object instanceof Boolean) {
                    isShowHome = (boolean) object;
                }

            }
        }

        Context context = toolbar.getContext();
        if (context == null) {
            LogUtils.e(TAG, "initTitlebarHome context is null.");
            return;
        }

        // home & back图片 适配
        ImageView homeImage = toolbar.findViewById(com.vivo.hybrid.R.id.toolbar_home_menu_view);
        View homeBackView = toolbar.findViewById(com.vivo.hybrid.R.id.toolbar_back_menu_view);
        // titlebar home 标题icon左边间距
        View toolbarHomeParent = toolbar.findViewById(com.vivo.hybrid.R.id.toolbar_home_container);
        ViewGroup.LayoutParams homeLayoutParams = null;
        if (toolbarHomeParent != null) {
            homeLayoutParams = toolbarHomeParent.getLayoutParams();
        }
        // Index 0 is the first page of the stack; any deeper page gets a back arrow wired to
        // rootView.goBack.
        int layoutIndex = titleRootview.getPageManager().getCurrIndex();

        if (layoutIndex != 0) {
            isShowBack = true;
        }
        if (isShowBack) {
            if (homeBackView instanceof ImageView) {
                homeBackView.setVisibility(View.VISIBLE);
                ImageView backImageView = (ImageView) homeBackView;
                backImageView.setImageDrawable(context.getResources().getDrawable(backLightImg));
                Drawable drawable = backImageView.getDrawable();
                if (drawable != null) {
                    // MULTIPLY tints the icon by the title color; with the default white every
                    // channel is multiplied by one and the icon stays as drawn.
                    drawable.setColorFilter(titleColor, PorterDuff.Mode.MULTIPLY);
                }
                homeBackView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rootView != null) {
                            rootView.goBack();
                        } else {
                            LogUtils.e(TAG, "setNavigationOnClickListener onClick rootView is null.");
                        }
                    }
                });
            }
        } else {
            if (homeBackView instanceof ImageView) {
                ImageView backImageView = (ImageView) homeBackView;
                backImageView.setImageDrawable(null);
                homeBackView.setVisibility(View.GONE);
            }
        }
        if (!isShowBack) {
            // The margin is dp times display density: on a density-3.0 screen, 16 dp gives 48 px
            // with no back arrow and 8 dp gives 24 px beside one.
            if (homeLayoutParams instanceof Toolbar.LayoutParams) {
                ((Toolbar.LayoutParams) homeLayoutParams).leftMargin = (int) (toolbar.getResources().getDisplayMetrics().density
                        * TITLEBAR_BACK_LEFT_MARGIN);
            }
        } else {
            if (homeLayoutParams instanceof Toolbar.LayoutParams) {
                ((Toolbar.LayoutParams) homeLayoutParams).leftMargin = (int) (toolbar.getResources().getDisplayMetrics().density
                        * TITLEBAR_HOME_LEFT_MARGIN);
            }
        }

        // When title_home is false or missing, the home container's visibility is left as it was.
        if (toolbarHomeParent != null && homeImage != null) {
            if (isShowHome) {
                toolbarHomeParent.setVisibility(View.VISIBLE);
                homeImage.setImageDrawable(context.getResources().getDrawable(lightHomeImg));
                Drawable drawable = homeImage.getDrawable();
                if (drawable != null) {
                    drawable.setColorFilter(titleColor, PorterDuff.Mode.MULTIPLY);
                }

                toolbarHomeParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MenubarUtils.goHomePage(titleRootview);
                        if (titleAppInfo != null) {
                            HashMap<String, String> onMenubarExtra = new HashMap<>();
                            onMenubarExtra.put("app_package", titleAppInfo.getPackage());
                            HybridProcessReportHepler.reportTrace(context, 1, "051|001|01|022", onMenubarExtra,true);
                        } else {
                            LogUtils.e(TAG, "initTitlebar onClick goHomePage error appInfo is null.");
                        }
                    }
                });
            }
        }
    }

    /**
     * Acts only when title_home is a Boolean. true shows the home button, tints it with the
     * title's current text color (white without a title view) and wires the go-home click. false
     * leaves the current state unchanged, so this never hides the button.
     */
    @Override
    public void updateTitlebar(RootView rootView, AppInfo appInfo, Toolbar toolbar, HashMap<String, Object> hashMap) {
        if (rootView == null || hashMap == null || toolbar == null) {
            return;
        }
        Context context = rootView.getContext();
        boolean isShowHome = false;
        final AppInfo titleAppInfo = appInfo;
        final RootView titleRootview = rootView;

        Object titleHomeObj = null;
        if (hashMap.containsKey("title_home")) {
            titleHomeObj = hashMap.get("title_home");
        }
        if (titleHomeObj instanceof Boolean) {
            isShowHome = (boolean) titleHomeObj;

            final int titleColor;
            TextView titleTextView = toolbar.findViewById(com.vivo.hybrid.R.id.toolbar_title);
            if (titleTextView != null) {
                titleColor = titleTextView.getCurrentTextColor();
            } else {
                titleColor = Color.WHITE;
            }
            View toolbarHomeParent = toolbar.findViewById(com.vivo.hybrid.R.id.toolbar_home_container);
            ImageView homeImage = toolbar.findViewById(com.vivo.hybrid.R.id.toolbar_home_menu_view);
            if (homeImage == null || toolbarHomeParent == null) {
                LogUtils.e(TAG, "updateTitlebar homeImage or toolbarHomeParent is null.");
                return;
            }
            if (isShowHome) {
                if (context == null) {
                    LogUtils.e(TAG, "updateTitlebar context is null.");
                    return;
                }
                // 显示home
                toolbarHomeParent.setVisibility(View.VISIBLE);
                homeImage.setImageDrawable(context.getResources().getDrawable(com.vivo.hybrid.R.drawable.titlebar_light_home_img));
                Drawable drawable = homeImage.getDrawable();
                if (drawable != null) {
                    drawable.setColorFilter(titleColor, PorterDuff.Mode.MULTIPLY);
                }
                toolbarHomeParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MenubarUtils.goHomePage(titleRootview);
                        if (titleAppInfo != null) {
                            HashMap<String, String> onMenubarExtra = new HashMap<>();
                            onMenubarExtra.put("app_package", titleAppInfo.getPackage());
                            HybridProcessReportHepler.reportTrace(context, 1, "051|001|01|022", onMenubarExtra,true);
                        } else {
                            LogUtils.e(TAG, "updateTitlebar onClick goHomePage error appInfo is null.");
                        }
                    }
                });
            }
        }
    }

    /**
     * Packs the system level table and the current level under the keys that
     * getFontLevelAdjustSize reads back.
     */
    @Override
    public Map<String, Object> getSystemFontLevelData(Context context) {

        Map<String, Object> systemFontData = new HashMap<>();

        float[] levels = FontLevelUtils.getSysFontLevel();
        int level = FontLevelUtils.getFontLevel(context, true, -1.0f);

        systemFontData.put("font_size_levels", levels);
        systemFontData.put("font_size_current_level", level);

        return systemFontData;
    }

    /**
     * Scales oriTextSize by a system font scale clamped between the min and max font levels. It
     * returns -1 when engine, page, context or level table is missing.
     */
    @Override
    public float getFontLevelAdjustSize(HapEngine hapEngine, Page page, float oriTextSize, float minFontLevel, float maxFontLevel) {

        if (hapEngine == null || page == null) {
            return -1.0f;
        }

        // A bound of -1 means the page's own minimum or maximum is used.
        if (minFontLevel == -1.0f) {
            minFontLevel = page.getMinFontLevel();
        }

        if (maxFontLevel == -1.0f) {
            maxFontLevel = page.getMaxFontLevel();
        }

        float sysFontLevels[] = null;
        // Level 3 applies when the data lacks a current level.
        int currentFontLevel = 3;
        Context context = hapEngine.getContext();
        if (context == null) {
            LogUtils.w(TAG, "getFontLevelAdjustSize context is null.");
            return -1.0f;
        }

        Map<String, Object> systemFontData = getSystemFontLevelData(context);
        try {
            if (systemFontData != null && systemFontData.containsKey("font_size_levels")) {
                Object levelsObject =  systemFontData.get("font_size_levels");
                // The array is taken only when the stored value really is an array; the
                // surrounding try turns a failed cast into a logged warning.
                if (levelsObject != null && levelsObject.getClass().isArray()) {
                    sysFontLevels = (float[])levelsObject;
                }
            }

            if (systemFontData != null &&  systemFontData.containsKey("font_size_current_level")) {
                Object tmpFontLevel = systemFontData.get("font_size_current_level");
                if (tmpFontLevel instanceof Integer) {
                    currentFontLevel = (int)tmpFontLevel;
                }
            } else {
                LogUtils.w(TAG, "getFontLevelAdjustSize tmpFontLevel use default.");
            }

        } catch (Exception ex) {
            LogUtils.w(TAG, "getFontLevelAdjustSize error : " + ex.getMessage());
        }

        float fontLevels[] = sysFontLevels;
        if (fontLevels == null || fontLevels.length == 0) {
            LogUtils.w(TAG, "getFontLevelAdjustSize realFontLevels is not valid.");
            return -1.0f;
        }

        // 看最大值优先原则
        int maxFontLevelIndex = -1;
        int minFontLevelIndex = -1;
        // If min exceeds max both indices stay -1, which disables clamping and leaves the current
        // level in charge.
        if (minFontLevel <= maxFontLevel) {
            minFontLevelIndex = FontLevelUtils.getFontLevel(context,false, minFontLevel);
            maxFontLevelIndex = FontLevelUtils.getFontLevel(context,false, maxFontLevel);
        } else {
            LogUtils.w(TAG, "getFontLevelAdjustSize minFontScale large than maxFontScale.");
        }

        float realFontScale = 1.0f;
        // Levels are 1-based. With five levels, current 5 and max index 4, fontLevels[3] is used.
        // With current 1 and min index 2, fontLevels[1] is used. Otherwise fontLevels[current - 1]
        // applies. The max bound is tested first, so it wins when both could apply.
        if (maxFontLevelIndex > 0 && currentFontLevel > 0 && currentFontLevel > maxFontLevelIndex && maxFontLevelIndex <= fontLevels.length) {
            int realIndex = maxFontLevelIndex - 1;
            realFontScale = fontLevels[realIndex];
        } else if (minFontLevelIndex > 0 && currentFontLevel > 0 && currentFontLevel < minFontLevelIndex && minFontLevelIndex <= fontLevels.length) {
            int realIndex = minFontLevelIndex - 1;
            realFontScale = fontLevels[realIndex];
        } else if (currentFontLevel > 0 && currentFontLevel <= fontLevels.length){
            int realIndex = currentFontLevel - 1;
            realFontScale = fontLevels[realIndex];
        } else {
            // A current level outside the table falls back to the configuration fontScale,
            // bypassing the min and max bounds.
            realFontScale = context.getResources().getConfiguration().fontScale;
            LogUtils.w(TAG, "getFontLevelAdjustSize use configuration fontScale, currentFontLevel : " + currentFontLevel + " levels size   : " + ((fontLevels != null) ? fontLevels.length : " null"));
            return (oriTextSize * realFontScale);
        }

        float adjustSize = oriTextSize * realFontScale;
        return adjustSize;
    }

    /**
     * No density adjustment is applied; the ratio is always 1.
     */
    @Override
    public float getDensityScaledRatio(Context context) {
        return 1.0f;
    }

    /**
     * Status bar styling is left to other code; lightMode is ignored here.
     */
    @Override
    public void setupStatusBar(Window window, boolean lightMode) {

    }

    @Override
    public boolean isCloseGlobalDefaultNightMode() {
        return false;
    }

    @Override
    public boolean isDefaultToolBar(final Context context) {
        return false;
    }

    @Override
    public boolean isDisableShortcutPrompt(Context context, Source source) {
        return false;
    }

    /**
     * Shortcut removal is not performed; false is always returned.
     */
    @Override
    public boolean uninstallShortcut(Context context, String packageName, String gameName) {
        return false;
    }

    /**
     * Font-level adjustment is always reported as enabled, while automatic text-size adjustment
     * below is always off.
     */
    @Override
    public boolean isAdjustFontLevel(final Context context) {
        return true;
    }

    @Override
    public boolean isTextSizeAdjustAuto() {
        return false;
    }

    /**
     * The menubar is never movable, and the profiler is never allowed.
     */
    @Override
    public boolean isAllowMenubarMove(final Context context, final AppInfo appInfo, final Map<String, Object> menubarInfoData) {
        return false;
    }

    @Override
    public boolean isAllowProfiler() {
        return false;
    }

    /**
     * The menubar, its point tip and the add-shortcut status are all reported as enabled for every
     * app.
     */
    @Override
    public boolean isShowMenuBarDefault(Context context, AppInfo appInfo, Map<String, Object> extra) {
        return true;
    }

    @Override
    public boolean isShowMenuBarPointTip(final Context context, final AppInfo appInfo, final Map<String, Object> extra) {
        return true;
    }

    @Override
    public boolean isUseAddShortCutStatus(Context context, AppInfo appInfo, Map<String, Object> extra) {
        return true;
    }

    /**
     * No custom JS bridge is supplied for any HybridManager.
     */
    @Override
    public BaseJsSdkBridge getJsBridge(HybridManager hybridManager) {
        return null;
    }
}
