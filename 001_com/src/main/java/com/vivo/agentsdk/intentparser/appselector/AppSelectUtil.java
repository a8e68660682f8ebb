/*
 * Static helpers that decide which apps can serve a voice request and ask the user to install or
 * update the ones that cannot. Installed checks go through PackageManager, and package names
 * starting with "com.vivo.agent" always count as installed. For quick-app entries, the hybrid
 * platform version and a remote quick-app lookup can decide the answer before the normal package
 * check. Install prompts build an executable param map, then post the NLG text and a
 * SelectCardData card through EventDispatcher, in that order.
 */
package com.vivo.agentsdk.intentparser.appselector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.bean.QuickAppBean;
import com.vivo.agentsdk.model.carddata.SelectCardData;
import com.vivo.agentsdk.speech.ParamMaps;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.LogUtils;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.util.AppStoreUtils;
import com.vivo.agentsdk.web.BaseRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vivo.log.VLog;

public class AppSelectUtil {
    public static final String TAG = "CommandBuilder";

    public static void requestInstallCard(Context context, String appId, String packageName,
            String nlgText) {
        // Uses "com.vivo.agent" as the origin package when the caller gives none.
        requestInstallCard(context, appId, packageName, nlgText, "com.vivo.agent");
    }

    public static void requestInstallCard(Context context, String appId, String packageName,
            String nlgText, String originPackageName) {
        String installText;
        // An app that is already installed and enabled gets the update wording instead of the
        // install wording, with the same nlgText prefix.
        if (!isAppInstalled(context, packageName)) {
            installText = nlgText + context.getString(R.string.app_install_tips);
        } else {
            installText = nlgText + context.getString(R.string.app_update_tips);
        }
        String installUrl = context.getString(R.string.download);
        String positiveText = context.getString(R.string.confirm_no);
        Map<String, String> executeParamMap = ParamMaps.ExecutableParamMaps.buildAppParams(appId,
                originPackageName, "", 0, installUrl, positiveText);
        // The spoken text is requested before the card, and the true flag is passed
        // unconditionally, unlike requestInstallTranslate where the caller chooses it.
        EventDispatcher.getInstance().requestNlg(installText, true);
        EventDispatcher.getInstance().requestCardView(new SelectCardData(installText,
                positiveText, installUrl, packageName), executeParamMap);
    }

    public static void jumpToAppStore(Context context, String pkgName) {
        // Speech output and listening are stopped before the store opens, so the voice session
        // does not keep talking or recording behind it.
        SmartVoiceEngine.getInstance().stopTts();
        SmartVoiceEngine.getInstance().cancelListening();
        AppStoreUtils.jumpToAppStore(pkgName, context.getApplicationContext());

    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // packageName must be non-null here, because startsWith runs before any other check.
        if (packageName.startsWith("com.vivo.agent")) {
            return true;
        }
        try {
            // A package that exists but is disabled counts as not installed; NameNotFoundException
            // is logged and also ends in false.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if (info != null) {
                if (!info.enabled) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            VLog.i(TAG, "can not find apk");
        }
        return false;
    }

