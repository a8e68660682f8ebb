/*
 * Builds a JSON array describing installed apps and encodes one app's icon as Base64 PNG text.
 * getAppList asks the package manager for every installed package and skips entries with an empty
 * label. System apps are also skipped unless their package is on a fixed allow list. Each kept app
 * gets a sort letter from the first character of its label through PinyinUtils, and the list is
 * sorted by that letter with the shared comparator before Gson serializes it. getAppBitmapSting
 * relies on NotifyUtils for icon lookup, cropping of transparent borders and encoding.
 */
package com.vivo.vhome.appnotify;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.utils.PinyinUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppNotifyManager {
    /**
     * Compares only the sort letters. Equal letters give 0, "#" sorts after every other letter and
     * "@" before it, and all other letters compare as strings, so the letters a–z and "#" end up
     * ordered "a" … "z", "#". Example: ("b", "#") returns -1 through the second branch, and ("#",
     * "a") returns 1 through the third.
     */
    private static Comparator mComparator = new Comparator<AppNotifyInfo>() {
        @Override
        public int compare(AppNotifyInfo bean, AppNotifyInfo compare) {
            if (bean.getLetter().equals(compare.getLetter())) {
                return 0;
            } else if (bean.getLetter().equals("@") || compare.getLetter().equals("#")) {
                return -1;
            } else if (bean.getLetter().equals("#") || compare.getLetter().equals("@")) {
                return 1;
            } else {
                return bean.getLetter().compareTo(compare.getLetter());
            }
        }
    };

    /**
     * Returns a JSON array string of AppNotifyInfo objects. A user app is kept whenever its label
     * is non-empty; a system app is kept only when isShowSystemApp also accepts its package name.
     */
    public static String getAppList() {
        List<PackageInfo> installedPackages = null;
        List<AppNotifyInfo> mlistApp = new ArrayList<>();
        final PackageManager pm = VHomeApplication.getInstance().getPackageManager();
        installedPackages = pm.getInstalledPackages(0);
        for (PackageInfo installedPackage : installedPackages) {
            ApplicationInfo applicationInfo = installedPackage.applicationInfo;
            AppNotifyInfo appBean = new AppNotifyInfo();
            String appName = applicationInfo.loadLabel(pm).toString();
            String packageName = installedPackage.packageName;
            appBean.setAppName(appName);
            appBean.setPackageName(packageName);
            // The letter is derived from the label just stored, so labels that are empty or start
            // with a digit get "#".
            appBean.setLetter(getLetter(appBean.getAppName()));
            // FLAG_SYSTEM is a bit in the flags mask, so the test is a bitwise AND rather than
            // equality.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) { //系统应用
                if (!TextUtils.isEmpty(appName) && isShowSystemApp(packageName)) {
                    mlistApp.add(appBean);
                }
            } else { //用户应用
                if (!TextUtils.isEmpty(appName)) {
                    mlistApp.add(appBean);
                }
            }
        }
        // Collections.sort is stable, so apps that share a letter keep the order the package
        // manager returned them in; labels are not compared within a letter.
        Collections.sort(mlistApp, mComparator);
        Gson jsonUtils = new Gson();
        return jsonUtils.toJson(mlistApp);
    }
    /**
     * Returns the app's icon, cropped to its visible content, as Base64 text of a PNG. For a
     * package that is not installed, NotifyUtils.getAppIcon supplies this app's own fallback icon.
     */
    public static String getAppBitmapSting(String packageName) {
        Bitmap base64=NotifyUtils.cropContentBitmap(NotifyUtils.getAppIcon(packageName));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        base64.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return NotifyUtils.bitmaptoString(base64);
    }

    /**
     * true 系统应用在通知管家展示  false 不能展示
     */
    private static boolean isShowSystemApp(String packageName) {
        boolean canShow = false;
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The check uses exact, case-sensitive matches against eight fixed package names of phone,
        // messaging and email apps. Any other system package is hidden.
        if ("com.android.phone".equals(packageName) ||  //内置phone apk
                "com.android.mms".equals(packageName) ||  //内置mms apk
                "com.samsung.android.messaging".equals(packageName) ||  //三星短信 apk
                "com.oneplus.mms".equals(packageName) ||  //一加短信 apk
                "com.zui.mms".equals(packageName) ||  //联想短信 apk
                "com.samsung.android.dialer".equals(packageName) ||  //三星电话 apk
                "com.huawei.contacts".equals(packageName) ||  //华为电话与短信集成在contacts apk
                "com.android.email".equals(packageName)  //内置email apk
        ) {
            canShow = true;
        } else {
            canShow = false;
        }
        return canShow;
    }

    /**
     * 获取应用名字拼音的首字母，无法获取时返回 #
     */
    private static String getLetter(String appName) {
        // The result is either "#" or a single lowercase ASCII letter 'a'–'z', which is what the
        // comparator's "#" rule depends on.
        String letter = "#";
        if (TextUtils.isEmpty(appName)) {
            return letter;
        }
        if (Character.isDigit(appName.toLowerCase().charAt(0))) {
            return letter;
        }
        PinyinUtils pinyinUtils = PinyinUtils.getInstance();
        // Only the label's first character is looked up, and only the first of its pinyin readings
        // is used. Example: if that first reading is "wei", the letter is "w".
        ArrayList<PinyinUtils.PinyinResult> pinyinList = pinyinUtils.getPinyinList(appName.substring(0, 1));
        if (pinyinList != null && pinyinList.size() > 0) {
            String pinyin = pinyinList.get(0).pinyin;
            if (pinyin.length() > 0) {
                letter = pinyin.substring(0, 1).toLowerCase();
                char c = letter.charAt(0);
                // A reading that begins with anything outside ASCII a–z falls through to "#".
                if (c >= 'a' && c <= 'z') {
                    return letter;
                }
            }
        }
        return "#";
    }
}
