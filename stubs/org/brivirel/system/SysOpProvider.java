package org.brivirel.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.BaseJsSdkBridge;
import org.brivirel.bridge.HybridManager;
import org.brivirel.model.AppInfo;
import org.brivirel.model.MenubarItemData;
import org.brivirel.render.Page;
import org.brivirel.render.RootView;
import org.brivirel.runtime.HapEngine;
import org.brivirel.statistics.Source;

/**
 * Stand-in for the quick-app engine's system-operation provider interface (the engine is not in
 * the tree and no registry serves it): what the platform answers for the engine (shortcuts,
 * notifications, the menu bar, the title bar, font levels), registered as "sysop".
 */
public interface SysOpProvider {
    /** Told when the server answers whether the app is collected, and when a menu bar item changes. */
    interface OnUpdateMenubarDataCallback {
        void isMenubarDataCollect(String packageName, boolean hasCollectionFav);

        void onUpdateMenubarData(MenubarItemData menubarItemData);
    }

    /** Told when a menu bar item's click has finished its work. */
    interface OnMenubarCallback {
        void onMenubarClickCallback(int position, String content, MenubarItemData itemData,
                HashMap<String, Object> extra);
    }

    boolean shouldCreateShortcutByPlatform(Context context, String packageName);

    boolean hasShortcutInstalled(Context context, String packageName, String shortcutPath);

    boolean updateShortcut(Context context, String packageName, String path, String appName,
            String iconFilePath, Bitmap bitmapCompat);

    void onShortcutInstallComplete(Context context, String appHost, String shortcutPath, String name,
            String appName, Uri icon, Source source, boolean replaced);

    boolean isNotificationEnabled(Context context, String packageName);

    void showSystemMenu(Context context, AppInfo appInfo);

    Intent getAudioIntent();

    List<MenubarItemData> getMenuBarData(AppInfo appInfo, Context hostContext, Context context,
            OnUpdateMenubarDataCallback onUpdateMenubarDataCallback);

    boolean onMenuBarItemClick(Context context, int position, String content, MenubarItemData itemData,
            AppInfo appInfo, RootView rootView, Map<String, String> menubarInfoData,
            OnMenubarCallback onMenubarCallback);

    Map<String, String> getMenuBarShareId(Context context);

    void onActivityPause(AppInfo appInfo, Context context, Context hybridContext,
            Map<String, String> menubarInfoData);

    void onActivityResume(AppInfo appInfo, Context context, Context hybridContext,
            Map<String, String> menubarInfoData);

    void onMenubarStatus(int status, AppInfo appInfo, Context context, Context hybridContext,
            Map<String, String> menubarInfoData);

    boolean isShowMenuBar(Context context, AppInfo appInfo, Map<String, Object> extra);

    int getCpMenuBarStatus(Page page);

    boolean allowNightModeInAndroidVersion();

    ComponentName get5gMgrComponent();

    View getToolBarView(Context hybridContext);

    void initTitlebar(RootView rootView, AppInfo appInfo, Toolbar toolbar, HashMap<String, Object> hashMap);

    void updateTitlebar(RootView rootView, AppInfo appInfo, Toolbar toolbar, HashMap<String, Object> hashMap);

    Map<String, Object> getSystemFontLevelData(Context context);

    float getFontLevelAdjustSize(HapEngine hapEngine, Page page, float oriTextSize, float minFontLevel,
            float maxFontLevel);

    float getDensityScaledRatio(Context context);

    void setupStatusBar(Window window, boolean lightMode);

    boolean isCloseGlobalDefaultNightMode();

    boolean isDefaultToolBar(Context context);

    boolean isDisableShortcutPrompt(Context context, Source source);

    boolean uninstallShortcut(Context context, String packageName, String gameName);

    boolean isAdjustFontLevel(Context context);

    boolean isTextSizeAdjustAuto();

    boolean isAllowMenubarMove(Context context, AppInfo appInfo, Map<String, Object> menubarInfoData);

    boolean isAllowProfiler();

    boolean isShowMenuBarDefault(Context context, AppInfo appInfo, Map<String, Object> extra);

    boolean isShowMenuBarPointTip(Context context, AppInfo appInfo, Map<String, Object> extra);

    boolean isUseAddShortCutStatus(Context context, AppInfo appInfo, Map<String, Object> extra);

    BaseJsSdkBridge getJsBridge(HybridManager hybridManager);
}