    /**
     * 判断应用是否安装
     */
    public static boolean isAppInstalledFake(Context context, String packageName,
            int supportType, List<AppWhiteListBean> appList) {
        LogUtils.logDebug(TAG, "package: " + packageName + " type: " + supportType);
        PackageManager pm = context.getPackageManager();

        if (packageName.startsWith("com.vivo.agent")) {
            return true;
        }

        // Only support types 1 and 2 take the quick-app path; any other type goes straight to the
        // plain package check below.
        if (1 == supportType || 2 == supportType) {
            int hybridVersion = getAppVersion(context, "com.vivo.hybrid");
            LogUtils.logVerbose(TAG, "hybrid version: " + hybridVersion);

            // With type 1 and no hybrid platform installed (version -1), the app is reported as
            // available without any further check.
            if (1 == supportType && -1 == hybridVersion) {
                return true;
            }
            // The remote lookup in getQuickAppInfor runs only off the main thread; on the main
            // thread the code falls through to the normal package check.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (-1 != hybridVersion) {
                    // Integer division keeps the leading digits of the version code, e.g. 1070300
                    // / 10000 = 107, which is compared with the bean's minimum platform version.
                    int platformVersion = hybridVersion / 10000;
                    String quickAppId = getQuickPackage(packageName, appList);
                    if (!TextUtils.isEmpty(quickAppId)) {
                        QuickAppBean quickAppBean = BaseRequest.getQuickAppInfor(quickAppId);
                        LogUtils.logVerbose(TAG, "quickAppBean: " + quickAppBean
                                + "; platform version: " + platformVersion);
                        // Availability needs a non-null bean, status 0 and a platform at least the
                        // minimum, e.g. platform 107 with minimum 105 passes.
                        if (null != quickAppBean && 0 == quickAppBean.getStatus()
                                && platformVersion >= quickAppBean.getMinPlatformVersion()) {
                            return true;
                        } else {
                            // When the quick-app check fails, type 1 stops at false, while type 2
                            // falls back to checking the real installed package. An empty
                            // quick-app id also falls back.
                            if (1 == supportType) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if (info != null) {
                if (!info.enabled) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            VLog.i(TAG, "can not find apk");
        }

        return false;
    }

    /**
     * 获取快应用id
     */
    private static String getQuickPackage(String packageName, List<AppWhiteListBean> appList) {
        // Returns null for an empty name or list; otherwise the first entry whose package name
        // matches supplies the quick-app id.
        if (TextUtils.isEmpty(packageName) || appList == null || appList.size() == 0) {
            return null;
        }

        for (int i = 0; i < appList.size(); i++) {
            if (packageName.equals(appList.get(i).getPackageName())) {
                return appList.get(i).getQuickApp();
            }
        }

        return null;
    }

    /**
     * 获取干活的包名
     */
    public static List<String> getAppAvilibleList(Context context, List<String> packageList) {
        List<String> result = new ArrayList<String>();

        for (int i = 0; i < packageList.size(); i++) {
            // Entries with a colon suffix, such as "com.x:vivoClone", split into more than one
            // part and are skipped; the kept entries are added unchanged.
            String[] packages = packageList.get(i).split(":");
            if (packages.length > 1) {
                continue;
            }
            if (isAppInstalled(context, packages[0])) {
                result.add(packageList.get(i));
            }
        }

        return result;
    }

    public static List<String> getAppAvilibleListFake(Context context, List<AppWhiteListBean> packageList) {
        List<String> result = new ArrayList<String>();

        for (int i = 0; i < packageList.size(); i++) {
            String[] packages = packageList.get(i).getPackageName().split(":");
            if (packages.length > 1) {
                continue;
            }
            // The whole list is passed along so isAppInstalledFake can look up the entry's
            // quick-app id.
            if (isAppInstalledFake(context, packages[0], packageList.get(i).getSupportType(), packageList)) {
                result.add(packageList.get(i).getPackageName());
            }
        }

        return result;
    }

    /**
     * 获取实际包名
     */
    public static String appendRealPkg(String pkgName) {
        // Strips the clone marker, e.g. "com.x:vivoClone" becomes "com.x"; null, empty or unmarked
        // names are returned as given.
        if (!TextUtils.isEmpty(pkgName) && pkgName.endsWith(":vivoClone")) {
            return pkgName.replace(":vivoClone", "");
        }
        return pkgName;
    }

    public static boolean isCloneAppPkg(String pkg) {
        if (!TextUtils.isEmpty(pkg) && pkg.endsWith(":vivoClone")) {
            return true;
        }
        return false;
    }

    /**
     * 请求安装翻译应用
     */
    public static void requestInstallTranslate(Context context, String appId, String packageName,
            String originPackage, String installDnNlg, boolean isClearMode) {
        String installText = context.getString(R.string.app_install_translate);
        String installUrl = context.getString(R.string.install);
        String positiveText = context.getString(R.string.confirm_no);
        // installDnNlg goes in the slot where requestInstallCard passes the origin package name.
        Map<String, String> executeParamMap = ParamMaps.ExecutableParamMaps.buildAppParams(appId,
                installDnNlg, "", 0, installUrl, positiveText);
        // The clear mode is stored before the NLG request, which receives the same flag.
        PreferenceUtil.setClearMode(isClearMode);
        EventDispatcher.getInstance().requestNlg(installText, isClearMode);
        EventDispatcher.getInstance().requestCardView(new SelectCardData(installText,
                positiveText, installUrl, packageName), executeParamMap);
    }
    /**
     * 快应用获取可用产品包名列表
     */
    public static List<String> getAppAvilibleListQuickApp(Context context, List<AppWhiteListBean> packageList) {
        List<String> result = new ArrayList<String>();

        if(packageList == null || packageList.size() == 0) {
            return result;
        }

        // Keeps every entry that has a non-empty quick-app id, without checking whether anything
        // is installed; a null or empty list gives an empty result.
        for (int i = 0; i < packageList.size(); i++) {
            String appId = packageList.get(i).getQuickApp();
            if (!TextUtils.isEmpty(appId)) {
                result.add(packageList.get(i).getPackageName());
            }
        }

        return result;
    }

    public static int getAppVersion(Context context, String packageName) {
        if (context == null) {
            return -1;
        }
        PackageInfo pinfo;
        try {
            // Returns versionCode on success; a null context or a missing package yields -1, which
            // callers treat as not installed.
            pinfo = context.getApplicationContext().getPackageManager().getPackageInfo(packageName,
                    0);
            if (pinfo != null) {
                VLog.i(TAG, "getAppVersion : versionName:" + pinfo.versionName + ";versionCode:" +
                        pinfo.versionCode);
                return pinfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
