/*
 * Turns a parsed voice intent into a command for one target app and hands the enriched scene item
 * to the subclass through generateCommand. A fresh turn queries a white list of candidate apps for
 * the intent's domain, picks an app with generateAppName, and builds the command in
 * generateOrdinaryCommand. If the app cannot be settled, a confirm or choice card is shown and the
 * static mUserType records which card is pending. The reply then comes back through buildCommand
 * tagged with this builder's own package name and is routed by mUserType. The white list, the
 * saved scene item, the candidate lists and mUserType are static, so every instance shares one
 * pending dialogue, and a reply must follow the card that set its state.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.executor.apiactor.music.SettingsUtil;
import com.vivo.agentsdk.intentparser.appselector.AppSelectUtil;
import com.vivo.agentsdk.intentparser.appselector.AppSelectorManager;
import com.vivo.agentsdk.intentparser.appselector.SrcIntentMap;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.util.AppStoreUtils;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils;
import com.vivo.agentsdk.util.ProcessUtil;
import vivo.log.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for intent-specific builders: it owns app selection and the follow-up dialogue, and leaves
 * building the actual command to generateCommand in the subclass.
 */
public abstract class CommandBuilder {

    public final String TAG = "CommandBuilder";
    protected Context mContext;
    /**
     * Candidate apps for the current intent domain, replaced on each successful white-list load.
     * It is static so that a follow-up reply handled by any instance sees the list loaded for the
     * turn that showed the card.
     */
    protected static List<AppWhiteListBean> mAppWhiteListBean = new ArrayList<>();
    /**
     * Full intent of the latest buildCommand call. Its part before the first dot is the domain
     * used as the white-list query key and, in generateOrdinaryCommand, as the default-app
     * preference key.
     */
    protected String mIntent;
    /**
     * Plugin name of the chosen white-list entry, set together with mPackageName and supportType.
     * The methods here only write it; it is protected, so subclasses can read it.
     */
    protected String mExecutorAppName = "";
    /**
     * Chosen target package, published through EventDispatcher.setmIntentPackageName and used for
     * the process-state lookup. It persists on the instance between calls, so follow-up handlers
     * see whatever the previous turn left in it.
     */
    protected String mPackageName = "";
    /**
     * Result of ProcessUtil.getProcessState for mPackageName, sent to the subclass as the
     * appisalive slot.
     */
    protected int mProcessState = 0;

    /**
     * Values of mUserType naming the card that is waiting for a reply. buildCommand routes a
     * client.select_list reply on these values, while a client.confirm reply goes to
     * excutorConfirmCommand without consulting mUserType.
     */
    private static final int USERCONFIRM = 1;
    private static final int USERINSTALLLIST = 2;
    private static final int USEREXCUTOR = 3;
    private static final int USERCHOOSENOTWHITE = 4;
    private static final  int USERCHOOSEPERMMISON = 5;
    private static final  int USERCHOOSEPERMMISONINSTALL = 6;

