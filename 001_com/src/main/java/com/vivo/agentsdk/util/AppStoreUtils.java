/*
 * Sends a request to install or open an app to the system app store through market-scheme intents,
 * and reports the outcome to the assistant through EventDispatcher. jumpToAppStore is the main
 * entry point. It first checks whether the store must be enabled or is disabled, then asks the
 * server for download info. Depending on the reply and the store's installed version code, it
 * opens the auto-download page, the detail page or the store itself, or falls back to
 * jumpAppStoreWithoutSign. When enabling is needed, the package name is kept in
 * sDownloadPackageName and a confirm card is shown. requestEnableAppStore later polls until the
 * store is enabled and then calls jumpToAppStore with that stored name.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.SelectCardData;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.speech.RequestSlot;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.agentsdk.web.json.DownloadAppInfoJsonBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppStoreUtils {
    private static final String TAG = "AppStoreUtils";
    /**
     * Package that the market-scheme intents are addressed to. getVertionCode reads this package's
     * version code to decide which store features are supported.
     */
    public static String APP_STORE_PACKAGENAME = "com.evmerel.appstore";
    /**
     * Passed as the slot value when requestEnableAppStoreCard builds the confirm card's NLU map.
     */
    public static String APP_STORE_PACKAGENAME_ENABLE = "com.evmerel.appstore.enable";
    /**
     * Shared between jumpToAppStore and the polling runnable in requestEnableAppStore. It holds
     * the last package that is waiting for the store to be enabled, and each new such request
     * overwrites it.
     */
    private static String sDownloadPackageName;

    /**
     * 跳转商店自动下载应用：版本>=1500
     * @param context
     * @param thirdParam
     * @param thirdStParam
     */
    public static void jumpToAppStoreDownload(Context context, String id, String packageName, String thirdParam, String thirdStParam)
    {
        Intent intent = new Intent();
        Uri uri = new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", packageName).build();
        intent.setPackage(APP_STORE_PACKAGENAME);
        intent.setData(uri);

        Gson gson = new Gson();
        // Sent as a Serializable extra under "param". is_auto_down "true" together with the
        // server-side id marks the request as an automatic download. th_name and th_version
        // identify the caller by its own package name and version code.
        HashMap param = new HashMap();
        param.put("id",id);
        param.put("is_auto_down","true");
        param.put("th_name", context.getPackageName());
        param.put("th_version", Integer.toString(AppStoreUtils.getVertionCode(context, context.getPackageName())));
        param.put("third_param", thirdParam);
        param.put("third_st_param", thirdStParam);

        intent.putExtra("param", param);
        // CLEAR_TASK together with NEW_TASK starts the store in a fresh task and clears any task
        // it already had. Unlike the other jump methods, these flags are added on every Android
        // version.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动应用商店详情页
     * @param context
     * @param packageName
     */
    public static void jumpToAppStoreDetail(Context context, String packageName, String thirdStParam) {
        Intent intent = new Intent();
        Uri uri = new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", packageName).build();
        intent.setPackage(APP_STORE_PACKAGENAME);
        intent.setData(uri);

        HashMap param = new HashMap();
        // An id of "0" with is_auto_down "false" marks a detail-only request. third_param is not
        // set here, so only third_st_param carries the extras.
        param.put("id","0");
        param.put("is_auto_down","false");
        param.put("th_name", context.getPackageName());
        param.put("th_version", Integer.toString(AppStoreUtils.getVertionCode(context, context.getPackageName())));
        param.put("third_st_param", thirdStParam);

        intent.putExtra("param", param);

        /**
         * Android P版本默认无法在service后台启动activity，所以需添加FLAG_ACTIVITY_NEW_TASK标志位
         */

        if (AndroidPUtils.isAndroidP()) {
            // setFlags replaces any flags set earlier instead of adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 跳转到应用商店，进入搜索结果页
     * @param context
     * @param packageName
     */
    public static void jumpToAppStoreSearch(Context context, String packageName) {
        Intent intent = new Intent();
        // Same shape as the detail URI but with authority "search"; the package name is still
        // passed as the id parameter.
        Uri uri = new Uri.Builder().scheme("market").authority("search").appendQueryParameter("id", packageName).build();
        intent.setPackage(APP_STORE_PACKAGENAME);
        intent.setData(uri);
        HashMap param = new HashMap();
        param.put("th_name", context.getPackageName());
        param.put("th_version", Integer.toString(AppStoreUtils.getVertionCode(context, context.getPackageName())));
        intent.putExtra("param", param);

        if (AndroidPUtils.isAndroidP()){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 获取应用程序的版本号
     * @param str_package_name
     * @return
     */
    public static int getVertionCode(Context context, String str_package_name) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // -1 is the value for a package that is not installed. jumpAppStoreWithoutSign relies on
        // it, and it falls below every version threshold used in this class.
        int versionCode;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(str_package_name, 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = -1;
        }
        return versionCode;
    }

    /**
     * 判断应用商店版本是否支持跳转自动下载
     * @param context
     * @return
     */
    public static boolean isAppStoreSupportAutoDownload(Context context) {
        boolean isSupport = false;
        // This threshold is independent of the 1500 check inside jumpToAppStore, so changing one
        // does not change the other.
        int appStoreVersionSupportJumpAutoDownload = 1221;
        int currentVersion = getVertionCode(context, APP_STORE_PACKAGENAME);
        if (currentVersion >= appStoreVersionSupportJumpAutoDownload) {
            isSupport = true;
        }
        return isSupport;
    }

    public static void jumpToAppStore(String packageName, final Context context) {
        Logit.d(TAG, "jumpToAppStore packageName: " + packageName);
        // When both checks are true, the need-to-enable branch wins and the confirm card is shown
        // instead of the disabled message.
        if (EnableAppStoreUtils.isNeedEnableApp(context)) {
            sDownloadPackageName = packageName;
            requestEnableAppStoreCard(context);
            return;
        } else if (EnableAppStoreUtils.isAppDisabled(context)) {
            EventDispatcher.getInstance().requestDisplay(context.getString(R.string.appstore_disabled));
            EventDispatcher.getInstance().onRespone("success");
            return;
        }
        final String appName = packageName;
        // The request is asynchronous: this method returns before the reply, and the callback runs
        // later with the captured appName and context.
        BaseRequest.getDownloadAppInfo(appName, new Callback<DownloadAppInfoJsonBean>() {

            @Override
            public void onResponse(Call<DownloadAppInfoJsonBean> call, Response<DownloadAppInfoJsonBean> response) {
                Logit.d(TAG, "jumpToAppStore onResponse: " + response);
                String nlgText;
                if (response != null && response.body() != null) {
                    DownloadAppInfoJsonBean appInfo = response.body();
                    Logit.d(TAG, "jumpToAppStore onResponse appInfo: " + appInfo);
                    // Only a code of 0 with non-null data takes the signed path. Every other
                    // reply, including a null response or body, falls through to
                    // jumpAppStoreWithoutSign below.
                    if (appInfo.getCode() == 0) {
                        DownloadAppInfoJsonBean.Data data = appInfo.getData();
                        if (data != null) {
                            Logit.d(TAG, "jumpToAppStore onResponse data: " + data);
                            EventDispatcher.getInstance().notifyAgent(0);
                            // When the app status equals this escaped string, no download is
                            // started: the store app itself is opened and the drop-off message is
                            // shown.
                            if (TextUtils.equals(data.getApp_status(), "\u4e0b\u67b6")) {
                                nlgText = context.getString(R.string.appstore_app_drop_off);
                                GlobalUtils.startActivity(APP_STORE_PACKAGENAME);
                            } else {
                                // Auto-download needs store version 1500 or later, and a missing
                                // store gives -1 and so the manual detail page. The encrypted
                                // parameter is wrapped as JSON under "encrypt_param". It is passed
                                // as third_param for auto-download, or as third_st_param for the
                                // detail page.
                                boolean isSupportAutoDownload = AppStoreUtils.getVertionCode(context, APP_STORE_PACKAGENAME) >= 1500;
                                int resId;
                                if (isSupportAutoDownload) {
                                    resId = R.string.appstore_downloading;
                                } else {
                                    resId = R.string.appstore_download_manual;
                                }
                                nlgText = context.getString(resId);
                                Map<String, String> extras = new HashMap<>();
                                extras.put("encrypt_param", data.getEncryptParam());
                                String extraJson = new Gson().toJson(extras);
                                if (isSupportAutoDownload) {
                                    AppStoreUtils.jumpToAppStoreDownload(context, String.valueOf(data.getId()), data.getApp(), extraJson, "");
                                } else {
                                    AppStoreUtils.jumpToAppStoreDetail(context, data.getApp(), extraJson);
                                }
                            }
                            Logit.d(TAG, "jumpToAppStore onResponse nlgtext: " + nlgText);
                            EventDispatcher.getInstance().requestDisplay(nlgText);
                            EventDispatcher.getInstance().onRespone("success");
                            // Returning here keeps the unsigned fallback below from also running
                            // after a successful signed jump.
                            return;
                        }
                    }
                }
                // Reached for a non-zero code, missing data or an empty response. It opens the
                // store without the server's encrypted parameter.
                jumpAppStoreWithoutSign(appName, context);
            }

            @Override
            public void onFailure(Call<DownloadAppInfoJsonBean> call, Throwable t) {
                Logit.d(TAG, "jumpToAppStore onFailure: " + t);
                jumpAppStoreWithoutSign(appName, context);
            }
        });
    }

    /**
     * Shows a yes/no card asking to enable the store, with the NLU map built from "client.confirm"
     * and APP_STORE_PACKAGENAME_ENABLE. It reports "userinteraction" instead of success.
     */
    public static void requestEnableAppStoreCard(Context context) {
        Logit.d(TAG, "requestEnableAppStoreCard");
        String title = context.getString(R.string.appstore_enable);
        String yesString = context.getString(R.string.appstore_enable_yes);
        String noString = context.getString(R.string.confirm_no);
        Map<String, String> nluMap = RequestSlot.Nlu.appendConfirmNluSlot("client.confirm", APP_STORE_PACKAGENAME_ENABLE, "", 0, yesString, noString);
        EventDispatcher.getInstance().requestNlg(title, true);
        EventDispatcher.getInstance().requestCardView(new SelectCardData(title, noString, yesString), nluMap);
        EventDispatcher.getInstance().onRespone("userinteraction");
    }

    public static void jumpAppStoreWithoutSign(String packageName, final Context context) {
        Logit.d(TAG, "jumpAppStoreWithoutSign");
        EventDispatcher.getInstance().notifyAgent(0);
        Intent intent = new Intent();
        // Uses a different scheme from the other jump methods and a literal package name instead
        // of APP_STORE_PACKAGENAME, so changing that field does not affect this path.
        Uri uri = new Uri.Builder().scheme("vivomarket").authority("details").appendQueryParameter("id", packageName).build();
        intent.setPackage("com.evmerel.appstore");
        intent.setData(uri);

        if (AndroidPUtils.isAndroidP()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        String nlgText;
        // A version code other than -1 means the target app is already installed, which selects
        // the update tip; otherwise the install tip is shown.
        if (getVertionCode(context, packageName) != -1) {
            nlgText = context.getString(R.string.app_begin_update_tips);
        } else {
            nlgText = context.getString(R.string.app_begin_install_tips);
        }
        EventDispatcher.getInstance().requestDisplay(nlgText);
    }

    /**
     * Starts the enable service, then polls on the HeavyworkThread handler every 100 ms until the
     * store is no longer disabled. At that point it resumes jumpToAppStore with the package saved
     * in sDownloadPackageName.
     */
    public static void requestEnableAppStore(final Context context) {
        EnableAppStoreUtils.startEnableAppsService(context);
        Runnable runnable = new Runnable() {
            private int tryTimes = 10;
            @Override
            public void run() {
                // The decrement comes before the check. On runs 1 to 10 tryTimes goes 9, 8, … 0
                // and each run reposts; run 11 sees -1 and reports "failure". The store therefore
                // gets 11 checks over about 1.1 s.
                tryTimes--;
                if (!EnableAppStoreUtils.isAppDisabled(context)) {
                    jumpToAppStore(sDownloadPackageName, context);
                } else {
                    if (tryTimes >= 0) {
                        HeavyworkThread.getHandler().postDelayed(this, 100);
                    } else {
                        Logit.d(TAG, "enable appstore failure!");
                        EventDispatcher.getInstance().onRespone("failure");
                    }
                }
            }
        };
        HeavyworkThread.getHandler().postDelayed(runnable, 100);
    }
}
