/*
 * Runs a floating voice-assistant window (a mini card window, a background window behind it and an
 * icon window) and decides when each is shown, updated, hidden or reset. Speech, card-data and
 * command-status callbacks registered in the constructor are turned into messages on MyHandler,
 * and handle() routes each one to the data, command or speech handlers. Those handlers share the
 * current card (mNowData), the last command and speech status and several hide and remove flags.
 * calculateTime restarts a one-shot Timer whose task posts MSG_TIME_CHANGE back to the handler,
 * and that message resets the whole session. A background LoadSuggestionTask picks at most one
 * banner per display, chosen from shared preferences, and hands it back through the singleton.
 */
package com.vivo.agentsdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.agentsdk.AgentService;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.event.PayloadDispatcherEvent;
import com.vivo.agentsdk.model.SkillModel;
import com.vivo.agentsdk.model.bean.SkillBean;
import com.vivo.agentsdk.model.bean.SuggestionBean;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.AppCardData;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.ChatCardData;
import com.vivo.agentsdk.model.carddata.ContactsChooseCardData;
import com.vivo.agentsdk.model.carddata.CustomCardData;
import com.vivo.agentsdk.model.carddata.IntentChooseCardData;
import com.vivo.agentsdk.model.carddata.MapChooseCardData;
import com.vivo.agentsdk.model.carddata.SelectCardData;
import com.vivo.agentsdk.model.carddata.SettingsAdjusterCardData;
import com.vivo.agentsdk.model.carddata.SimCardData;
import com.vivo.agentsdk.model.carddata.TimeSceneCardData;
import com.vivo.agentsdk.reflexutil.AndroidPUtils;
import com.vivo.agentsdk.service.AgentServiceManager;
import com.vivo.agentsdk.speech.PayloadBuilder;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.AccountUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.SPUtils;
import com.vivo.agentsdk.util.SpecialStateUtil;
import com.vivo.agentsdk.util.TimeSceneRingUtils;
import com.vivo.agentsdk.util.TimeSceneUtils;
import com.vivo.agentsdk.util.ToastManager;
import com.vivo.agentsdk.util.UpdateUtil;
import com.vivo.agentsdk.view.activities.VoiceRecognizeInteractionActivity;
import com.vivo.agentsdk.view.custom.JoviIconFloatView;
import com.vivo.agentsdk.view.custom.MinFloatWinBackground;
import com.vivo.agentsdk.view.custom.MinFloatWinView;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import vivo.a.AgentLog;

/**
 * Fields are not synchronized; callback work reaches them through MyHandler, while the public
 * methods touch them on whatever thread calls them.
 */