    /**
     * Kind of card shown last; 0 means none. A select_list reply while it is 0 or USERCONFIRM
     * reaches the error branch in buildCommand. Nothing here resets it after a reply, so it holds
     * until the next card replaces it.
     */
    private static int mUserType = 0;
    /**
     * Scene item of the turn that showed a card. The reply handlers rebuild the command from its
     * action, slots and nlg, because the reply item is read only for its number or confirm slot.
     */
    private static LocalSceneItem mLastLocalSceneItem;
    /**
     * Package names listed on the last install or choose card, in display order, so that a spoken
     * 1-based number n maps to index n-1.
     */
    private static List<String> mLastPackageList = new ArrayList<String>();
    /**
     * Entries parsed from the src slot whose app is in the white list. Before a choice card among
     * installed apps it is narrowed to those apps, so positions match the list the user saw.
     */
    private static List<SrcIntentMap> mPerConflist = new ArrayList<SrcIntentMap>();
    /**
     * String flag passed as the isDoubleApp slot; the code sets it to "true" only when the chosen
     * name carries the clone suffix after a colon.
     */
    private String isDoubleApp = "false";
    /**
     * supportType of the chosen white-list entry, passed as the supportType slot. It starts at 0
     * and otherwise keeps the value of the last selection on this instance.
     */
    private int supportType;
    /**
     * Only the application context is kept, so a builder stored beyond one screen does not hold an
     * activity.
     */
    public CommandBuilder(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * SharedPreferences file holding the last used package per intent domain, read and written by
     * setDefaltApp.
     */
    private final String PREF_DEFAULT_APP = "app_default_info";
    /**
     * Package name that marks a reply to a card shown by this builder. It is passed as the owner
     * to the install-list and choose cards and compared against packageName in buildCommand.
     */
    private final String PACKAGENAME = "com.vivo.agent";


    /**
     * Entry point for a fresh turn: no package name means the white list is queried and an app is
     * selected.
     */
    public void buildCommand(LocalSceneItem localSceneItem, String intent) {
        buildCommand(localSceneItem, intent, null);
    }



    /**
     * Routes on packageName. Empty means a new intent; this builder's own package means a reply to
     * a selection or confirm card; the app-store enable package means a reply to the enable card;
     * any other value is a follow-up for an app chosen in an earlier turn.
     */
    public void buildCommand(final LocalSceneItem localSceneItem, String intent, String packageName) {
        mIntent = intent;
        LogUtils.debug(TAG, "INTENT : " + intent);
        LogUtils.debug(TAG, "payload : " + localSceneItem);
        if (TextUtils.isEmpty(packageName)) {
            // The white list is queried by intent domain, the text before the first dot; for
            // example "music.play" queries "music". Selection and command building run only inside
            // this callback.
            ModelManager.getInstance().queryWhiteListByIntent(intent.split("\\.")[0], false, new ModelManager.LoadCallback() {
                public <T> void onDataLoaded(T data) {
                    LogUtils.verbose(TAG, "data: " + data);
                    if (data != null) {
                        // Replaces the shared list for all instances; the unchecked cast relies on
                        // the loader delivering a List<AppWhiteListBean>.
                        mAppWhiteListBean = (List<AppWhiteListBean>) data;
                        // generateAppName returns true only when a target was settled without
                        // asking the user. False means a card was shown or the turn ended there,
                        // and no command is built.
                        if (generateAppName(localSceneItem, mIntent)) {
                            generateOrdinaryCommand(localSceneItem);
                        }
                    } else {
                        // A null list is treated as an unsupported intent and the error tip is
                        // shown.
                        EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
                        EventDispatcher.getInstance().onRespone("nosupport");
                    }
                }

                public void onDataLoadFail() {
                    EventDispatcher.getInstance().onRespone("nosupport");
                    // A load failure also reports nosupport and dispatches an upgrade intent
                    // carrying the nlg and slots of the item.
                    GlobalUtils.dispatchAgentUpgradeIntent(localSceneItem.getNlg(), localSceneItem.getSlot());
                    LogUtils.verbose(TAG, "load wt list failed!");
                }
            });
        } else {
            if(packageName.equals(PACKAGENAME)){
                // mPackageName here is still the package chosen in the earlier turn of this
                // instance.
                EventDispatcher.getInstance().setmIntentPackageName(mPackageName);
                String action = localSceneItem.getAction();
                // A confirm reply is handled the same way whatever mUserType is. Actions other
                // than client.confirm and client.select_list get no response from this branch.
                if(action.equals("client.confirm")) {
                    excutorConfirmCommand(localSceneItem);
                } else if (action.equals("client.select_list")) {
                    // A select_list reply is matched to the handler of the card recorded in
                    // mUserType.
                    if(mUserType == USEREXCUTOR) {
                        excutorUserChooseCommand(localSceneItem);
                    }
                    else if(mUserType == USERINSTALLLIST) {
                        excutorChooseInstallCommand(localSceneItem);
                    } else if(mUserType == USERCHOOSENOTWHITE) {
                        excutorChooseNotWhiteCommand(localSceneItem);
                    } else if(mUserType == USERCHOOSEPERMMISON) {
                        excutorChoosePermisionPack(localSceneItem);
                    } else if(mUserType == USERCHOOSEPERMMISONINSTALL) {
                        excutorChoosePermisionInstall(localSceneItem);
                    } else {
                        EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
                        EventDispatcher.getInstance().onRespone("failure");
                    }
                }
            } else if(packageName.equals(AppStoreUtils.APP_STORE_PACKAGENAME_ENABLE)) {
                EventDispatcher.getInstance().setmIntentPackageName(mPackageName);
                String action = localSceneItem.getAction();
                // Only confirm replies are acted on for the app-store enable card.
                if(action.equals("client.confirm")) {
                    excutorEnableAppStoreConfirmCommand(localSceneItem);
                }
            } else {
                // Any other package means the user is still talking to an app chosen before. No
                // selection runs, and mPackageName and supportType carry over from that turn.
                generateMultiWheelCommand(localSceneItem);
            }
        }
    }

    /**
     * Reads confirm as an integer. The value 1 requests enabling the app store and reports
     * success. Any other number, or an empty value, shows the cancel message and reports failure.
     * A missing slot shows the error tip. Non-numeric text makes parseInt throw
     * NumberFormatException, which this method does not catch.
     */
    private void excutorEnableAppStoreConfirmCommand(LocalSceneItem localSceneItem) {
        Map<String, String> mSlot = localSceneItem.getSlot();
        if (mSlot != null && mSlot.containsKey("confirm")) {
            String isEnable = mSlot.get("confirm");
            if (!TextUtils.isEmpty(isEnable)) {
                int userInput = Integer.parseInt(isEnable);
                if (userInput == 1) {
                    AppStoreUtils.requestEnableAppStore(mContext);
                    EventDispatcher.getInstance().onRespone("success");
                } else {
                    EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_install_cancel_other));
                    EventDispatcher.getInstance().onRespone("failure");
                }
            } else {
                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_install_cancel_other));
                EventDispatcher.getInstance().onRespone("failure");
            }
        } else {
            EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
        }
    }

    /**
     * Picks the target when the app slot names one. The slot has the form package or
     * package:suffix. An empty package part, or no app slot at all, falls back to
     * getInfoFromWhiteBean. On true, mPackageName, mExecutorAppName and supportType are set. On
     * false, the method has shown a card, opened the store, reported failure or handed off to
     * doExcutorNotInWhite.
     */
    public boolean generateAppName(LocalSceneItem localSceneItem, String intent) {

        Map<String, String> mSlot = localSceneItem.getSlot();
        if (mSlot != null && mSlot.containsKey("app")) {
            String tempName = mSlot.get("app");
            // For example "pkg:x" splits into ["pkg", "x"], while "pkg" gives a single element and
            // takes the unsuffixed branches below.
            String[] packageDetail = tempName.split(":");
            String packageName = packageDetail[0];
            LogUtils.debug(TAG, "generateAppName: " + packageName);
            // Covers an empty slot value or one starting with a colon, whose first part is empty.
            if (TextUtils.isEmpty(packageName)) {
                return getInfoFromWhiteBean(localSceneItem, intent);
            }
            mPackageName = packageName;
            // With a suffix, the base package must match a white-list entry exactly. If it does
            // not, failure is reported and no card is shown.
            if (packageDetail.length > 1) {
                int appnumber  = -1;
                for (int i = 0; i < mAppWhiteListBean.size(); i++) {
                    if (mAppWhiteListBean.get(i).getPackageName().equals(mPackageName)) {
                        mExecutorAppName = mAppWhiteListBean.get(i).getPluginName();
                        supportType = mAppWhiteListBean.get(i).getSupportType();
                        appnumber = i;
                        break;
                    }
                }
                if (appnumber == -1) {
                    EventDispatcher.getInstance().onRespone("failure");
                    return false;
                }
                // isAppInstalledFake judges installation using the entry's supportType and the
                // whole list. When it answers no, the store page for the package is opened and the
                // turn still reports failure.
                if (AppSelectUtil.isAppInstalledFake(mContext, mPackageName, mAppWhiteListBean.get(appnumber).getSupportType(), mAppWhiteListBean)) {
                    isDoubleApp = "false";
                    supportType =  mAppWhiteListBean.get(appnumber).getSupportType();
                    return true;
                } else {
                    AppSelectUtil.jumpToAppStore(mContext, mPackageName);
                }
                EventDispatcher.getInstance().onRespone("failure");
                return false;
            } else if (AppSelectorManager.getInstance().isBelongWhiteList(mAppWhiteListBean, mPackageName)) {
                if (!AppSelectUtil.isAppInstalled(mContext, mPackageName)) {

                    int appnumber = 0;
                    for (int i = 0; i < mAppWhiteListBean.size(); i++) {
                        if (mAppWhiteListBean.get(i).getPackageName().equals(mPackageName)) {
                            mExecutorAppName = mAppWhiteListBean.get(i).getPluginName();
                            supportType = mAppWhiteListBean.get(i).getSupportType();
                            appnumber = i;
                            break;
                        }
                    }
                    if (AppSelectUtil.isAppInstalledFake(mContext, mPackageName, mAppWhiteListBean.get(appnumber).getSupportType(), mAppWhiteListBean)) {
                        isDoubleApp = "false";
                        supportType =  mAppWhiteListBean.get(appnumber).getSupportType();
                        return true;
                    }
                    AppSelectorManager.getInstance().requestInstallCard(intent, mPackageName);
                    // USERCONFIRM marks the install card. Its reply arrives as client.confirm and
                    // is handled by excutorConfirmCommand.
                    mUserType =  USERCONFIRM;
                    EventDispatcher.getInstance().onRespone("userinteraction");
                    return false;
                }

                // Installed case: the first entry with exactly this package supplies the plugin
                // name and supportType.
                for (int i = 0; i < mAppWhiteListBean.size(); i++) {
                    if (mAppWhiteListBean.get(i).getPackageName().equals(mPackageName)) {
                        mExecutorAppName = mAppWhiteListBean.get(i).getPluginName();
                        isDoubleApp = "false";
                        supportType = mAppWhiteListBean.get(i).getSupportType();
                        return true;
                    }
                }

            } else {
                // The named app is not in the white list. If some white-listed app is available, a
                // card is shown whose numbered reply of 1, 2 or 3 goes to
                // excutorChooseNotWhiteCommand. Otherwise the case is handed to
                // doExcutorNotInWhite.
                if (AppSelectorManager.getInstance().getInWhiteAvileblePackage(mAppWhiteListBean) != null) {
                    AppSelectorManager.getInstance().requestExcutorWhenNotInWhite(mAppWhiteListBean, mPackageName, localSceneItem);
                    mUserType =  USERCHOOSENOTWHITE;
                    mLastLocalSceneItem = localSceneItem;
                    EventDispatcher.getInstance().onRespone("userinteraction");
                } else {
                    AppSelectorManager.getInstance().doExcutorNotInWhite(mPackageName);
                }
                return false;
            }
            return false;
        } else {
            return getInfoFromWhiteBean(localSceneItem, intent);
        }
    }

    /**
     * Records the package just used as the default for an intent domain. It does nothing when at
     * most one white-listed package is available, or for the one hard-coded excluded package. A
     * first use or a change of app only stores the name. Only a repeat of the stored app whose
     * entry has appType other than 0 calls changeDefalutApp. Example: stored A, used B, so B is
     * stored; used B again with appType 1, so B becomes the type 0 entry.
     */
    private void setDefaltApp(String type, String appName) {
        List<String> packageAvilibleList = new ArrayList<String>();
        List<String> packageList = new ArrayList<String>();
        for (int i = 0; i < mAppWhiteListBean.size(); i++) {
            packageList.add(i, mAppWhiteListBean.get(i).getPackageName());
        }
        // Availability here uses getAppAvilibleList, not the fake check used during selection.
        packageAvilibleList = AppSelectUtil.getAppAvilibleList(mContext, packageList);
        if(packageAvilibleList == null || packageAvilibleList.size() <= 1 || appName.equals("com.tencent.karaoke")) {
            return;
        }
        int i = 0;
        SharedPreferences shared = mContext.getSharedPreferences(PREF_DEFAULT_APP, Context.MODE_PRIVATE);
        if (shared != null) {
            // The literal "null" is the default for a missing key, which marks the first use of
            // this domain.
            String preAppName = shared.getString(type, "null");
            if (preAppName.equals("null")) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(type, appName);
                editor.apply();
                return;
            }
            if (!preAppName.equals(appName)) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(type, appName);
                editor.apply();
                return;
            }
            for (; i < mAppWhiteListBean.size(); i++) {
                if (mAppWhiteListBean.get(i).getPackageName().equals(preAppName) && mAppWhiteListBean.get(i).getAppType() != 0) {
                    changeDefalutApp(type,appName);
                    return;
                }
            }
        }
    }


    /**
     * Makes appName the type 0 default. The matching entry with a non-zero type is set to 0, and
     * each other entry currently at 0 is set to 1. Only the changed entries are sent to
     * updateWhiteList. The shared in-memory list is changed in place, so later selections in this
     * process see the new default even when the update fails, which is only logged.
     */
    private void changeDefalutApp(String type, String appName){
        List<AppWhiteListBean> list = new ArrayList<>();
        for(int i = 0; i < mAppWhiteListBean.size(); i++) {
            if(mAppWhiteListBean.get(i).getPackageName().equals(appName) && mAppWhiteListBean.get(i).getAppType() != 0) {
                mAppWhiteListBean.get(i).setAppType(0);
                list.add(mAppWhiteListBean.get(i));
            } else if(mAppWhiteListBean.get(i).getAppType() == 0) {
                mAppWhiteListBean.get(i).setAppType(1);
                list.add(mAppWhiteListBean.get(i));
            }
        }
        ModelManager.getInstance().updateWhiteList(list, new ModelManager.UpdateCallback() {
            @Override
            public <T> void onDataUpdated(T data) {
                LogUtils.debug(TAG, "onDataUpdated: " + data);
            }

            @Override
            public void onDataUpdateFail(int errorCode) {
                LogUtils.debug(TAG, "onDataUpdateFail: " + errorCode);
            }
        });
    }

    /**
     * Chooses a target when the intent names no app. First it uses src entries restricted to
     * white-listed apps, preferring the foreground app, then a single installed src app, then an
     * installed type 0 default, and otherwise shows a choice card. Without usable src entries it
     * works from the white list alone. It prefers the foreground app, the media-button app while
     * music plays, or the default, and asks the user when several remain.
     */
    private boolean getInfoFromWhiteBean(LocalSceneItem localSceneItem, String intent) {
        // Both shared lists are cleared first so entries from an earlier turn are not reused for
        // this one.
        mLastPackageList.clear();
        mPerConflist.clear();
        String[] srcSplit = null;
        List<String> packageAvilibleList = null;
        Map<String, String> mSlot = localSceneItem.getSlot();
        if (mSlot != null && mSlot.containsKey("src")) {
            String tempSrc = mSlot.get("src");
            SrcIntentMap temp = null;
            if (!TextUtils.isEmpty(tempSrc)) {
                Gson gson = new Gson();
                // "src" is a JSON array; split it into single objects and parse each one
                srcSplit = tempSrc.split("\\}\\, \\{");
                // A single piece means one object: the text between the first "[" and the last "]"
                // is parsed whole. Any exception, including a missing bracket, leaves mPerConflist
                // empty.
                if (srcSplit.length == 1) {
                    try {
                        String temp1 = tempSrc.substring(tempSrc.indexOf("[")  + 1 , tempSrc.lastIndexOf("]"));
                        if (!TextUtils.isEmpty(temp1)) {
                            temp = gson.fromJson(temp1, SrcIntentMap.class);
                            for (int i = 0; i < mAppWhiteListBean.size(); i ++) {
                                 // Only entries whose app is white-listed are kept; the break
                                 // stops one entry from being added more than once.
                                 if (mAppWhiteListBean.get(i).getPackageName().equals(temp.getApp())){
                                     mPerConflist.add(temp);
                                     break;
                                 }
                            }
                        }
                    } catch (Exception e) {
                        mPerConflist.clear();
                    }
                } else {
                    for (int i = 0; i < srcSplit.length; i++) {
                        if (i == 0) {
                            // The first piece loses its "[" prefix and gets its closing brace
                            // back, so "[{a" becomes "{a}".
                            tempSrc = srcSplit[i].split("\\[")[1] + "}";
                            try {
                                temp = gson.fromJson(tempSrc, SrcIntentMap.class);
                            } catch (Exception e) {
                                temp = null;
                            }
                        } else if (i == srcSplit.length - 1) {
                            // The last piece loses the "]" tail and gets its opening brace back,
                            // so "c}]" becomes "{c}".
                            tempSrc = srcSplit[i].split("\\]")[0];
                            tempSrc =  "{" + tempSrc ;
                            try {
                                temp = gson.fromJson(tempSrc, SrcIntentMap.class);
                            } catch (Exception e) {
                                temp = null;
                            }
                        } else {
                            // Middle pieces lost both braces in the split and get them back, so
                            // "b" becomes "{b}".
                            tempSrc = "{" + srcSplit[i] + "}";
                            try {
                                temp = gson.fromJson(tempSrc, SrcIntentMap.class);
                            } catch (Exception e) {
                                temp = null;
                            }
                        }
                        // A piece that fails to parse is skipped on its own; the other src entries
                        // are still kept.
                        if (temp != null) {
                            for (int j = 0; j < mAppWhiteListBean.size(); j ++) {
                                if (mAppWhiteListBean.get(j).getPackageName().equals(temp.getApp())){
                                    mPerConflist.add(temp);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The foreground app is taken whenever it is white-listed, whether or not it is one of the
        // src apps.
        if (mPerConflist != null && mPerConflist.size() > 0) {
                for (int i = 0; i <  mAppWhiteListBean.size(); i++) {
                    if (mAppWhiteListBean.get(i).getPackageName().equals(EventDispatcher.getInstance().getCurrentApp())) {
                        mPackageName = mAppWhiteListBean.get(i).getPackageName();
                        mExecutorAppName =  mAppWhiteListBean.get(i).getPluginName();
                        supportType =  mAppWhiteListBean.get(i).getSupportType();
                        isDoubleApp = "false";
                        return true;
                    }
                }
                // fenping and appIcon collect every src app and its display text, while avileble
                // and avilebleName collect only the installed ones. All four lists keep src order.
                List<String> avileble = new ArrayList<String>();
                List<String> fenping = new ArrayList<String>();
                List<String> appIcon =  new ArrayList<String>();
                List<String> avilebleName = new ArrayList<String>();
                for(int i = 0; i < mPerConflist.size(); i++) {
                    if(mPerConflist.get(i) != null) {
                        fenping.add(mPerConflist.get(i).getApp());
                        appIcon.add(mPerConflist.get(i).getDisplayText());
                        if(AppSelectUtil.isAppInstalled(mContext, mPerConflist.get(i).getApp())) {
                            avileble.add(mPerConflist.get(i).getApp());
                            avilebleName.add(mPerConflist.get(i).getDisplayText());
                        }
                }
            }
                // No src app is installed. With several, the user picks one to install
                // (USERCHOOSEPERMMISONINSTALL). With a single one, an install card is built from
                // its appname and the title field of its info map.
                if(avileble.size() == 0) {
                    if(mPerConflist.size() > 1) {
                        mUserType =  USERCHOOSEPERMMISONINSTALL;
                        mLastLocalSceneItem = localSceneItem;
                        AppSelectorManager.getInstance().requestPermissionPack(intent, fenping, appIcon);
                        EventDispatcher.getInstance().onRespone("userinteraction");
                        return false;
                    } else {
                        if(mPerConflist.get(0) != null) {
                            SrcIntentMap intentMap = mPerConflist.get(0);
                            String title = mContext.getString(R.string.app_permision_install_start,  intentMap.getAppname());
                            String componentTitle = "\u300a" + intentMap.getInfo().get("title") + "\u300b";
                            String instructions = mContext.getString(R.string.app_permision_install_end, componentTitle);
                            AppSelectorManager.getInstance().requestPermissionInstallCard(intent, mPerConflist.get(0).getApp(), title+instructions);
                            mLastLocalSceneItem =  localSceneItem;
                            mUserType =  USERCONFIRM;
                            EventDispatcher.getInstance().onRespone("userinteraction");
                            return false;
                        }
                    }
                } else if (avileble.size() == 1) {
                    // Exactly one installed src app is used without asking.
                    mPackageName = avileble.get(0);
                    for (int i = 0; i < mAppWhiteListBean.size(); i ++) {
                        if (mPackageName.equals(mAppWhiteListBean.get(i).getPackageName())) {
                            mExecutorAppName = mAppWhiteListBean.get(i).getPluginName();
                            supportType = mAppWhiteListBean.get(i).getSupportType();
                            return true;
                        }
                    }
                } else if (avileble.size() > 1) {
                    // The last white-list entry with appType 0 wins. Its plugin name and
                    // supportType are stored before it is known whether that default is used.
                    String defualtPackage = "";
                    for (int i = 0; i < mAppWhiteListBean.size(); i ++) {
                        if (mAppWhiteListBean.get(i).getAppType() == 0) {
                            defualtPackage = mAppWhiteListBean.get(i).getPackageName();
                            mExecutorAppName = mAppWhiteListBean.get(i).getPluginName();
                            supportType = mAppWhiteListBean.get(i).getSupportType();
                        }
                    }
                    // The default is taken only when it is both one of the src apps and installed.
                    if (!TextUtils.isEmpty(defualtPackage)) {
                        for(int t = 0; t < mPerConflist.size(); t ++) {
                            if(defualtPackage.equals(mPerConflist.get(t).getApp()) && avileble.contains(defualtPackage)) {
                                mPackageName = defualtPackage;
                                return true;
                            }
                        }
                    }
                    // mPerConflist is narrowed to installed entries in src order, which is the
                    // order of avileble on the card. This lets excutorChoosePermisionPack index it
                    // by the spoken number.
                    List<SrcIntentMap> installedConflist = new ArrayList<SrcIntentMap>();
                    for (int t = 0; t < mPerConflist.size(); t++) {
                        if (avileble.contains(mPerConflist.get(t).getApp())) {
                            installedConflist.add(mPerConflist.get(t));
                        }
                    }
                    mPerConflist = installedConflist;
                    mUserType =  USERCHOOSEPERMMISON;
                    mLastLocalSceneItem = localSceneItem;
                    AppSelectorManager.getInstance().requestPermissionPack(intent, avileble, avilebleName);
                    EventDispatcher.getInstance().onRespone("userinteraction");
                    return false;
                }
            }


        // No usable src entry. A single white-list entry is used directly when it counts as
        // installed; otherwise an install card is shown.
        if (mAppWhiteListBean.size() == 1 ) {

            // For a suffixed entry only the base package is kept and the real install check is
            // used. An unsuffixed entry goes through the fake check, which takes supportType into
            // account.
            String[] packageDetail = mAppWhiteListBean.get(0).getPackageName().split(":");
            mPackageName = packageDetail[0];
            if (packageDetail.length > 1) {
                if (AppSelectUtil.isAppInstalled(mContext, mPackageName)) {
                    mExecutorAppName = mAppWhiteListBean.get(0).getPluginName();
                    supportType = mAppWhiteListBean.get(0).getSupportType();
                    isDoubleApp = "false";
                } else {
                    AppSelectorManager.getInstance().requestInstallCard(intent, mPackageName);
                    mLastLocalSceneItem =   localSceneItem;
                    mUserType =  USERCONFIRM;
                    EventDispatcher.getInstance().onRespone("userinteraction");
                    return false;
                }
            } else {
                LogUtils.debug(TAG, "getInfoFromWhiteBean: " + mPackageName);
                if (AppSelectUtil.isAppInstalledFake(mContext, mPackageName,mAppWhiteListBean.get(0).getSupportType(), mAppWhiteListBean)) {
                    mExecutorAppName = mAppWhiteListBean.get(0).getPluginName();
                    supportType = mAppWhiteListBean.get(0).getSupportType();
                    isDoubleApp = "false";
                } else {
                    AppSelectorManager.getInstance().requestInstallCard(intent, mPackageName);
                    mLastLocalSceneItem = localSceneItem;
                    mUserType =  USERCONFIRM;
                    EventDispatcher.getInstance().onRespone("userinteraction");
                    return false;
                }
            }

            return true;

        } else if (mAppWhiteListBean.size() > 1) {
            packageAvilibleList = new ArrayList<String>();
            List<String> packageList = new ArrayList<String>();
            // packageList keeps every white-listed name, suffix included, for the install list
            // offered when nothing is available.
            for (int i = 0; i < mAppWhiteListBean.size(); i++) {
                packageList.add(i, mAppWhiteListBean.get(i).getPackageName());
            }
            // This availability comes from the fake check over the whole white list. The real
            // check, getAppAvilibleList, runs later on the result.
            packageAvilibleList = AppSelectUtil.getAppAvilibleListFake(mContext , mAppWhiteListBean);
            LogUtils.debug(TAG, "packageAvilibleList: " + packageAvilibleList);
            String userIntent = intent;
            // The music intents listed in isKaraokeIntent bypass the list and go to one hard-coded
            // package. An install card is shown if it is missing, and supportType is forced to 0.
            if (userIntent.startsWith("music") && isKaraokeIntent(userIntent)) {
                mPackageName = "com.tencent.karaoke";
                if (AppSelectUtil.isAppInstalled(mContext, "com.tencent.karaoke")) {
                    mExecutorAppName = "karaoke";
                    supportType = 0;
                } else {
                    AppSelectorManager.getInstance().requestInstallCard(intent, mPackageName);
                    mLastLocalSceneItem = localSceneItem;
                    mUserType =  USERCONFIRM;
                    EventDispatcher.getInstance().onRespone("userinteraction");
                    return false;
                }
                return true;
            }
            // Nothing available: every entry without the clone suffix is offered for installation,
            // and j keeps the added names contiguous. The select_list reply goes to
            // excutorChooseInstallCommand, where number n+1 means cancel.
            if(packageAvilibleList.size() == 0) {
                    int j = 0;
                    for (int i = 0; i < packageList.size(); i ++) {
                        if (!packageList.get(i).contains(":vivoClone")){
                            mLastPackageList.add(j, packageList.get(i));
                            j++;
                        }
                    }
                    mUserType =   USERINSTALLLIST;
                    AppSelectorManager.getInstance().requestInstallListCard(intent, mLastPackageList, PACKAGENAME);
                    EventDispatcher.getInstance().onRespone("userinteraction");
                    return false;
            } else if(packageAvilibleList.size() == 1) {
                // Exactly one app is available and is used without asking; the first white-list
                // entry with that exact name supplies its plugin name and supportType.
                mPackageName = packageAvilibleList.get(0);
                LogUtils.debug(TAG, "generateAppName: " + mAppWhiteListBean.get(0).toString());
                for(int i = 0; i < mAppWhiteListBean.size();i ++) {
                    if (mPackageName.equals(mAppWhiteListBean.get(i).getPackageName())) {
                        mExecutorAppName = mAppWhiteListBean.get(i).getPluginName();
                        supportType = mAppWhiteListBean.get(i).getSupportType();
                        break;
                    }
                }
                return true;
            } else if(packageAvilibleList.size() > 1) {
                // While music is playing, the app that holds the media button receiver is
                // preferred when it is available, so the command reaches the player in use.
                if (intent.startsWith("music") && ((AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE)).isMusicActive()) {
                    String lastApp = SettingsUtil.getInstance().getMediaButtonReceiverPackage();
                    for (int i =  0; i < packageAvilibleList.size(); i++) {
                        if (packageAvilibleList.get(i).equals(lastApp)) {
                            mPackageName = packageAvilibleList.get(i);
                            for(int j = 0; j < mAppWhiteListBean.size(); j++) {
                                if( mPackageName.equals(mAppWhiteListBean.get(j).getPackageName())) {
                                    mExecutorAppName = mAppWhiteListBean.get(j).getPluginName();
                                    isDoubleApp = "false";
                                    supportType = mAppWhiteListBean.get(j).getSupportType();
                                    return true;
                                }
                            }
                        }
                    }
                }
                // packageDouble keeps the fake-available list from before the real check, as the
                // fallback for the quick-app choice.
                List<String> packageDouble = new ArrayList<String>();
                packageDouble.addAll(packageAvilibleList);
                List<String> packageAvileble1 = AppSelectUtil.getAppAvilibleList(mContext ,packageAvilibleList);
                // None really installed. If the fixed package checked below is missing, the turn
                // fails with the hybrid_not_installed message. Otherwise a quick-app choice over
                // packageDouble is shown, and its reply is handled as USEREXCUTOR.
                if (packageAvileble1.size() == 0) {
                    if(!AppSelectUtil.isAppInstalled(mContext, "com.vivo.hybrid")) {
                        EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.hybrid_not_installed));
                        EventDispatcher.getInstance().onRespone("failure");
                        return false;
                    } else {
                        AppSelectorManager.getInstance().requestQuickAppChoose(packageDouble, intent, PACKAGENAME);
                        mLastLocalSceneItem = localSceneItem;
                        mLastPackageList = packageDouble;
                        mUserType =  USEREXCUTOR;
                        EventDispatcher.getInstance().onRespone("userinteraction");
                        return false;
                    }
                } else {
                    // Among really installed apps, the foreground app wins first.
                    for(int i =  0; i < packageAvileble1.size(); i ++) {
                        if( packageAvileble1.get(i).equals(EventDispatcher.getInstance().getCurrentApp())) {
                            mPackageName = packageAvileble1.get(i);
                            for(int j = 0; j < mAppWhiteListBean.size(); j ++) {
                                if( mPackageName.equals(mAppWhiteListBean.get(j).getPackageName())) {
                                    mExecutorAppName = mAppWhiteListBean.get(j).getPluginName();
                                    supportType = mAppWhiteListBean.get(j).getSupportType();
                                    isDoubleApp = "false";
                                    return true;
                                }
                            }
                        }
                    }
                    // Next comes the installed appType 0 default. A name with the clone suffix is
                    // split: mPackageName gets the base package and isDoubleApp becomes "true" for
                    // the subclass.
                    for(int i =  0; i < mAppWhiteListBean.size(); i ++) {
                        if( mAppWhiteListBean.get(i).getAppType() == 0) {
                            for(int j = 0;j < packageAvileble1.size();j++) {
                                if(packageAvileble1.get(j).equals(mAppWhiteListBean.get(i).getPackageName())) {
                                    if(packageAvileble1.get(j).contains(":vivoClone")) {
                                        String[] b =  packageAvileble1.get(j).split(":");
                                        mPackageName = b[0];
                                        if(b[1].equals("vivoClone")) {
                                            isDoubleApp = "true";
                                        }
                                        mExecutorAppName = mAppWhiteListBean.get(i).getPluginName();
                                        supportType = mAppWhiteListBean.get(i).getSupportType();
                                         return true;
                                    } else {
                                        mPackageName = packageAvileble1.get(j);
                                        mExecutorAppName = mAppWhiteListBean.get(i).getPluginName();
                                        supportType = mAppWhiteListBean.get(i).getSupportType();
                                        isDoubleApp = "false";
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    for(int i = 0; i < packageAvileble1.size(); i ++) {
                    }
                    for(int i = 0; i < packageAvileble1.size(); i++) {
                    }
                    // packageAvileble1 is handed to getAPKTypeList, and its size is tested again
                    // after the call.
                    AppSelectorManager.getInstance().getAPKTypeList(mAppWhiteListBean, packageAvileble1);
                    // An empty list falls back to packageDouble. A single entry is used directly.
                    // Several lead to the quick-app choice, or to failure when the fixed package
                    // is not installed.
                    if (packageAvileble1.size() == 0) {
                        if(packageDouble.size() == 1) {
                            mPackageName = packageDouble.get(0);
                            for(int i = 0; i < mAppWhiteListBean.size();i ++) {
                                if (mPackageName.equals(mAppWhiteListBean.get(i).getPackageName())) {
                                    mExecutorAppName = mAppWhiteListBean.get(i).getPluginName();
                                    supportType = mAppWhiteListBean.get(i).getSupportType();
                                    break;
                                }
                            }
                            return true;
                        } else {
                            if(AppSelectUtil.isAppInstalled(mContext,"com.vivo.hybrid")) {
                                AppSelectorManager.getInstance().requestQuickAppChoose(packageDouble, intent, PACKAGENAME);
                                mLastLocalSceneItem = localSceneItem;
                                mLastPackageList = packageDouble;
                                mUserType =  USEREXCUTOR;
                                EventDispatcher.getInstance().onRespone("userinteraction");
                                return false;
                            } else {
                                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.hybrid_not_installed));
                                EventDispatcher.getInstance().onRespone("failure");
                                return false;
                            }
                        }
                    } else if(packageAvileble1.size() == 1) {
                        // A single remaining app is used directly. When getNumberInWhiteList
                        // returns -1, the earlier plugin name and supportType stay in place.
                        mPackageName = packageAvileble1.get(0);
                        int listNumber = AppSelectorManager.getInstance().getNumberInWhiteList( mAppWhiteListBean, mPackageName);
                        if( listNumber != -1) {
                            mExecutorAppName = mAppWhiteListBean.get(listNumber).getPluginName();
                            supportType = mAppWhiteListBean.get(listNumber).getSupportType();
                        }
                        return true;
                    } else {
                        // Several remain: the user picks from a card, and mLastPackageList holds
                        // this list so that the spoken number indexes it.
                        AppSelectorManager.getInstance().requestUserChoose(packageAvileble1, intent,PACKAGENAME);
                        mLastLocalSceneItem = localSceneItem;
                        mLastPackageList = packageAvileble1;
                        mUserType =  USEREXCUTOR;
                        EventDispatcher.getInstance().onRespone("userinteraction");
                        return false;
                    }
                }
            } else  {
                EventDispatcher.getInstance().onRespone("failure");
                return false;
            }

        } else {
            // An empty white list reports failure.
            EventDispatcher.getInstance().onRespone("failure");
            return false;
        }


    }


    /**
     * Implemented by subclasses to build and dispatch the command for the chosen app. It receives
     * a copy of the scene item with the extra slots, and the item's action as the intent.
     */
    protected abstract void generateCommand(LocalSceneItem localSceneItem, String intent);

    /**
     * Copies the slots so the caller's item is not changed, and adds appisalive, isDoubleApp and
     * supportType. It passes a new item, with its third constructor argument fixed to "0", to
     * generateCommand. The default app is recorded only after generateCommand returns. Any
     * exception shows the error tip and reports failure.
     */
    private void generateOrdinaryCommand(final LocalSceneItem localSceneItem) {
        mProcessState = ProcessUtil.getProcessState(AppContext.getContext(), mPackageName);
        try {
            String action = localSceneItem.getAction();
            Map<String, String> slot = new HashMap<String, String>();
            if(localSceneItem.getSlot() != null) {
                slot.putAll(localSceneItem.getSlot());
            }
            slot.put("appisalive", String.valueOf(mProcessState));
            slot.put("isDoubleApp", isDoubleApp);
            slot.put("supportType", String.valueOf(supportType));
            LocalSceneItem tempLocalSceneItem = new LocalSceneItem(action, localSceneItem.getExecutable(), "0", localSceneItem.getNlg(), slot);
            LogUtils.debug(TAG, "mProcessState : " + mProcessState + "; mPackageName:" + mPackageName);
            EventDispatcher.getInstance().setmIntentPackageName(mPackageName);
            generateCommand(tempLocalSceneItem, action);
            // The default is keyed by the domain of mIntent; for example "music" for "music.play".
            setDefaltApp(mIntent.split("\\.")[0], mPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug(TAG, "onUpdate: " + e);
            EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
        }

    }


    /**
     * Matches three exact music intents; the caller has already checked the "music" prefix.
     */
    private boolean isKaraokeIntent(String intent) {
        if ("music.search_accompaniment".equals(intent) || "music.we_sing".equals(intent)
                || "music.sign_in".equals(intent)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Handles the reply to an install card. The value 1 calls AppSelectorManager.jumpToAppStore
     * with no argument and reports success. Other numbers, or an empty value, cancel. A missing
     * confirm slot shows the error tip. Non-numeric text throws from parseInt, uncaught here.
     */
    private void excutorConfirmCommand(LocalSceneItem localSceneItem) {

        Map<String, String> mSlot = localSceneItem.getSlot();
        if (mSlot != null && mSlot.containsKey("confirm")) {
            String isConfirm = mSlot.get("confirm");
            if (!TextUtils.isEmpty(isConfirm)) {
                int userInput = Integer.parseInt(isConfirm);
                if (userInput == 1) {
                    AppSelectorManager.getInstance().jumpToAppStore();
                    EventDispatcher.getInstance().onRespone("success");
                } else {
                    EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_install_cancel_other));
                    EventDispatcher.getInstance().onRespone("failure");
                }
            } else {
                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_install_cancel_other));
                EventDispatcher.getInstance().onRespone("failure");
            }
        } else {
            EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
        }

    }

    /**
     * Maps a spoken 1-based number onto mLastPackageList and rebuilds the command from
     * mLastLocalSceneItem. Text that fails to parse keeps the default of 1, so the first entry is
     * chosen. An out-of-range or missing number leaves mPackageName as it was, and a command is
     * still built when that value is non-empty.
     */
    private void excutorUserChooseCommand(LocalSceneItem localSceneItem) {
        if (localSceneItem.getSlot() != null && localSceneItem.getSlot().containsKey("number")) {
            String number = localSceneItem.getSlot().get("number");
            if (!TextUtils.isEmpty(number)) {
                int temp = 1;
                try {
                    temp = Integer.parseInt(number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.debug(TAG, "mLastPackageList : " + mLastPackageList);
                if (temp <= mLastPackageList.size() && temp > 0) {
                    String appName = mLastPackageList.get(temp -1);
                    // The lookup uses the full name, suffix included, before it is stripped below;
                    // the last matching entry wins.
                    for(int i = 0; i < mAppWhiteListBean.size(); i ++) {
                        if (appName.equals(mAppWhiteListBean.get(i).getPackageName())) {
                            mExecutorAppName =  mAppWhiteListBean.get(i).getPluginName();
                            supportType = mAppWhiteListBean.get(i).getSupportType();
                        }
                    }
                    // For example "pkg:" followed by the clone suffix gives mPackageName "pkg"
                    // with isDoubleApp "true", while "pkg:other" gives "false".
                    String[] packageDetail = appName.split(":");
                    mPackageName = packageDetail[0];
                    if(packageDetail.length > 1) {
                        if(packageDetail[1].equals("vivoClone")) {
                            isDoubleApp = "true";
                        } else {
                            isDoubleApp = "false";
                        }
                    } else {
                        isDoubleApp = "false";
                    }

                }

            }
        }
        // The command is built from the saved item of the card turn, with the same three added
        // slots as generateOrdinaryCommand.
        if (!TextUtils.isEmpty(mPackageName)) {
            mProcessState = ProcessUtil.getProcessState(AppContext.getContext(), mPackageName);
            LocalSceneItem tempLocalSceneItem;
            Map<String, String> slot = new HashMap<String, String>();
            if(mLastLocalSceneItem.getSlot() != null) {
                slot.putAll(mLastLocalSceneItem.getSlot());
            }
            slot.put("appisalive", String.valueOf(mProcessState));
            slot.put("isDoubleApp", isDoubleApp);
            slot.put("supportType", String.valueOf(supportType));
            String action = mLastLocalSceneItem.getAction();
            tempLocalSceneItem = new LocalSceneItem(action, mLastLocalSceneItem.getExecutable(), "0", mLastLocalSceneItem.getNlg(), slot);
            LogUtils.debug(TAG, "mPackageName : " + mPackageName);
            generateCommand(tempLocalSceneItem, action);
            // The default is recorded under the domain of the saved action, for example "music"
            // from "music.play".
            setDefaltApp(action.split("\\.")[0], mPackageName);
        } else {
            EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
        }

    }

    /**
     * Handles the install-list reply. Numbers 1 to n open the store for that entry. n+1 is the
     * cancel option and still reports success. Anything else reports failure, including
     * non-numeric text, which becomes 0. Example: with 3 listed packages, 2 installs the second
     * and 4 cancels.
     */
    private void excutorChooseInstallCommand(LocalSceneItem localSceneItem) {
        int temp = 1;
        if (localSceneItem.getSlot() != null && localSceneItem.getSlot().containsKey("number")) {
            String number = localSceneItem.getSlot().get("number");
            if (!TextUtils.isEmpty(number)) {
                try {
                    temp = Integer.parseInt(number);
                } catch (NumberFormatException e) {
                    temp = 0;
                }
                LogUtils.debug(TAG, "mLastPackageList : " + mLastPackageList);
                if (temp < mLastPackageList.size() + 1 && temp > 0) {
                    mPackageName = mLastPackageList.get(temp - 1);
                    AppSelectorManager.getInstance().jumpToAppStore(mPackageName);
                    EventDispatcher.getInstance().onRespone("success");
                } else if (temp == mLastPackageList.size() + 1) {
                    EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_install_cancel_other));
                    EventDispatcher.getInstance().onRespone("success");
                } else {
                    EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_install_cancel_other));
                    EventDispatcher.getInstance().onRespone("failure");
                }
            } else {
                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_install_cancel_other));
                EventDispatcher.getInstance().onRespone("failure");
            }
        } else {
            EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
        }

    }

    /**
     * Handles the reply to the not-in-white card. Options 1 and 3 are delegated to
     * AppSelectorManager. Option 2 builds the command for the package that doExcutorTwo returns.
     * Unparsable text stays 0 and reaches the error branch.
     */
    private void excutorChooseNotWhiteCommand(LocalSceneItem localSceneItem) {
        if (localSceneItem.getSlot() != null && localSceneItem.getSlot().containsKey("number")) {
            String number = localSceneItem.getSlot().get("number");
            if (!TextUtils.isEmpty(number)) {
                int temp = 0;
                try {
                    temp = Integer.parseInt(number);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (temp == 1) {
                    AppSelectorManager.getInstance().doExcutorOne();
                } else if (temp == 2) {
                    mPackageName = AppSelectorManager.getInstance().doExcutorTwo();
                    mProcessState = ProcessUtil.getProcessState(AppContext.getContext(), mPackageName);
                    LocalSceneItem tempLocalSceneItem;
                    Map<String, String> slot = new HashMap<String, String>();
                    if(mLastLocalSceneItem.getSlot() != null) {
                        slot.putAll(mLastLocalSceneItem.getSlot());
                    }
                    // The last matching entry supplies the plugin name and supportType; with no
                    // match the earlier values stay.
                    for (int i = 0; i < mAppWhiteListBean.size(); i++) {
                        if (mAppWhiteListBean.get(i).getPackageName().equals(mPackageName)) {
                            mExecutorAppName = mAppWhiteListBean.get(i).getPluginName();
                            supportType = mAppWhiteListBean.get(i).getSupportType();
                        }
                    }
                    slot.put("appisalive", String.valueOf(mProcessState));
                    slot.put("isDoubleApp", isDoubleApp);
                    slot.put("supportType", String.valueOf(supportType));
                    // The app slot is overwritten so the subclass sees the package returned by
                    // doExcutorTwo rather than the one first named.
                    slot.put("app", mPackageName);
                    String action = mLastLocalSceneItem.getAction();
                    tempLocalSceneItem = new LocalSceneItem(action, mLastLocalSceneItem.getExecutable(), "0", mLastLocalSceneItem.getNlg(), slot);
                    LogUtils.debug(TAG, "mPackageName : " + mPackageName);
                    generateCommand(tempLocalSceneItem, action);
                    setDefaltApp(action.split("\\.")[0], mPackageName);
                } else if (temp == 3) {
                    // mLastLocalSceneItem is handed over, so this option works with the item of
                    // the original turn.
                    AppSelectorManager.getInstance().doExcutorThree(mLastLocalSceneItem);

                } else {
                    EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
                    EventDispatcher.getInstance().onRespone("failure");
                }
            } else {
                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
                EventDispatcher.getInstance().onRespone("failure");
            }
        } else {
            EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
        }

    }

    /**
     * Follow-up turn for an app already chosen. It reuses mPackageName and supportType without a
     * white-list query. It adds no isDoubleApp slot and records no default app.
     */
    private void generateMultiWheelCommand(LocalSceneItem localSceneItem) {

        mProcessState = ProcessUtil.getProcessState(AppContext.getContext(), mPackageName);
        String action = localSceneItem.getAction();
        Map<String, String> slot = new HashMap<String, String>();
        if(localSceneItem.getSlot() != null) {
            slot.putAll(localSceneItem.getSlot());
        }
        slot.put("appisalive", String.valueOf(mProcessState));
        slot.put("supportType", String.valueOf(supportType));
        LocalSceneItem tempLocalSceneItem = new LocalSceneItem(action, localSceneItem.getExecutable(), "0", localSceneItem.getNlg(), slot);
        LogUtils.debug(TAG, "mPackageName : " + mPackageName);
        EventDispatcher.getInstance().setmIntentPackageName(mPackageName);
        generateCommand(tempLocalSceneItem, action);


    }


    /**
     * Handles the choice among installed src apps. The number indexes mPerConflist, which was
     * narrowed to installed apps in card order. The src slot is replaced by that entry's url and
     * deeplink, so the subclass gets one concrete target. Text that fails to parse keeps the
     * default of 1.
     */
    private void excutorChoosePermisionPack(LocalSceneItem localSceneItem){
        VLog.i(TAG, "excutorChoosePermisionPack: " + localSceneItem);
        int temp = 1;
        if(localSceneItem.getSlot()!= null && localSceneItem.getSlot().containsKey("number")) {
            String number = localSceneItem.getSlot().get("number");
            if (!TextUtils.isEmpty(number)) {
                try {
                    temp = Integer.parseInt(number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: with two installed src apps on the card, 2 selects mPerConflist index
                // 1, and 0 or 3 shows the cancel message.
                if (temp > 0 && temp <= mPerConflist.size()) {
                    LogUtils.debug(TAG, "mLastPackageList : " + mLastPackageList);
                    mPackageName = mPerConflist.get(temp -1).getApp();
                    mProcessState = ProcessUtil.getProcessState(AppContext.getContext(), mPackageName);
                    for (int i = 0; i < mAppWhiteListBean.size(); i++) {
                        if (mAppWhiteListBean.get(i).getPackageName().equals(mPackageName)) {
                            mExecutorAppName = mAppWhiteListBean.get(i).getPluginName();
                            supportType = mAppWhiteListBean.get(i).getSupportType();
                        }
                    }
                    LocalSceneItem tempLocalSceneItem;
                    Map<String, String> slot = new HashMap<String, String>();
                    // url and deeplink are added only when the saved item had slots.
                    if(mLastLocalSceneItem.getSlot() != null) {
                        slot.putAll(mLastLocalSceneItem.getSlot());
                        slot.remove("src");
                        slot.put("url", mPerConflist.get(temp -1).getUrl());
                        slot.put("deeplink", mPerConflist.get(temp -1).getDeeplink());
                    }
                    slot.put("appisalive", String.valueOf(mProcessState));
                    slot.put("isDoubleApp", isDoubleApp);
                    slot.put("supportType", String.valueOf(supportType));
                    String action = mLastLocalSceneItem.getAction();
                    tempLocalSceneItem = new LocalSceneItem(action, mLastLocalSceneItem.getExecutable(), "0", mLastLocalSceneItem.getNlg(), slot);
                    LogUtils.debug(TAG, "mPackageName : " + mPackageName);
                    generateCommand(tempLocalSceneItem, action);
                    setDefaltApp(action.split("\\.")[0], mPackageName);
                } else {
                     EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_install_cancel_other));
                     EventDispatcher.getInstance().onRespone("failure");
                }
            } else {
                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_install_cancel_other));
                EventDispatcher.getInstance().onRespone("failure");
            }
        }else {
            EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("failure");
        }

    }

    /**
     * Handles the choice among uninstalled src apps. A valid number shows a specific install card
     * for that entry and switches to USERCONFIRM, so the next confirm reply opens the store. Any
     * missing, empty or out-of-range input falls through to the error tip at the end.
     */
    private void excutorChoosePermisionInstall(LocalSceneItem localSceneItem){

        if(localSceneItem.getSlot()!= null && localSceneItem.getSlot().containsKey("number")) {
            String number = localSceneItem.getSlot().get("number");
            if (!TextUtils.isEmpty(number)) {
                int temp = 1;
                try {
                    temp = Integer.parseInt(number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (temp > 0 && temp <= mPerConflist.size()) {
                    AppSelectorManager.getInstance().requestSpecailInstallCard(mIntent,mPerConflist.get(temp -1).getApp(),mPerConflist.get(temp -1).getAppname());
                    // The reply item becomes the saved item, so the earlier card turn's item is no
                    // longer available to later handlers.
                    mLastLocalSceneItem = localSceneItem;
                    mUserType =  USERCONFIRM;
                    EventDispatcher.getInstance().onRespone("userinteraction");
                    return;
                }
            }
        }

        EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
        EventDispatcher.getInstance().onRespone("failure");
    }



}
