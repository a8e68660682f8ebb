/*
 * Builds the choice and install cards for a spoken intent that could go to several apps, needs an
 * app to be installed, or names an app outside the whitelist, and then carries out the option the
 * user picks. Each request method formats a prompt and builds a list of IntentChooseItemData
 * entries. It also builds a parallel JSON list, stored under "list_content" with its size under
 * "listlen", and passes both to EventDispatcher as speech plus a card. The singleton keeps state
 * between a request and its follow-up: mLastInstallApk feeds jumpToAppStore, while
 * requestExcutorWhenNotInWhite sets the package and type fields that doExcutorOne and doExcutorTwo
 * read, so those must run after it. Whitelist lookups finish asynchronously in ModelManager
 * callbacks.
 */
package com.vivo.agentsdk.intentparser.appselector;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.intentparser.LocalSceneItem;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.IntentChooseCardData;
import com.vivo.agentsdk.model.carddata.SelectCardData;
import com.vivo.agentsdk.speech.ParamMaps;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AppSelectorManager {
    private static final String TAG = "AppSelectorManager";
    /**
     * A package string ending in this suffix denotes a cloned app instance; appendCloneAppPkg
     * builds that form and the choose methods split it back apart on the colon.
     */
    public static final String SUFFIX_CLONE_PKG = ":vivoClone";
    /**
     * Created eagerly when the class initializes, so the constructor reads AppContext's context
     * into the static mContext at that moment, and every method depends on it.
     */
    private static AppSelectorManager mInstance = new AppSelectorManager();
    private static Context mContext;
    /**
     * Holds the most recent whitelist result; each install-card callback and each
     * requestExcutorWhenNotInWhite call replaces it.
     */
    private static List<AppWhiteListBean> mAppWhiteListBean = new ArrayList<>();
    /**
     * Package of the latest install card, recorded before any lookup so the no-argument
     * jumpToAppStore can reach it; null until an install card has been requested.
     */
    private String mLastInstallApk;
    private static String mNotInWhitePackage;
    private static String mInWhitePackage;
    private static final int mNotInWhiteInstallType = 1, mNotInWhiteOpenType = 2;
    /**
     * 0 means no not-in-whitelist card has been built yet, so doExcutorOne does nothing;
     * requestExcutorWhenNotInWhite sets it to the install type or the open type.
     */
    private static int mNotInWhiteType = 0;

    private AppSelectorManager() {
        mContext = AppContext.getContext();
    }

    public static AppSelectorManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppSelectorManager();
        }
        return mInstance;
    }

    /**
     * Shows a card for choosing among candidate apps; each entry is either a bare package or a
     * package with a colon suffix, and the suffix marks a clone only when it equals the clone
     * marker without its colon.
     */
    public void requestUserChoose(List<String> pkgNames, final String mIntent, String utterances) {
        String nlg = mContext.getString(R.string.app_user_choose_tips);
        Map<String, String> mExcutableParams = ParamMaps.ExecutableParamMaps
                .buildListParams(mIntent, utterances, "", 0, "", "", 1);
        EventDispatcher.getInstance().requestNlg(nlg, true);
        List<IntentChooseCardData.IntentChooseItemData> mIntentChooseItemData
                = new ArrayList<>();

        // Sorts the caller's list in place by rank in the top-app list, so the caller sees the new
        // order; for example, with top apps [x, y], the input [z, y, x] becomes [x, y, z].
        Collections.sort(pkgNames, new MyComparator());

        // Overwritten after the loop with the item count, and the two values agree because each
        // entry adds exactly one item.
        mExcutableParams.put("listlen", "" + pkgNames.size());
        JSONArray list_content = new JSONArray();
        for (int i = 0; i < pkgNames.size(); i++) {
            // Only the first two colon-separated parts are used: "com.x" plus the clone suffix
            // gives an item for com.x flagged as a clone, while list_content keeps the full
            // unsplit string.
            String[] split = pkgNames.get(i).split(":");
            if (split.length > 1) {
                if(split[1].equals("vivoClone")){
                    mIntentChooseItemData.add(new IntentChooseCardData.IntentChooseItemData(split[0], true));
                }else{
                    mIntentChooseItemData.add(new IntentChooseCardData.IntentChooseItemData(split[0], false));
                }
            } else {
                mIntentChooseItemData.add(new IntentChooseCardData.IntentChooseItemData(split[0]));
            }
            list_content.put(pkgNames.get(i));
        }
        LogUtils2.logDebug(TAG, "requestUserChoose: " + list_content.toString());
        mExcutableParams.put("list_content", list_content.toString());
        mExcutableParams.put("listlen", "" + mIntentChooseItemData.size());

        IntentChooseCardData mCardData = new IntentChooseCardData(nlg
                , IntentChooseCardData.IntentType.CHOOSEAPP
                , mIntentChooseItemData);
        EventDispatcher.getInstance().requestCardView(mCardData, mExcutableParams);
    }

    /**
     * Looks up the package's whitelist entry asynchronously and uses the first entry's app name on
     * the install card; an empty result or a failed load shows the generic error text instead.
     */
    public void requestInstallCard(final String mIntent, final String packagename) {
        mLastInstallApk = packagename;
        ModelManager.getInstance().queryWhiteListByPackage(packagename, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                // The callback's generic data is cast to a list without a check and stored in the
                // shared static field.
                mAppWhiteListBean = (List) data;
                if (!ListUtils.isEmpty(mAppWhiteListBean)) {
                    AppSelectUtil.requestInstallCard(mContext, mIntent, packagename, mAppWhiteListBean.get(0).getAppName(), "com.vivo.agent");
                } else {
                    LogUtils2.logError(TAG, "Get app name failed");
                    EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
                }
            }

            @Override
            public void onDataLoadFail() {
                LogUtils2.logError(TAG, "Get app name failed");
                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
            }
        });
    }

    /**
     * Skips the whitelist lookup because the caller supplies the display name directly.
     */
    public void requestSpecailInstallCard(String intent, String apkName, String appname) {
        mLastInstallApk = apkName;
        AppSelectUtil.requestInstallCard(mContext, intent, apkName, appname, "com.vivo.agent");
    }

    /**
     * Works like requestInstallCard but calls the four-argument AppSelectUtil.requestInstallCard,
     * and on an empty result or a failure it only logs, so the user sees nothing.
     */
    public void requestUpdateInstallCard(final String mIntent, final String packagename) {
        mLastInstallApk = packagename;
        ModelManager.getInstance().queryWhiteListByPackage(packagename, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                mAppWhiteListBean = (List) data;
                if (!ListUtils.isEmpty(mAppWhiteListBean)) {
                    AppSelectUtil.requestInstallCard(mContext, mIntent, packagename, mAppWhiteListBean.get(0).getAppName());
                } else {
                    LogUtils2.logError(TAG, "Get app name failed");
                }
            }

            @Override
            public void onDataLoadFail() {
                LogUtils2.logError(TAG, "Get app name failed");
            }
        });
    }

    /**
     * Card items come from the app names only, but list_content gets an extra "default" entry; two
     * names therefore give listlen "3" and ["A","B","default"], while the card shows two items.
     */
    public void requestInstallListCard(String intent, List<String> appnames, String utterances) {
        String nlg = mContext.getString(R.string.app_install_list_tips);
        Map<String, String> mExcutableParams = ParamMaps.ExecutableParamMaps
                .buildListParams(intent, utterances, "", 0, "", "", 1);
        List<IntentChooseCardData.IntentChooseItemData> mIntentChooseItemData
                = new ArrayList<>();
        mExcutableParams.put("listlen", "" + (appnames.size() + 1));
        JSONArray list_content = new JSONArray();

        for (int i = 0; i < appnames.size(); i++) {
            mIntentChooseItemData.add(new IntentChooseCardData.IntentChooseItemData(appnames.get(i)));
            list_content.put(appnames.get(i));
        }
        list_content.put("default");
        mExcutableParams.put("list_content", list_content.toString());
        mExcutableParams.put("listlen", "" + (appnames.size() + 1));
        EventDispatcher.getInstance().requestNlg(nlg, true);
        IntentChooseCardData mCardData = new IntentChooseCardData(nlg
                , IntentChooseCardData.IntentType.CHOOSEDOWNLOAD
                , mIntentChooseItemData);
        EventDispatcher.getInstance().requestCardView(mCardData, mExcutableParams);
    }

    public void requestPermissionPack(String intent, List<String> description, List<String> intents) {
        String nlg = mContext.getString(R.string.app_permision_choose_tips);
        Map<String, String> mExcutableParams = ParamMaps.ExecutableParamMaps
                .buildListParams(intent, "com.vivo.agent", "", 0, "", "", 1);
        List<IntentChooseCardData.IntentChooseItemData> mIntentChooseItemData
                = new ArrayList<>();
        mExcutableParams.put("listlen", "" + (description.size() + 1));
        JSONArray list_content = new JSONArray();

        // Pairs description.get(i) with intents.get(i) for each index of intents, so description
        // must hold at least as many entries as intents.
        for (int i = 0; i < intents.size(); i++) {
            mIntentChooseItemData.add(new IntentChooseCardData.IntentChooseItemData(description.get(i), intents.get(i)));
            list_content.put(intents.get(i));
        }

        mExcutableParams.put("list_content", list_content.toString());
        mExcutableParams.put("listlen", "" + description.size());
        EventDispatcher.getInstance().requestNlg(nlg, true);
        IntentChooseCardData mCardData = new IntentChooseCardData(nlg
                , IntentChooseCardData.IntentType.CHOOSEINTENT
                , mIntentChooseItemData);
        // The teaching hint is turned off for this card only.
        mCardData.setNeedShowTeach(false);
        EventDispatcher.getInstance().requestCardView(mCardData, mExcutableParams);
    }

    /**
     * 选择快应用类型
     */
    public void requestQuickAppChoose(List<String> pkgNames, final String mIntent, String utterances) {
        // Parses entries the same way as requestUserChoose but does not sort them, so items keep
        // the caller's order.
        String nlg = mContext.getString(R.string.app_quick_app_choose);
        Map<String, String> mExcutableParams = ParamMaps.ExecutableParamMaps
                .buildListParams(mIntent, utterances, "", 0, "", "", 1);
        EventDispatcher.getInstance().requestNlg(nlg, true);
        List<IntentChooseCardData.IntentChooseItemData> mIntentChooseItemData
                = new ArrayList<>();
        mExcutableParams.put("listlen", "" + pkgNames.size());
        JSONArray list_content = new JSONArray();
        for (int i = 0; i < pkgNames.size(); i++) {
            String[] split = pkgNames.get(i).split(":");
            if (split.length > 1) {
                if(split[1].equals("vivoClone")){
                    mIntentChooseItemData.add(new IntentChooseCardData.IntentChooseItemData(split[0], true));
                }else{
                    mIntentChooseItemData.add(new IntentChooseCardData.IntentChooseItemData(split[0], false));
                }
            } else {
                mIntentChooseItemData.add(new IntentChooseCardData.IntentChooseItemData(split[0]));
            }
            list_content.put(pkgNames.get(i));
        }
        LogUtils2.logDebug(TAG, "requestQuickAppChoose: " + list_content.toString());
        mExcutableParams.put("list_content", list_content.toString());
        mExcutableParams.put("listlen", "" + mIntentChooseItemData.size());
        IntentChooseCardData mCardData = new IntentChooseCardData(nlg
                , IntentChooseCardData.IntentType.CHOOSEAPP
                , mIntentChooseItemData);
        EventDispatcher.getInstance().requestCardView(mCardData, mExcutableParams);
    }

    public void jumpToAppStore() {
        // Relies on an install card having been requested earlier; if none was, it speaks and
        // shows the error text instead of opening the store.
        if (mLastInstallApk != null) {
            AppSelectUtil.jumpToAppStore(mContext, mLastInstallApk);
        } else {
            EventDispatcher.getInstance().requestNlg(mContext.getString(R.string.app_error_tips), true);
            EventDispatcher.getInstance().requestCardView(new AnswerCardData(mContext.getString(R.string.app_error_tips)));
        }
    }

    public void jumpToAppStore(String apkName) {
        AppSelectUtil.jumpToAppStore(mContext, apkName);
    }

    public String appendCloneAppPkg(String pkg) {
        return pkg + SUFFIX_CLONE_PKG;
    }

    /**
     * Scans in order for an exact, case-sensitive match on package name and stops at the first
     * hit; an empty list gives false.
     */
    public boolean isBelongWhiteList(List<AppWhiteListBean> datas, String pkgName) {
        boolean res = false;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getPackageName().equals(pkgName)) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Builds a fixed three-option card: open or install the non-whitelisted package, use the
     * preferred installed whitelisted app, or run a web search. The option state is recorded in
     * static fields so the doExcutor methods can act later.
     */
    public void requestExcutorWhenNotInWhite(List<AppWhiteListBean> list, String notWhitePackage, LocalSceneItem item) {
        this.mAppWhiteListBean = list;
        Map<String, String> mExcutableParams = ParamMaps.ExecutableParamMaps
                .buildListParams(item.getAction(), "com.vivo.agent", "",
                        0, "", "", 1);

        List<IntentChooseCardData.IntentChooseItemData> mIntentChooseItemData
                = new ArrayList<>();
        mExcutableParams.put("listlen", "3");
        JSONArray list_content = new JSONArray();

        //处理没有安装/有安装方案
        String appName = "";
        // Stored for doExcutorOne, which opens or installs this package according to
        // mNotInWhiteType.
        mNotInWhitePackage = notWhitePackage;
        if (item.getSlot().containsKey("app_name")) {
            appName = item.getSlot().get("app_name");
        }
        // The install check picks both the label prefix of the first option and the action that
        // doExcutorOne will take later.
        boolean isInstalled = AppSelectUtil.isAppInstalled(mContext, notWhitePackage);
        if (isInstalled) {
            appName = mContext.getString(R.string.app_not_inwhite_open_tips) + appName;
            IntentChooseCardData.IntentChooseItemData itemData = new IntentChooseCardData.IntentChooseItemData(notWhitePackage, appName);
            list_content.put(appName);
            mIntentChooseItemData.add(itemData);
            mNotInWhiteType = mNotInWhiteOpenType;
        } else {
            appName = mContext.getString(R.string.app_not_inwhite_install_tips) + appName;
            IntentChooseCardData.IntentChooseItemData itemData = new IntentChooseCardData.IntentChooseItemData(notWhitePackage, appName);
            list_content.put(appName);
            mIntentChooseItemData.add(itemData);
            mNotInWhiteType = mNotInWhiteInstallType;
        }

        //白名单可用包名
        mInWhitePackage = getInWhiteAvileblePackage(list);
        String utterance = "";
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(mInWhitePackage, list.get(i).getPackageName())) {
                utterance = list.get(i).getAppName();
                break;
            }
        }
        //utterance:要替换的字符串/app
        String nlg = item.getNlg().get("display");
        // The placeholder text from app_replace_apartment inside the display NLG is replaced with
        // the chosen app's name; without a display NLG, a formatted fallback sentence is used.
        if (!TextUtils.isEmpty(nlg)) {
            nlg = nlg.replace(mContext.getString(R.string.app_replace_apartment), utterance);
        } else {
            nlg = mContext.getString(R.string.app_excutor_app_tips, utterance + mContext.getString(R.string.app_excutor_app_tips_other));
        }

        //在白名单列表中的方案
        IntentChooseCardData.IntentChooseItemData mNotWhiteItemData =
                new IntentChooseCardData.IntentChooseItemData(mInWhitePackage, nlg);
        list_content.put(nlg);
        mIntentChooseItemData.add(mNotWhiteItemData);

        //搜索方案
        String browse = mContext.getString(R.string.app_browse_search_tips);
        IntentChooseCardData.IntentChooseItemData mBrowseItemData = getBrowseCardItem(browse);
        list_content.put(browse);
        mIntentChooseItemData.add(mBrowseItemData);

        mExcutableParams.put("list_content", list_content.toString());
        mExcutableParams.put("list_type", "0");

        String nlgIntent = mContext.getString(R.string.app_intent_choose_tips);
        IntentChooseCardData mCardData = new IntentChooseCardData(nlgIntent
                , IntentChooseCardData.IntentType.CHOOSEINTENT
                , mIntentChooseItemData);
        EventDispatcher.getInstance().requestNlg(nlgIntent, true);
        EventDispatcher.getInstance().requestCardView(mCardData, mExcutableParams);
    }

    /**
     * Walks the list in order, skipping clone entries and packages that are not installed. The
     * first installed entry with app type 0 is returned at once; otherwise the alphabetically
     * smallest candidate wins, and null is returned when there is none. Example: installed b(type
     * 1), installed a(type 1), uninstalled c(type 0) gives candidates [b, a] and the result "a".
     */
    public String getInWhiteAvileblePackage(List<AppWhiteListBean> list) {
        List<String> mAvailble = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getPackageName().contains(SUFFIX_CLONE_PKG) && AppSelectUtil.isAppInstalled(mContext, list.get(i).getPackageName())) {
                mAvailble.add(list.get(i).getPackageName());
                if (list.get(i).getAppType() == 0) {
                    return list.get(i).getPackageName();
                }
            }
        }
        if (mAvailble.size() > 1) {
            return getBestPackage(mAvailble);
        } else if (mAvailble.size() == 1) {
            return mAvailble.get(0);
        } else {
            return null;
        }
    }

    private String getBestPackage(List<String> list) {
        return getSortResult(list);
    }

    private String getSortResult(List<String> list) {
        // Sorts the given list in place in natural String order; callers pass only lists with more
        // than one element.
        Collections.sort(list);
        return list.get(0);
    }

    /**
     * 实际执行事情
     */
    public void doExcutorNotInWhite(String packagename) {
        // Checks the installed state at call time instead of using the stored type, and reports
        // "success" in both branches.
        boolean isInstalled = AppSelectUtil.isAppInstalled(mContext, packagename);
        if (!isInstalled) {
            AppSelectUtil.jumpToAppStore(mContext, packagename);
            EventDispatcher.getInstance().onRespone("success");
        } else {
            GlobalUtils.startActivity(packagename);
            String display = mContext.getString(R.string.app_open_app, GlobalUtils.getLabelByPackageName(mContext, packagename));
            EventDispatcher.getInstance().requestDisplay(display);
            EventDispatcher.getInstance().onRespone("success");
        }
    }

    public void doExcutorOne() {
        // Acts on the state left by the last requestExcutorWhenNotInWhite call; while the type is
        // still 0, neither branch runs and no response is sent.
        if (mNotInWhiteType == mNotInWhiteInstallType) {
            AppSelectUtil.jumpToAppStore(mContext, mNotInWhitePackage);
            EventDispatcher.getInstance().onRespone("success");
        } else if (mNotInWhiteType == mNotInWhiteOpenType) {
            GlobalUtils.startActivity(mNotInWhitePackage);
            String display = mContext.getString(R.string.app_open_app, GlobalUtils.getLabelByPackageName(mContext, mNotInWhitePackage));
            EventDispatcher.getInstance().requestDisplay(display);
            EventDispatcher.getInstance().onRespone("success");
        }
    }

    public String doExcutorTwo() {
        // Returns the whitelisted package picked by the last requestExcutorWhenNotInWhite call, or
        // null; the caller is left to launch it.
        return mInWhitePackage;
    }

    public void doExcutorThree(LocalSceneItem item) {
        // Uses the recognized text under the "asr" NLG key as a web search query; a missing key
        // shows the error text but still reports "success".
        if (item.getNlg().containsKey("asr")) {
            String utterance = item.getNlg().get("asr");
            Intent intentSearch = new Intent(Intent.ACTION_WEB_SEARCH);
            intentSearch.putExtra(SearchManager.QUERY, utterance);
            // Required because mContext is the application context, and starting an activity from
            // a non-Activity context needs a new task.
            intentSearch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intentSearch);
            EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_search_intent_tips));
            EventDispatcher.getInstance().onRespone("success");
        } else {
            EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("success");
        }
    }

    /**
     * The browse option is bound to a fixed browser package, with the given title as its label.
     */
    public IntentChooseCardData.IntentChooseItemData getBrowseCardItem(String title) {
        IntentChooseCardData.IntentChooseItemData mBrowseItemData =
                new IntentChooseCardData.IntentChooseItemData("com.vivo.browser", title);
        return mBrowseItemData;
    }

    public void requestPermissionInstallCard(String intent, String packagename, String lastError) {
        // Null or empty lastError falls back to the whitelist-based update card; otherwise
        // lastError becomes the spoken prompt of a download/decline card, and the package is
        // recorded for jumpToAppStore.
        if (TextUtils.isEmpty(lastError)) {
            requestUpdateInstallCard(intent, packagename);
        } else {
            mLastInstallApk = packagename;
            String mOkText = mContext.getString(R.string.download);
            String mDeclineText = mContext.getString(R.string.confirm_no);
            Map<String, String> mExcutableParams = ParamMaps.ExecutableParamMaps
                    .buildAppParams(intent, "com.vivo.agent", "", 0, mOkText, mDeclineText);
            EventDispatcher.getInstance().requestNlg(lastError, true);
            EventDispatcher.getInstance().requestCardView(new SelectCardData(lastError, mDeclineText, mOkText, mLastInstallApk), mExcutableParams);
        }
    }

    /**
     * Filters mKuaiList in place, dropping each package that has a whitelist entry with support
     * type 1 and keeping the rest in order. If either list is null, nothing changes. Example: [p,
     * q], where p is whitelisted with support type 1, becomes [q].
     */
    public void getAPKTypeList(List<AppWhiteListBean> mWhiteList, List<String> mKuaiList) {
        if (mKuaiList == null || mWhiteList == null)
            return;
        List<String> mTemp = new ArrayList<>();
        for (String pkg : mKuaiList) {
            //判断包名是否属于快应用
            boolean keep = true;
            for (int i = 0; i < mWhiteList.size(); i++) {
                if (pkg.equals(mWhiteList.get(i).getPackageName()) && 1 == mWhiteList.get(i).getSupportType()) {
                    keep = false;
                    break;
                } else {
                    keep = true;
                    continue;
                }
            }
            if (keep) {
                mTemp.add(pkg);
            }
        }
        // Clearing and refilling updates the caller's own list object rather than returning a new
        // one.
        mKuaiList.clear();
        mKuaiList.addAll(mTemp);
    }

    /**
     * Returns the index of the first entry with exactly this package name, or -1 for a null list,
     * an empty name, or no match.
     */
    public int getNumberInWhiteList(List<AppWhiteListBean> list, String packageName) {
        if(list == null || TextUtils.isEmpty(packageName)){
            return -1;
        }
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (packageName.equals(list.get(i).getPackageName())) {
                return i;
            }
        }
        return index;
    }

    /**
     * Orders packages by their index in the top-app list, with lower indexes first; unranked
     * packages sort after ranked ones and compare equal to each other, so the stable
     * Collections.sort keeps their input order.
     */
    private class MyComparator implements Comparator<String> {
        @Override
        public int compare(String pkg1, String pkg2) {
            int index1 = AppStaticManager.getInstance().getTopApps().indexOf(pkg1);
            int index2 = AppStaticManager.getInstance().getTopApps().indexOf(pkg2);
            if ((-1 == index1) && (-1 == index2)) {
                return 0;
            }
            if (-1 == index1) {
                return 1;
            }
            if (-1 == index2) {
                return -1;
            }
            if (index1 > index2) {
                return 1;
            } else if (index1 < index2) {
                return -1;
            } else {
                return 0;
            }
        }
    }


}