public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";
    /**
     * Created lazily by getInstance and never cleared here, so every caller shares one manager for
     * the life of the process.
     */
    private static FloatWindowManager mInstatnce;

    /**
     * 开启浮窗的方式：其他方式
     */
    public static final int OTHER_CREATE = 2;

    /**
     * 开启浮窗的方式：长按
     */
    public static final int LONG_PRESS_CREATE = 0;

    /**
     * 开启浮窗的方式：短按
     */
    public static final int SHOT_PRESS_CREATE = 1;

    /**
     * Durations in milliseconds, passed to startTime by calculateTime and
     * handleSpeechStatusChange.
     */
    private final int ONE_SECONDS = 1000;
    private final int TWO_SECONDS = 2000;
    private final int THREE_SECONDS = 3000;
    private final int FIVE_SECONDS = 5000;
    private final int TEN_SECONDS = 10000;
    private final int THIRTY_SECONDS = 30000;
    private final int TWO_MINUTES = 120000;
    private final int ONE_MINUTES = 60000;
    /**
     * Message codes handled in handle(). MSG_TIME_CHANGE comes from MyTimeTask, MSG_FORCE_TO_IDLE
     * from updateSpeechRecognizeEnd, and MSG_DICTATION_HIDE from command status 7 and from the
     * not-speak path in dictation mode.
     */
    private static final int MSG_COMMAND_STATUS_CHANGE = 2000;
    private static final int MSG_SPEECH_STATUS_CHANGE = 2001;
    private static final int MSG_COMMAND_DATA_CHANGE = 2002;
    private static final int MSG_TIME_CHANGE = 2003;
    private static final int MSG_FORCE_TO_IDLE = 2004;
    private static final int MSG_DICTATION_HIDE = 2005;

    /**
     * Each window object is created on first use and then reused, not recreated.
     */
    private JoviIconFloatView mJoviIconFloatView;
    private MinFloatWinView mMinFloatWinView;
    MinFloatWinBackground mMinBackground;
    private Context mApContext;
    private MyHandler myHandler;
    /**
     * While true, calculateTime starts no timer, no suggestion is loaded, the not-speak path
     * schedules a hide, and removFloatWindowAndStatus posts the exit-dictation payload.
     */
    private boolean mDictationModel = false;
    /**
     * Last command status; -1 after removFloatWindowAndStatus. initSuggestionViewData only loads a
     * banner when its caller passes -1.
     */
    private int mCommandStauts = -1;
    /**
     * Last speech status; calculateTime reads it and gives an answer card a one-second timer when
     * it is 18.
     */
    private int mSpeechStatus = -1;
    /**
     * Set by command status 5 just before removal, so removFloatWindowAndStatus skips sendStopTTS;
     * initStatus and updateCommandStart clear it.
     */
    private boolean mRemoveFlag = false;
    /**
     * Set by command status 7. updateCommandStart makes the window visible again when it is set,
     * and updateTTSCompleted hides the window when playback ends.
     */
    private boolean mHideFlag = false;
    /**
     * Set by command status 8 and cleared by status 9; like mHideFlag it makes updateTTSCompleted
     * hide the window after playback.
     */
    private boolean mLockModeHideFlag = false;

    /**
     * createJoviFloatView shows the icon only while showMinFloatView is false, and
     * createFloatWindowView sets it to true.
     */
    private boolean showJoviFloatView = false;
    private boolean showMinFloatView = false;

    /**
     * startTime creates a new pair on each call and cancelTime cancels both and sets them to null.
     */
    private Timer mTimer;
    private MyTimeTask mTimeTask;
    /**
     * mPreData is the card handed to the full-screen activity by startFullActivity when showCard
     * is true; mNowData is the card currently on screen and the one calculateTime is usually
     * given.
     */
    private BaseCardData mPreData;
    private BaseCardData mNowData;
    private String mUserText;

    private boolean hadShowSuggestion = false;// 本次浮窗显示中，是否已经显示过Suggestion


    /**
     * MyHandler is built here with no explicit Looper, so it uses the Looper of the thread that
     * first calls getInstance. All four listeners are registered once, for the singleton's
     * lifetime, and the three that post messages keep their callbacks in arrival order.
     */
    private FloatWindowManager(Context context) {
        mApContext = context.getApplicationContext();
        myHandler = new MyHandler(this);
        AgentServiceManager.getInstance().addOnSpeechStatusChangeListener(mSpeechStatusChangeListener);
        AgentServiceManager.getInstance().addOnSpeechDataChangeListener(mSpeechDataChangeListener);
        AgentServiceManager.getInstance().addOnCommandStatusChangeListener(mCommandStatusChange);
        AgentServiceManager.getInstance().addBonusStatusChangeListener(mBonusStatusChangeListener);
    }

    /**
     * Not synchronized. Only the first call's context is used; later context arguments are
     * ignored.
     */
    public static FloatWindowManager getInstance(Context context) {
        if (mInstatnce == null) {
            mInstatnce = new FloatWindowManager(context.getApplicationContext());
        }
        return mInstatnce;
    }

    public boolean hasJoviFloatView() {
        return false;
    }

    /**
     * 显示Jovi图标浮窗
     */
    public void createJoviFloatView() {
        // Shows the icon only when the special-state check allows it and the mini window has not
        // been marked shown, reusing an existing view if there is one.
        if (SpecialStateUtil.isJoviShowInScreen() && !showMinFloatView) {
            if (mJoviIconFloatView != null) {
                showJoviFloatView = true;
                mJoviIconFloatView.showWindow();
            } else {
                mJoviIconFloatView = new JoviIconFloatView(mApContext);
                if (mJoviIconFloatView != null) {
                    showJoviFloatView = true;
                    mJoviIconFloatView.showWindow();
                }
            }
            return;
        }
    }

    /**
     * 显示miniview
     * @param cardType 卡片类型
     * @param cardData 卡片数据
     */
    public void createFloatWindowView(int cardType, BaseCardData cardData) {
        Logit.v(TAG, "the mMinFloatWinView" + isMinFloatViewAttach());
        // The flag is set before showing, so icon creation stays suppressed from now on. The
        // toolbar broadcast goes out on every call, including reuse.
        showMinFloatView = true;
        if (mMinFloatWinView != null) {
            mMinFloatWinView.showCard(cardType, cardData);
        } else {
            mMinFloatWinView = new MinFloatWinView(mApContext);
            if (mMinFloatWinView != null) {
                mMinFloatWinView.showCard(cardType, cardData);
            }
            Logit.v(TAG, "createFloatWindowView " + mMinFloatWinView);
        }
        sendBroadCastToToolBar();
    }

    /**
     * 通知backtoolbar浮窗已显示
     */
    private void sendBroadCastToToolBar() {

        // The broadcast names its target package, so only that package receives it.
        Intent sendIntent = new Intent();
        sendIntent.setAction("com.vivo.action.notify_backtoolbar");
        sendIntent.setPackage("com.vivo.backtoolbar");
        mApContext.sendBroadcast(sendIntent);
    }

    /**
     * 浮窗建议
     */
    public void initSuggestionViewData(int type, boolean helpShowed) {
        Logit.d(TAG, "initSuggestionViewData:commandStatus:" + type + ";alreadyShowIntroduction:" + helpShowed + ";hadShowSuggestion:" + hadShowSuggestion);
        // All five conditions must hold. hadShowSuggestion is set before the task starts, so a
        // second call while a load is running does not start another task.
        if (!mDictationModel && !hadShowSuggestion && mMinFloatWinView != null && type == -1 && helpShowed) {// 听写模式及状态态说话不显示banner
            hadShowSuggestion = true;
            // 开始查询更新、热门技能、版本更新
            mLoadSuggestionTask = new LoadSuggestionTask(mApContext);
            mLoadSuggestionTask.execute();
        }

    }

    public void showSuggestionView(SuggestionBean data) {
        AgentLog.debug(TAG, "showSuggestionView: " + data);
        // A null result or a missing mini view is ignored, and the flag stays as it was.
        if (data != null && mMinFloatWinView != null) {
            hadShowSuggestion = true;
            mMinFloatWinView.showSuggestion(data);
        }

    }

    public void hideSuggestionView() {
        // Resetting the flag lets the next initSuggestionViewData call load a banner again.
        hadShowSuggestion = false;
        if (mMinFloatWinView != null) {
            // A pending or running task is cancelled. onPostExecute checks isCancelled, so a
            // cancelled load shows no banner.
            if (mLoadSuggestionTask != null && mLoadSuggestionTask.getStatus() != AsyncTask.Status.FINISHED) {
                mLoadSuggestionTask.cancel(true);
            }
            mMinFloatWinView.hideSuggestionView();
        }
    }

    LoadSuggestionTask mLoadSuggestionTask;

    /**
     * 更新，热门问题，新版本 async
     */
    public static class LoadSuggestionTask extends AsyncTask<Void, Integer, SuggestionBean> {

        /**
         * Defaults: at most 3 upgrade hints, 10 hot-command banners per day, and a chance of 6 out
         * of 10; the last two can be overridden through preferences.
         */
        private final int SUGGESTION_UPGRADE_LIMIT = 3;
        private final int SUGGESTION_HOT_COMMAND_LIMIT = 10;
        private final int SUGGESTION_HOT_COMMAND_RATIO = 6;// 概率
        private WeakReference<Context> contextWeakReference;

        public LoadSuggestionTask(Context context) {
            this.contextWeakReference = new WeakReference<>(context);
        }


        @Override
        protected SuggestionBean doInBackground(Void... voids) {
            // Holds the context weakly; if it has been collected, the method falls through and
            // returns null.
            Context context = contextWeakReference.get();
            // 判断是否需要显示固定更新
            if (context != null) {
                // 确认是否需要重置数据
                String suggestionShowDay = (String) SPUtils.get(context, "suggestion_today", "19900101");
                String dateStr = getDateStr();
                Logit.d(TAG, "doInBackground: dateRecord:" + suggestionShowDay + ";dateToday:" + dateStr);
                if (!suggestionShowDay.equals(dateStr)) {
                    Logit.d(TAG, "doInBackground: clear data");
                    SPUtils.remove(context, "suggestion_upgrade_count_today");
                    SPUtils.remove(context, "suggestion_hot_command_count_today");
                    SPUtils.remove(context, "suggestion_hot_command_had_show");
                    SPUtils.putApply(context, "suggestion_today", dateStr);
                }

                // Priority order is the upgrade hint, then the bid content, then a hot command,
                // and each returns as soon as it produces a banner.
                int upgradedCounts = (int) SPUtils.get(context, "suggestion_upgrade_count_today", 0);
                Logit.d(TAG, "doInBackground: upgradeCount:" + upgradedCounts);
                if (upgradedCounts < SUGGESTION_UPGRADE_LIMIT) {
                    int versionNewChecked = (int) SPUtils.get(context, "new_version_code", -1);
                    Logit.d(TAG, "doInBackground: versionNewChecked:" + versionNewChecked + ";currentVersion:" + UpdateUtil.getVersionCode());
                    // The upgrade hint is shown when a recorded version exists and differs from
                    // the running version code; otherwise the record is dropped so the check can
                    // start fresh.
                    if (versionNewChecked != -1 && versionNewChecked != UpdateUtil.getVersionCode()) {
                        return new SuggestionBean(1,
                                context.getResources().getString(R.string.float_window_new_version_hint));
                    } else {
                        SPUtils.remove(context, "new_version_code");//已经是最新版本（或者未成功显示一次banner），清除此记录，以方便重新判断是否需要显示
                    }
                }
                // 判断是否需要显示竞价
                String content = (String) SPUtils.get(context, "float_window_content", "");
                String linkUrl = (String) SPUtils.get(context, "float_window_link", "");
                Logit.d(TAG, "doInBackground: content:" + content + ";linkUrl:" + linkUrl);
                // Bid content is used only when both the text and the link are non-empty.
                boolean useSchemeBid = !TextUtils.isEmpty(content) && !TextUtils.isEmpty(linkUrl);
                if (useSchemeBid) {
                    return new SuggestionBean(2, content, linkUrl);
                }


                // 以上都不显示时，才需要展示热门问题
                int limit = (int) SPUtils.get(context, "show_max_perday", SUGGESTION_HOT_COMMAND_LIMIT);
                int probability = (int) SPUtils.get(context, "show_probility", SUGGESTION_HOT_COMMAND_RATIO);
                int showedCountToday = (int) SPUtils.get(context, "suggestion_hot_command_count_today", 0);
                Logit.d(TAG, "doInBackground: hotCommandShowToday:" + showedCountToday + ";hotCommandLimit:" +
                        limit + ";hotCommandRatio:" + probability);
                if (showedCountToday < limit) {
                    Random ran = new Random();
                    // Example: with probability 6, draws 1 to 6 pass and 7 to 10 fail, giving a
                    // 60% chance; 0 never passes and 10 or more always does.
                    int ratio = (ran.nextInt(10) + 1);// 1-10
                    Logit.d(TAG, "doInBackground: ratio:" + ratio);
                    if (ratio <= probability) {
                        // Commands already shown today are read from a JSON array string. If that
                        // string cannot be parsed, the array stays null and the list stays empty,
                        // so the stored list is later replaced by one holding only the new
                        // command.
                        String commandArrayStr = (String) SPUtils.get(context, "suggestion_hot_command_had_show", "");
                        Logit.d(TAG, "doInBackground: commandArrayHadShow:start:" + commandArrayStr);
                        List<String> alreadyCommands = new ArrayList<>();
                        JSONArray commandArrayJsonObj = null;
                        try {
                            if (!TextUtils.isEmpty(commandArrayStr)) {
                                commandArrayJsonObj = new JSONArray(commandArrayStr);
                                for (int i = 0; i < commandArrayJsonObj.length(); i++) {
                                    alreadyCommands.add(commandArrayJsonObj.getString(i));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Asks for one hot-skill command, leaving out those already shown; the
                        // first bean must exist and have non-empty content.
                        List<SkillBean> skillBeans = new SkillModel().getHotCommandSkillBeanFromFloatWindow(SkillBean.HOT_SKILL, 1, alreadyCommands);
                        if (skillBeans != null && skillBeans.size() > 0 && skillBeans.get(0) != null
                                && !TextUtils.isEmpty(skillBeans.get(0).getContent())) {
                            String command = skillBeans.get(0).getContent();
                            SuggestionBean data = new SuggestionBean(0,
                                    context.getResources().getString(R.string.float_window_hot_command_hint, command),
                                    command, skillBeans.get(0).getId() + "");
                            // The chosen command is added to the array and saved, so later loads
                            // today leave it out.
                            if (commandArrayJsonObj == null) {
                                commandArrayJsonObj = new JSONArray();
                            }
                            commandArrayJsonObj.put(command);
                            Logit.d(TAG, "doInBackground: commandArrayHadShow end:" + commandArrayJsonObj.toString());
                            SPUtils.putApply(context, "suggestion_hot_command_had_show", commandArrayJsonObj.toString());
                            return data;
                        }

                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(SuggestionBean suggestionData) {
            super.onPostExecute(suggestionData);
            Context context = contextWeakReference.get();
            // The banner is dropped if the context is gone, nothing was found, or
            // hideSuggestionView cancelled the task.
            if (context != null && suggestionData != null && !isCancelled()) {
                FloatWindowManager.getInstance(context).showSuggestionView(suggestionData);
            }
        }

        public String getDateStr() {
            // A new formatter is built on each call, using the default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            String str = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            AgentLog.debug(TAG, "getDateStr: " + str);
            return str;
        }
    }


    /**
     * 显示浮窗底部的背景
     * @param type  卡片类型
     */
    public void createFloatWindowBackground(int type) {
        // Reuses the background window if it exists, else creates it; either way it is shown with
        // the given type.
        Logit.v(TAG, "createFloatWindowBackground" + mMinBackground);
        if (mMinBackground != null) {
            mMinBackground.showCardBg(type);
        } else {
            Logit.v(TAG, "new bg" + mMinBackground);
            mMinBackground = new MinFloatWinBackground(mApContext);

            mMinBackground.showCardBg(type);
        }

    }

    /**
     * 设置底部背景窗口是否可获取焦点
     * @param focusable
     */
    public void setFloatWindowBackgroundFocusable(final boolean focusable) {

        Logit.v(TAG, "setFloatWindowBackgroundFocusable");

        if (mMinBackground != null) {
            // The change is posted to the view's queue, so it runs on that view's thread after any
            // work already queued.
            mMinBackground.post(new Runnable() {
                @Override
                public void run() {
                    mMinBackground.setWindowFocusable(focusable);
                }
            });
        }
        Logit.v(TAG, "removFloatWindowBackground END " + mMinBackground);
    }


    /**
     * 初始化状态
     *
     * @param commandStatus
     * @param type
     */
    public void initStatus(int commandStatus, int type) {
        // Starts a session: stores the status, clears the flags and sets mNowData to a listening
        // ask card. A long press uses a different prompt string than the other start types. The
        // min flag is set on either card.
        mCommandStauts = commandStatus;
        mNowData = null;
        mRemoveFlag = false;
        mHideFlag = false;
        mLockModeHideFlag = false;
        if (type == LONG_PRESS_CREATE) {
            String listeningContent = mApContext.getResources().getString(R.string.long_listening_content);
            AskCardData askCardData = new AskCardData(listeningContent);
            askCardData.setMinFlag(true);
            mNowData = askCardData;
        } else {
            String listeningContent = mApContext.getResources().getString(R.string.listening_content);
            AskCardData askCardData = new AskCardData(listeningContent);
            askCardData.setMinFlag(true);
            mNowData = askCardData;
        }
    }

    public void setWinBgUpdateCommandEnd() {
        if (mMinBackground != null) {
            mMinBackground.updateCommandEndStatus();
        }
    }

    /**
     * 清除浮窗状态及听写模式标记
     */
    public void removFloatWindowAndStatus() {
        // Resets session state, stops the ring, stops TTS and recognition, clears dispatcher state
        // and hides the banner. The window views themselves are not detached here.
        Logit.v(TAG, "removFloatWindowAndStatus mDictationModel: " + mDictationModel);
        mPreData = null;
        mNowData = null;
        mCommandStauts = -1;

        mSpeechStatus = -1;
        mLockModeHideFlag = false;
        // The exit payload is posted only if dictation was on, and before the flag is cleared.
        if (mDictationModel) {
            clearDictationStatus();
        }
        mDictationModel = false;
        TimeSceneRingUtils.getInstance().stopRing();
        // If removal came from command status 5, TTS is not stopped.
        if (!mRemoveFlag) {
            AgentServiceManager.getInstance().sendStopTTS();
        }
        AgentServiceManager.getInstance().sendRecognizeCancel();
        //在这个地方清除槽位信息，避免在语义回来之前取走槽位信息
        EventDispatcher.getInstance().clearNluSlot();
        EventDispatcher.getInstance().clearLastPayload();

        // Also resets hadShowSuggestion and cancels any banner load still running.
        hideSuggestionView();
    }

    /**
     * 清除听写模式开关记录
     */
    public void clearDictationStatus() {
        // Builds a dictation-exit payload: the data map carries the type and the exit text, and
        // the payload map carries the close-window flag and empty content. It is posted sticky, so
        // a subscriber that registers later still receives it.
        Map<String, String> data = new HashMap<String, String>();
        data.put("type", "1");
        Map<String, String> payload = new HashMap<String, String>();
        payload.put("close_float_window", "1");
        payload.put("content", "");
        data.put("text", AgentApplication.getAppContext().getString(R.string.dictation_mode_exited));
        VerticalsPayload p = PayloadBuilder.createPayload("jovi_dictation.exit_dictation", "0", "1", data, payload);
        EventBus.getDefault().postSticky(new PayloadDispatcherEvent(p));
    }

    /**
     * Each callback is turned into a handler message, so the handling runs on the handler's thread
     * in arrival order.
     */
    private AgentService.SpeechStatusListener mSpeechStatusChangeListener = new AgentService.SpeechStatusListener() {
        @Override
        public void onSpeechStatusChanged(int status) {
            Message msg = myHandler.obtainMessage(MSG_SPEECH_STATUS_CHANGE);
            msg.arg1 = status;
            msg.sendToTarget();
        }
    };

    private AgentService.CardViewListener mSpeechDataChangeListener = new AgentService.CardViewListener() {
        @Override
        public void onCardDataReceived(BaseCardData data) {
            Message msg = myHandler.obtainMessage(MSG_COMMAND_DATA_CHANGE);
            msg.obj = data;
            msg.sendToTarget();
        }
    };

    private AgentService.StatusListener mCommandStatusChange = new AgentService.StatusListener() {
        @Override
        public void onStatusChanged(int status) {
            Message msg = myHandler.obtainMessage(MSG_COMMAND_STATUS_CHANGE);
            msg.arg1 = status;
            msg.sendToTarget();
        }
    };

    /**
     * Unlike the other listeners, this one calls straight through, on the thread that reports the
     * bonus status.
     */
    private AgentService.BonusStatusListener mBonusStatusChangeListener = new AgentService.BonusStatusListener() {
        @Override
        public void onBonusStatusChanged(long uniqueSymbol, int status) {
            Logit.i("FloatWindowManager-BonusFromServer", "onBonusStatusChangeChange");
            bonusFromNewIntent(uniqueSymbol, status);
        }
    };

    /**
     * Home键或多任务键按下时移除浮窗
     */
    private BroadcastReceiver mSystemKeyRecivier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the home and recent-apps reasons reset the window; a missing reason is ignored.
            String reason = intent.getStringExtra("reason");
            if (reason != null && ("homekey".equals(reason) || "recentapps".equals(reason))) {
                Logit.v(TAG, "home key press");
                FloatWindowManager.getInstance(mApContext).removFloatWindowAndStatus();
            }
        }
    };

    /**
     * Routes on msg.what; codes it does not handle are ignored.
     */
    public void handle(Message msg) {
        if (msg.what == MSG_COMMAND_STATUS_CHANGE) {
            handleCommandStatudChange(msg);
        } else if (msg.what == MSG_SPEECH_STATUS_CHANGE) {
            handleSpeechStatusChange(msg);
        } else if (msg.what == MSG_COMMAND_DATA_CHANGE) {
            BaseCardData baseCardData = (BaseCardData) msg.obj;
            boolean mustShow = true;
            // Non-ask cards always count as must-show; ask cards carry their own setting.
            if (baseCardData instanceof AskCardData) {
                mustShow = ((AskCardData)baseCardData).getMustShow();
            }
            Logit.i(TAG, "isMinFloatViewAttach : " + isMinFloatViewAttach() + " ; isMustShow : " + mustShow);
            // A new mini window is created only when the full-screen activity is not active, the
            // window is not attached and the card must show. In every other case handleDataChange
            // updates the attached window or retries.
            if (!VoiceRecognizeInteractionActivity.isActive && !isMinFloatViewAttach() && mustShow) {//小浮窗还没有创建
                createFloatWindowView(mCommandStauts, (BaseCardData) msg.obj);
                calculateTime((BaseCardData) msg.obj, mCommandStauts);
            } else {
                handleDataChange(msg);
            }
        } else if (msg.what == MSG_TIME_CHANGE) {
            // Timer expiry acts only while the mini window is attached. The expiry notification is
            // sent before the reset, because removFloatWindowAndStatus stops the ring.
            if (isMinFloatViewAttach()) {
                Logit.v(TAG, "the ring task is " + TimeSceneRingUtils.getInstance().isTimeTaskRing());
                if (TimeSceneRingUtils.getInstance().isTimeTaskRing()) {
                    TimeSceneUtils.sendExpiredNotification();
                }
                removFloatWindowAndStatus();
            }
        } else if (msg.what == MSG_FORCE_TO_IDLE) {
            Logit.v(TAG, "MSG_FORCE_TO_IDLE");
            updateProcessToIdle();
        } else if (msg.what == MSG_DICTATION_HIDE) {
            updateCommandHide();
        }
    }

    public boolean isMinFloatViewAttach() {
        // A view that exists but has been detached counts as not attached.
        return mMinFloatWinView != null && mMinFloatWinView.isAttachedToWindow();
    }

    public boolean isMinFloatBgAttach() {
        return mMinBackground != null && mMinBackground.isAttachedToWindow();
    }

    /**
     * 如果miniview还处于显示状态，更新当前内容
     * @param msg
     */
    public void handleDataChange(Message msg) {
        Logit.v(TAG, "handleDataChange");
        // A null message or card is dropped and mNowData is kept.
        if (msg == null || msg.obj == null) {
            return;
        }

        mNowData = (BaseCardData) msg.obj;

        Logit.v(TAG, "MiniView onDataChange " + mNowData);

        Logit.v(TAG, "the minview is " + mMinFloatWinView);
        Logit.v(TAG, "MiniView command status is " + mCommandStauts);
        // An answer card that arrives with command status 1 or 2 is turned into an ask card with
        // favor off, so calculateTime gives it the 30-second timer.
        if (null != mNowData && mNowData instanceof AnswerCardData
                && (mCommandStauts == 1
                || mCommandStauts == 2)) {
            mNowData.setFavorFlag(false);
            mNowData.setAskFlag(true);
        }
        // Updates the view only when it is attached and the full-screen activity is not in front.
        if (mMinFloatWinView != null && mMinFloatWinView.isAttachedToWindow() && !VoiceRecognizeInteractionActivity.isActive) {
            mMinFloatWinView.cancelAnimations();
            // Ask cards keep the running timer; any other card restarts it.
            if (!(mNowData instanceof AskCardData)) {
                cancelTime();
                calculateTime(mNowData, mCommandStauts);
            }
            if (mNowData instanceof AnswerCardData
                    && (mCommandStauts == 1
                    || mCommandStauts == 2)) {
                mNowData.setFavorFlag(false);
                mNowData.setAskFlag(true);
            }
            // The card is set on the view first; canUpdateCard then decides whether to update the
            // ask card in place or add a new card.
            mMinFloatWinView.setCardData(mNowData);
            if (mMinFloatWinView.canUpdateCard(mNowData)) {
                updateCardMessage();
            } else {
                addCardMessage();
            }
        } else {
            Logit.v(TAG, "load data failure" + mNowData);
            Logit.v(TAG, "the command status is " + mCommandStauts);
            // Retry only with command status 0. After 200 ms it re-sends whatever mNowData and
            // status are current at that moment, which loops through handle() until the window
            // attaches or the status changes; with other statuses the card is only stored.
            if (mCommandStauts == 0) {
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logit.v(TAG, "send the retry data");
                        Message msg = myHandler.obtainMessage(MSG_COMMAND_DATA_CHANGE);
                        msg.obj = mNowData;
                        msg.sendToTarget();
                        Message message = myHandler.obtainMessage(MSG_COMMAND_STATUS_CHANGE);
                        message.arg1 = mCommandStauts;
                        message.sendToTarget();
                    }
                }, 200);
            }
        }
    }

    private String mExtraText;

    /**
     * The text the mini window's ask card last asked.
     */
    public void setExtraText(String text) {
        mExtraText = text;
    }

    /**
     * Re-renders the current ask card, and only while attached.
     */
    public void updateCardMessage() {
        Logit.v(TAG, "ADD_CARD_MESSAGE");
        if (isMinFloatViewAttach()) {
            mMinFloatWinView.updateAskCardMessage();
        }
    }

    /**
     * Appends mNowData as a new card, and only while attached.
     */
    public void addCardMessage() {
        Logit.v(TAG, "ADD_CARD_MESSAGE");
        if (isMinFloatViewAttach()) {
            mMinFloatWinView.addCardMessage(mNowData);
        }
    }

    /**
     * miniview状态改变，更新界面
     * @param msg
     */
    public void handleCommandStatudChange(Message msg) {
        if (msg == null) {
            return;
        }
        // The status is stored even when no window is attached, but the timer and view updates run
        // only while one is.
        mCommandStauts = msg.arg1;
        Logit.v(TAG, "handleCommandStatudChange,receiver the command status " + mCommandStauts);
        if (isMinFloatBgAttach() || isMinFloatViewAttach()) {
            // The timer is recomputed for the new status before the switch acts on it.
            calculateTime(mNowData, mCommandStauts);
            switch (mCommandStauts) {
                case 0:
                    Logit.v(TAG, "NOTIFY_TYPE_GOTO");
                    updateCommandStart();
                    break;
                case 1:
                    updateCommandHangUp();
                    break;
                case 3:
                    updateCommandStart();
                    break;
                case 4:
                    updateCommandEnd();
                    break;
                case 5:
                    Logit.v(TAG, "COMMAND_STATUS_REMOVE");
                    // The flag must be set before the call so removFloatWindowAndStatus skips
                    // stopping TTS.
                    mRemoveFlag = true;
                    removFloatWindowAndStatus();
                    break;
                case 7:
                    Logit.v(TAG, "NOTIFY_TYPE_HIDE ");
                    // Hides the background now and queues MSG_DICTATION_HIDE, so updateCommandHide
                    // runs after messages already queued.
                    mHideFlag = true;
                    if (isMinFloatBgAttach()) {
                        mMinBackground.removeWinBackground();
                    }
                    Message hideMsg = myHandler.obtainMessage(MSG_DICTATION_HIDE);
                    myHandler.sendMessage(hideMsg);
                    break;
                case 8:
                    // Removes only the background; the mini window is left as it is until TTS
                    // completes.
                    mLockModeHideFlag = true;
                    if (isMinFloatBgAttach()) {
                        mMinBackground.removeWinBackground();
                    }
                    break;
                case 9:
                    mLockModeHideFlag = false;
                    break;
                case 10:
                    // Moves the attached mini window to the bottom of the lock screen.
                    if (isMinFloatViewAttach()) {
                        mMinFloatWinView.moveToLockscreenBottom();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 指令开始，更新浮窗及背景状态
     */
    public void updateCommandStart() {
        Logit.v(TAG, "COMMAND_STATUS_START");
        // Clears removal so the background is recreated below and TTS can be stopped on a later
        // reset.
        mRemoveFlag = false;
        if (isMinFloatViewAttach()) {
            // A window hidden by command status 7 is made visible again before its status is
            // updated.
            if (mHideFlag) {
                mMinFloatWinView.showWindowVisible();
            }
            mMinFloatWinView.updateCommandStartStatus();
            // Drops a pending force-to-idle scheduled by updateSpeechRecognizeEnd.
            myHandler.removeMessages(MSG_FORCE_TO_IDLE);
        }
        mHideFlag = false;
        if (isMinFloatBgAttach()) {
            mMinBackground.updateCommandStartStatus();
            Logit.v(TAG, "in UPDATE_COMMAND_START");
            if (isMinFloatViewAttach() && !mRemoveFlag) {
                // Recreates the background with type 3, but only while the mini window is
                // attached.
                createFloatWindowBackground(3);
            }
        }
        if (mMinFloatWinView != null) {
            // Hides the banner without resetting hadShowSuggestion, so it is not loaded again in
            // this display.
            mMinFloatWinView.hideSuggestionView();
        }
    }

    public void updateCommandEnd() {
        Logit.v(TAG, "COMMAND_STATUS_END");
        // Puts the attached view into idle and then into the command-end state.
        if (isMinFloatViewAttach()) {
            mMinFloatWinView.setProcessToIdle();
            mMinFloatWinView.updateCommandEndStatus();
        }
    }

    public void updateCommandHangUp() {
        Logit.v(TAG, "NOTIFY_TYPE_HANG_UP ");
        if (isMinFloatViewAttach()) {
            mMinFloatWinView.updateHangUpStatus();
        }
        if (isMinFloatBgAttach()) {
            mMinBackground.removeWinBackground();
        }
    }

    public void updateCommandHide() {
        if (isMinFloatViewAttach()) {
            // In dictation mode only the dictation part is hidden. Otherwise the whole window is
            // hidden and the current card is cleared.
            if (getDictationFlag()) {
                mMinFloatWinView.hideDictation();
            } else {
                mMinFloatWinView.hideWindow();
                mNowData = null;
            }
        }
        if (isMinFloatBgAttach()) {
            mMinBackground.removeWinBackground();
        }
    }

    public void handleSpeechStatusChange(Message msg) {
        if (msg == null) {
            return;
        }
        // Stored even when no window is attached; calculateTime reads it later.
        mSpeechStatus = msg.arg1;
        if (isMinFloatViewAttach() || isMinFloatBgAttach()) {
            Logit.v(TAG, "handleSpeechStatusChange " + mSpeechStatus);
            switch (mSpeechStatus) {
                case 1:
                    updateSpeechRecognizeStart();
                    // The start of recognition also stops a time-scene ring that is playing.
                    if (TimeSceneRingUtils.getInstance().isTimeTaskRing()) {
                        TimeSceneRingUtils.getInstance().stopRing();
                    }
                    break;
                case 4:
                    updateSpeechRecognizeEnd();
                    break;
                case 7:
                    updateSpeechRecognizeNotSpeak();
                    break;
                case 8:
                case 10:
                case 11:
                case 13:
                    // Error statuses 8, 10, 11 and 13 stop recognition and restart the timer for
                    // the current card.
                    updateSpeechRecognizeError();
                    calculateTime(mNowData, mCommandStauts);
                    break;
                case 12:
                    updateSpeechRecordToIdle();
                    break;
                case 15:
                    // Statuses 15 and 20 both show TTS start, but set the timer to two minutes and
                    // five seconds.
                    cancelTime();
                    updateTTSStart();
                    startTime(TWO_MINUTES);
                    break;
                case 18:
                    updateTTSCompleted();
                    break;
                case 20:
                    cancelTime();
                    updateTTSStart();
                    startTime(FIVE_SECONDS);
                    break;
                default:
                    break;
            }
        }
    }

    public void updateSpeechRecognizeNotSpeak() {
        Logit.v(TAG, "STATUS_RECOGNIZE_ERROR_DONT_SPEAK" + mNowData);
        // The timer is computed for the card held before it is replaced below.
        calculateTime(mNowData, mCommandStauts);
        // The not-speak tip replaces the card only when the current card is an ask card or there
        // is none; other cards stay, but the view still enters the not-speak state.
        if (mNowData instanceof AskCardData || mNowData == null) {
            String tipString = mApContext.getResources().getString(R.string.dont_speak_tip);
            mNowData = new AskCardData(tipString);
            if (mMinFloatWinView != null) {
                mMinFloatWinView.setCardData(mNowData);
            }
            addCardMessage();
            if (mDictationModel) {
                // A pending hide is removed first, so only one hide fires, one second after the
                // latest not-speak.
                myHandler.removeMessages(MSG_DICTATION_HIDE);
                Message msg = myHandler.obtainMessage(MSG_DICTATION_HIDE);
                myHandler.sendMessageDelayed(msg, ONE_SECONDS);
            }
        }
        if (isMinFloatViewAttach()) {
            mMinFloatWinView.setNotSpeakStatus();
        }
    }

    public void sendForceToIdleMsg() {
        Logit.v(TAG, "sendForceToIdle");
        // Only removes a pending force-to-idle message; it sends nothing.
        myHandler.removeMessages(MSG_FORCE_TO_IDLE);
    }

    public void updateProcessToIdle() {
        if (isMinFloatViewAttach()) {
            mMinFloatWinView.setProcessToIdle();
        }
    }

    public void updateSpeechRecognizeStart() {
        Logit.v(TAG, "STATUS_RECOGNIZE_START");
        cancelTime();
        if (mDictationModel) {
            myHandler.removeMessages(MSG_DICTATION_HIDE);
        }
        if (isMinFloatViewAttach()) {
            mMinFloatWinView.startRecording();
        }
    }

    public void updateSpeechRecognizeEnd() {
        Logit.v(TAG, "STATUS_RECOGNIZE_END");
        if (isMinFloatViewAttach()) {
            mMinFloatWinView.stopRecordingToProcessing();
            if (mMinFloatWinView.getRecordingStatus()) {
                // If the view still reports recording after processing starts, it is forced to
                // idle 7000 ms later unless updateCommandStart removes the message first.
                myHandler.sendEmptyMessageDelayed(MSG_FORCE_TO_IDLE, 7000);
            }
        }
    }

    public void updateSpeechRecognizeError() {
        Logit.v(TAG, "STATUS_RECOGNIZE_ERROR");
        if (isMinFloatViewAttach()) {
            // Recognition is stopped before the view goes idle.
            AgentServiceManager.getInstance().sendRecognizeStop();
            mMinFloatWinView.setProcessToIdle();
        }
    }

    public void updateSpeechRecordToIdle() {
        Logit.v(TAG, "STATUS_RECORD_TO_IDLE");
        if (isMinFloatViewAttach()) {
            mMinFloatWinView.finishRecording();
        }
    }

    public void updateTTSCompleted() {
        Logit.v(TAG, "STATUS_TTS_COMPLETED");
        // The timer is recomputed first; if either hide flag is set it is cancelled and the window
        // is hidden right away.
        calculateTime(mNowData, mCommandStauts);
        Logit.v(TAG, "The mHideFlag is " + mHideFlag);
        Logit.v(TAG, "The mLockModeHideFlag is " + mLockModeHideFlag);
        if (mHideFlag || mLockModeHideFlag) {
            cancelTime();//播放完毕后自动隐藏
            updateCommandHide();
        }
    }

    public void updateTTSStart() {
        Logit.v(TAG, "STATUS_TTS_START");
        if (isMinFloatViewAttach()) {
            mMinFloatWinView.setProcessToIdle();
        }
    }

    /**
     * Runs on the Timer's own thread and only posts MSG_TIME_CHANGE, so the reset happens on the
     * handler's thread.
     */
    private class MyTimeTask extends TimerTask {

        @Override
        public void run() {
            Message msg = myHandler.obtainMessage(MSG_TIME_CHANGE);
            myHandler.sendMessage(msg);
        }

    }

    public void startTime(long time) {
        Logit.v(TAG, "startTime " + time / 1000 + "seconds");
        // A cancelled Timer cannot take new tasks, so each start builds a fresh Timer and task.
        // Callers cancel the previous one first, through cancelTime or calculateTime.
        mTimer = new Timer();
        mTimeTask = new MyTimeTask();
        mTimer.schedule(mTimeTask, time);
    }

    public void cancelTime() {
        Logit.v(TAG, "cancelTime");

        // Cancels both the Timer thread and the task, then drops them so the next startTime begins
        // clean.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
        }
        mTimer = null;
        mTimeTask = null;
    }

    /**
     * Picks one auto-dismiss delay by checking rules in order, and the first match wins. Order
     * matters: command statuses 0, 1 and 2 are checked before answer cards, so an answer card
     * under status 1 gets 30 seconds rather than a length-based time.
     */
    public void calculateTime(BaseCardData nowData, int commandStauts) {
        Logit.v(TAG, "the data and status is " + nowData + "***" + commandStauts + "dictation mode is " + mDictationModel);
        cancelTime();
        mCommandStauts = commandStauts;
        // In dictation mode no timer runs, so the window stays until something else removes it.
        if (mDictationModel) {
            cancelTime();
            return;
        }

        if (nowData != null && nowData.isAskFlag()) {
            startTime(THIRTY_SECONDS);
            return;
        }

        if (nowData instanceof TimeSceneCardData) {
            // A time-scene card of type card_answer gets five seconds; any other remind type gets
            // one minute.
            if (((TimeSceneCardData) nowData).getCardRemindType().equals("card_answer")) {
                startTime(FIVE_SECONDS);
            } else {
                startTime(ONE_MINUTES);
            }
            return;
        }

        // Cards that wait for a user choice get 30 seconds.
        if (nowData instanceof SelectCardData || nowData instanceof AppCardData
                || nowData instanceof MapChooseCardData || nowData instanceof ContactsChooseCardData
                || nowData instanceof SimCardData || nowData instanceof IntentChooseCardData
                || nowData instanceof SettingsAdjusterCardData) {
            startTime(THIRTY_SECONDS);
            return;
        }

        if (mCommandStauts == 1 ||
                mCommandStauts == 0 || mCommandStauts == 2) {
            startTime(THIRTY_SECONDS);
            return;
        }

        if (nowData instanceof AnswerCardData || nowData instanceof CustomCardData) {
            // With TTS enabled, the delay is one second once speech status is 18, and five seconds
            // otherwise.
            if (SmartVoiceEngine.getInstance().getTtsEnable()) {
                if (mSpeechStatus == 18) {
                    startTime(ONE_SECONDS);
                    return;
                }
                startTime(FIVE_SECONDS);
                return;
            }
            CharSequence text = null;
            if (nowData instanceof AnswerCardData) {
                text = ((AnswerCardData) nowData).getTextContent().toString();
            } else {
                if (nowData instanceof CustomCardData) {
                    text = ((CustomCardData) nowData).getTextContent();
                }
            }
            text = (text == null) ? "" : text;
            // Without TTS the delay grows with the text: 20 characters gives 20 / 8 = 2, so 2 ×
            // 1000 + 1000 = 3000 ms; empty or null text gives 1000 ms.
            long time = ((text.length() / 8) * 1000 + 1000);
            startTime(time);
            return;
        }

        if (mCommandStauts == 4) {
            startTime(FIVE_SECONDS);
            return;
        }

        // A chat card uses its own time if that is positive, else five seconds.
        if (nowData instanceof ChatCardData) {
            long time = ((ChatCardData) nowData).getTime();
            if (time > 0) {
                startTime(time);
                return;
            } else {
                startTime(FIVE_SECONDS);
                return;
            }
        }
        // Every other case gets ten seconds.
        startTime(TEN_SECONDS);
    }

    public boolean getDictationFlag() {
        Logit.v(TAG, "getDictationFlag" + mDictationModel);
        return mDictationModel;
    }

    public void setPreCardData(BaseCardData cardData) {
        mPreData = cardData;
    }

    public BaseCardData getPreCardData() {
        return mPreData;
    }

    public void setNowCardData(BaseCardData cardData) {
        mNowData = cardData;
    }

    public BaseCardData getNowData() {
        return mNowData;
    }

    public String getUserText() {
        return mUserText;
    }

    public void setUserText(String userText) {
        mUserText = userText;
    }

    /**
     * 打开全屏交互界面
     */
    public void startFullActivity(BaseCardData nowData, boolean showCard) {
        // Stops the dismiss timer and recognition before handing over to the full-screen activity.
        cancelTime();
        AgentServiceManager.getInstance().sendRecognizeCancel();
        Intent startFullIntent = new Intent();
        startFullIntent.setClass(mApContext, VoiceRecognizeInteractionActivity.class);
        // With showCard set, the current card is passed on through mPreData and the show_card
        // extra.
        if (showCard) {
            startFullIntent.putExtra("show_card", true);
            setPreCardData(nowData);
        }
        startFullIntent.putExtra("from", "01");
        Logit.v(TAG, "start full activity");
        startFullIntent.setPackage("com.vivo.agent");

        // If the current activity's name contains the target package and the screen is not locked,
        // the task is kept, and NEW_TASK is added only on Android P. Otherwise the task is cleared
        // and started anew.
        if (EventDispatcher.getInstance().getCurrentActivity() != null
                && !TextUtils.isEmpty(EventDispatcher.getInstance().getCurrentActivity().toString())
                && EventDispatcher.getInstance().getCurrentActivity().toString().contains("com.vivo.agent")
                && !SpecialStateUtil.isLockScreen(mApContext)) {
            if (AndroidPUtils.isAndroidP()) {
                startFullIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            startFullIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startFullIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startFullIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mApContext.startActivity(startFullIntent);
        // The banner is hidden and hadShowSuggestion reset after the launch.
        hideSuggestionView();
    }

    private boolean hasLogin() {
        return AccountUtils.isLogin(mApContext);
    }

    public void clickFavorFinish() {
        if (mMinFloatWinView != null) {
            // The favor action runs only for a signed-in account; otherwise a toast asks the user
            // to sign in.
            if (hasLogin()) {
                mMinFloatWinView.onFavorClicked();
            } else {
                ToastManager.showToast(AgentApplication.getAppContext(),
                        (AgentApplication.getAppContext()).getResources().getString(R.string.cannot_like_before_login), Toast.LENGTH_SHORT);
            }
        }
    }

    public void bonusFromNewIntent(long uniqueSymbol, int status) {
        // Forwarded only when the mini view exists; otherwise the bonus status is dropped.
        if (mMinFloatWinView != null) {
            mMinFloatWinView.onBonusFromServer(uniqueSymbol, status);
        }
    }

    public boolean getRemoveFlag() {
        return mRemoveFlag;
    }

    public boolean isDictationModel() {
        return mDictationModel;
    }

    public boolean getLockModeFlag() {
        return mLockModeHideFlag;
    }

    /**
     * Holds the manager weakly and drops messages once it has been collected.
     */
    private static class MyHandler extends Handler {
        WeakReference<FloatWindowManager> mTarget = null;

        public MyHandler(FloatWindowManager target) {
            mTarget = new WeakReference<FloatWindowManager>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FloatWindowManager target = mTarget.get();
            if (target == null) {
                return;
            }
            target.handle(msg);
        }
    }

    /**
     * Returns the stored status and logs it on each call.
     */
    public int getCommandStatus() {
        Logit.d(TAG, "getCommandStatus:" + mCommandStauts);
        return mCommandStauts;
    }
}
