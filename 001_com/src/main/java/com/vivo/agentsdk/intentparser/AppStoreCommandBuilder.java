/*
 * Handles app download and app search requests as a dialogue over several turns. A first request
 * may end in a confirmation dialog or card, and a later client.confirm intent resumes it. Three
 * fields carry state between turns: mLastSceneItem holds the item to replay, mConfirmSlot records
 * which question was asked, and mIsEnableAppStoreing marks a pending question about enabling the
 * store. On a confirmed answer, the builder either starts enabling the store and polls until it is
 * enabled before replaying the item, or replays the item directly through execCommand. Any new
 * request that is not a confirmation clears the flag and mConfirmSlot before it runs.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.intentparser.appselector.AppSelectUtil;
import com.vivo.agentsdk.model.carddata.AppCardData;
import com.vivo.agentsdk.model.carddata.SelectCardData;
import com.vivo.agentsdk.speech.ParamMaps;
import com.vivo.agentsdk.util.AppStoreUtils;
import com.vivo.agentsdk.util.EnableAppStoreUtils;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.SchedulerUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppStoreCommandBuilder extends CommandBuilder {

    private final String TAG = "AppStoreCommandBuilder";
    /**
     * True while an enable-store card is awaiting an answer. processEnableAppStore sets it, and it
     * is cleared on confirmation or by a new request.
     */
    private boolean mIsEnableAppStoreing;
    /**
     * The question last asked: "app_store" after the store-switch dialog, "app" after the download
     * card. When it is "app", execCommand skips the version check and downloads straight away.
     */
    private String mConfirmSlot;
    /**
     * The scene item replayed after confirmation. Its slot map may already have app_store
     * rewritten to "1".
     */
    private LocalSceneItem mLastSceneItem;

    public AppStoreCommandBuilder(Context context) {
        super(context);
    }

    @Override
    public boolean generateAppName(LocalSceneItem localSceneItem, String intent) {
        return true;
    }

    @Override
    public void generateCommand(LocalSceneItem localSceneItem, String intent) {
        LogUtils2.logVerbose(TAG, "generateCommand ");
        Map<String, String> nlg = localSceneItem.getNlg();
        int isExecutable;

        try {
            // A missing or non-numeric executable flag aborts the turn with an error message and a
            // failure response.
            isExecutable = Integer.parseInt(localSceneItem.getExecutable());
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().requestDisplay(mContext.getResources().getString(R.string.world_cup_data_wrong));
            EventDispatcher.getInstance().onRespone("failure");
            return;
        }
        // Executable 1 means a follow-up question is needed: the NLG text is asked and the turn
        // ends with success.
        if (isExecutable == 1) {
            if (nlg != null) {
                String text = nlg.get("text");
                EventDispatcher.getInstance().requestAsk(text);
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        } else if(TextUtils.equals(intent, "client.confirm")) {
            // Requires a slot map. "1" confirms, and any other value, including an absent one,
            // cancels.
            String result = localSceneItem.getSlot().get("confirm");
            if (TextUtils.equals(result, "1")) {
                // If the pending question was about enabling the store, enabling starts here.
                // Otherwise the stored request is replayed, and the fields set on the earlier turn
                // decide its next step.
                if (mIsEnableAppStoreing) {
                    requestEnableAppStore(mContext);
                    mIsEnableAppStoreing = false;
                } else {
                    // Relies on mLastSceneItem having been stored by the turn that asked for
                    // confirmation.
                    execCommand(mLastSceneItem);
                }
            } else {
                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.canceled));
                EventDispatcher.getInstance().onRespone("success");
            }
        } else {
            //意图跟参数要清空
            mIsEnableAppStoreing = false;
            mConfirmSlot = null;
            execCommand(localSceneItem);
        }
    }

    private void execCommand(LocalSceneItem localSceneItem) {
        // The branch is chosen by the item's action, not by the intent argument. A null action
        // makes the string switch throw.
        String intent = localSceneItem.getAction();
        Map<String, String> slot = localSceneItem.getSlot();
        String appPackage = slot.get("app");
        String appName = slot.get("app_name");
        String appStore = slot.get("app_store");
        String icon = slot.get("icon");
        String id = slot.get("id");
        String thVersion = slot.get("th_version");
        String versionCode = slot.get("version_code");
        String thirdParam = slot.get("third_param");
        String thirdStParam = slot.get("third_st_param");
        String dropOff = slot.get("filter_status");

        String message ;
        switch (intent) {
            case "system.app_download": //下载
                // app_store "0" means this store cannot download the app. The slot is flipped to
                // "1" so the replay after confirmation skips this branch, and the item is kept for
                // that replay.
                if (TextUtils.equals(appStore, "0")) {
                    slot.put("app_store", "1");
                    mLastSceneItem = localSceneItem;
                    mConfirmSlot = "app_store";
                    message = mContext.getString(R.string.appstore_not_support_store_download);
                    GlobalUtils.requestConfirmDialog(intent, mPackageName, message);
                    break;
                }

                // When no package is given, the builder falls back to a store search by app name.
                // If processEnableAppStore has already answered, because the store needs enabling
                // or is disabled, the method returns without a second response.
                if (TextUtils.isEmpty(appPackage)) {
                    message = mContext.getString(R.string.appstore_not_find_app);
                    if (!processEnableAppStore(localSceneItem)) {
                        AppStoreUtils.jumpToAppStoreSearch(mContext, appName);
                    } else {
                        return;
                    }
                } else {
                    boolean isSupported = AppStoreUtils.isAppStoreSupportAutoDownload(mContext);
                    // The first pass compares versions. On the replay after the download card
                    // (mConfirmSlot "app") this check is skipped and the download starts.
                    if (!TextUtils.equals(mConfirmSlot, "app")) {
                        int installedVerstion = AppStoreUtils.getVertionCode(mContext, appPackage);
                        LogUtils2.logVerbose(TAG, "installedVerstion: " + installedVerstion + " versionCode: "+ versionCode );
                        // -1 means the app is not installed. Example: installed version 5 with
                        // versionCode "7" offers an update, while installed version 7 or an empty
                        // versionCode opens the app instead. A non-numeric versionCode throws
                        // NumberFormatException.
                        if (installedVerstion == -1) {
                            message = isSupported ? mContext.getString(R.string.appstore_find_app_format, appName) :
                                    mContext.getString(R.string.appstore_find_app_format_manual, appName);
                        } else if (TextUtils.isEmpty(versionCode) || installedVerstion >= Integer.valueOf(versionCode)) {
                            message = mContext.getString(R.string.app_opened, appName);
                            GlobalUtils.startActivity(appPackage);
                            EventDispatcher.getInstance().requestDisplay(message);
                            EventDispatcher.getInstance().onRespone("success");
                            break;
                        } else {
                            message = mContext.getString(R.string.appstore_find_app_update_format, appName);
                        }

                        // filter_status "0" shows the drop-off message and opens the store itself
                        // instead of the download card, unless processEnableAppStore takes over.
                        if (TextUtils.equals(dropOff, "0")) {
                            if (!processEnableAppStore(localSceneItem)) {
                                message = mContext.getString(R.string.appstore_app_drop_off);
                                GlobalUtils.startActivity(AppStoreUtils.APP_STORE_PACKAGENAME);
                                EventDispatcher.getInstance().requestDisplay(message);
                                EventDispatcher.getInstance().onRespone("success");
                            } else {
                                return;
                            }
                            break;
                        } else {
                            // The item is remembered so that a confirmed card replays it straight
                            // into the download branch below.
                            mConfirmSlot = "app";
                            mLastSceneItem = localSceneItem;
                            requestDownloadConfirmDialog(intent, message, appName, icon);
                            break;
                        }
                    } else {
                        // The message depends on whether the store supports automatic download.
                        message = isSupported ? mContext.getString(R.string.appstore_downloading) : mContext.getString(R.string.appstore_download_manual);
                        if (!processEnableAppStore(localSceneItem)) {
                            AppStoreUtils.jumpToAppStoreDownload(mContext, id, appPackage, thirdParam, thirdStParam);
                        } else {
                            return;
                        }
                    }
                }
                // Reached by the search fallback and by the confirmed download path, and never
                // after an early return or break.
                EventDispatcher.getInstance().requestDisplay(message);
                EventDispatcher.getInstance().onRespone("success");
                break;
            case "system.app_search":    //搜索
                // Same store-switch confirmation as the download branch.
                if (TextUtils.equals(appStore, "0")) {
                    slot.put("app_store", "1");
                    mLastSceneItem = localSceneItem;
                    mConfirmSlot = "app_store";
                    message = mContext.getString(R.string.appstore_not_support_store_search);
                    GlobalUtils.requestConfirmDialog(intent, mPackageName, message);
                } else {
                    // Opens the app only if its package is given and installed. Otherwise it
                    // searches the store by name, unless processEnableAppStore has already
                    // answered.
                    if (TextUtils.isEmpty(appPackage) ||!AppSelectUtil.isAppInstalled(mContext, appPackage)) {
                        if (!processEnableAppStore(localSceneItem)) {
                            message = mContext.getString(R.string.appstore_find_apps);
                            AppStoreUtils.jumpToAppStoreSearch(mContext, appName);
                        } else {
                            return;
                        }
                    } else {
                        message = mContext.getString(R.string.app_opened, appName);
                        GlobalUtils.startActivity(appPackage);
                    }
                    EventDispatcher.getInstance().requestDisplay(message);
                    EventDispatcher.getInstance().onRespone("success");

                }
                break;
            default: break;
        }
    }

    /**
     * Shows an app card with download and cancel buttons and answers "userinteraction", so the
     * turn waits for the user's choice instead of finishing.
     */
    private void requestDownloadConfirmDialog(String action, String tips, String appName, String icon) {
        String permitText = mContext.getString(R.string.download);
        String permitDenyText=mContext.getString(R.string.cancel);

        Map<String, String> executableMap = ParamMaps.ExecutableParamMaps.buildAppParams(action,mPackageName,"",0,permitText,permitDenyText);
        AppCardData cardData = new AppCardData(tips, permitDenyText, permitText, icon,appName);

        EventDispatcher.getInstance().requestNlg(tips, true);
        EventDispatcher.getInstance().requestCardView(cardData,executableMap);
        EventDispatcher.getInstance().onRespone("userinteraction");
    }

    /**
     * Returns true when this call has already produced the response: an enable card was shown and
     * the item remembered for replay, or a disabled-store message was displayed. False means the
     * store is usable and the caller continues.
     */
    private boolean processEnableAppStore(LocalSceneItem localSceneItem) {
        if (EnableAppStoreUtils.isNeedEnableApp(mContext)) {
            mIsEnableAppStoreing = true;
            mLastSceneItem = localSceneItem;
            requestEnableAppStoreCard(mContext, localSceneItem.getAction());
            return true;
        } else if (EnableAppStoreUtils.isAppDisabled(mContext)) {
            EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.appstore_disabled));
            EventDispatcher.getInstance().onRespone("success");
            return true;
        }
        return false;
    }

    /**
     * Asks whether to enable the store with a select card, again answering "userinteraction".
     */
    private void requestEnableAppStoreCard(Context context, String action) {
        LogUtils2.logVerbose(TAG, "requestEnableAppStoreCard");
        String message = context.getString(R.string.appstore_enable);
        String permitText = context.getString(R.string.appstore_enable_yes);
        String permitDenyText = context.getString(R.string.confirm_no);

        Map<String, String> executableMap = ParamMaps.ExecutableParamMaps.buildAppParams(action, mPackageName, "", 0, permitText, permitDenyText);
        SelectCardData selectCardData = new SelectCardData(message, permitDenyText, permitText);

        EventDispatcher.getInstance().requestNlg(message, true);
        EventDispatcher.getInstance().requestCardView(selectCardData, executableMap);
        EventDispatcher.getInstance().onRespone("userinteraction");
    }

    /**
     * Starts the enabling service and then polls every 100 ms. tryTimes is decremented before each
     * check, so the runs see 9, 8 and so on down to -1. That makes up to 11 checks over about 1.1
     * s; the last one reports failure if the store is still disabled. Once the store is enabled,
     * the stored item is replayed through execCommand.
     */
    private void requestEnableAppStore(Context context) {
        EnableAppStoreUtils.startEnableAppsService(context);
        Runnable enableAppStoreTask = new Runnable() {
            private int tryTimes = 10;
            @Override
            public void run() {
                tryTimes--;
                if (!EnableAppStoreUtils.isAppDisabled(context)) {
                    execCommand(mLastSceneItem);
                } else {
                    if (tryTimes >= 0) {
                        SchedulerUtil.getInstance().scheduleDelayedTask(this, 100, TimeUnit.MILLISECONDS);
                    } else {
                        LogUtils2.logVerbose(TAG, "enable appstore failure!");
                        EventDispatcher.getInstance().onRespone("failure");
                    }
                }
            }
        };
        SchedulerUtil.getInstance().scheduleDelayedTask(enableAppStoreTask, 100, TimeUnit.MILLISECONDS);
    }
}
