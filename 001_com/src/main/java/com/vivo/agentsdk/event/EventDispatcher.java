/*
 * Turns command results, speech-status events and display requests into spoken text, cards and
 * agent-state changes for one UI listener, and runs lists of saved command steps one at a time.
 * Text and cards go through requestNlg/requestLocalNlg and requestCardView to
 * EventDispatchListener, and ResponeListener gets a copy of states, cards and results. A step list
 * runs on a CmdAsyncTask background thread, which sends a step and then waits on the task's
 * monitor. onRespone, onEvent and notifyAgent release that wait after a delay, but only when the
 * volatile flags isAsk, isHangup, isRequestNlg, isRecognizing and isRuning allow it. Display calls
 * made before registerListener, or after unregisterListener, return without effect.
 */
package com.vivo.agentsdk.event;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.actor.ISkillTestCallback;
import com.vivo.actor.sdk.ResponseEvent;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.scene.RunnableSceneItem;
import com.vivo.agentsdk.intentparser.ICommandProcessListener;
import com.vivo.agentsdk.intentparser.LocalSceneItem;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.AppCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.CustomCardData;
import com.vivo.agentsdk.model.carddata.IntentChooseCardData;
import com.vivo.agentsdk.model.carddata.ListCardData;
import com.vivo.agentsdk.model.carddata.MapChooseCardData;
import com.vivo.agentsdk.model.carddata.NewsCardData;
import com.vivo.agentsdk.model.carddata.RemoteCardData;
import com.vivo.agentsdk.model.carddata.SelectCardData;
import com.vivo.agentsdk.reflect.ReflectionHelper;
import com.vivo.agentsdk.service.AgentServiceManager;
import com.vivo.agentsdk.service.AmServiceManager;
import com.vivo.agentsdk.speech.ParamMaps;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.speech.RecognizeParamBuilder;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.util.AsyncHandlerUtils;
import com.vivo.agentsdk.util.TimeSceneUtils;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.NetworkUtil2;
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.agentsdk.util.SpecialStateUtil;
import com.vivo.agentsdk.util.ToastUtil2;
import com.vivo.agentsdk.view.activities.CreateQuickCommandActivity;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vivo.log.VLog;

/**
 * Process-wide dispatcher reached through getInstance; ICommandProcessListener supplies the
 * session id, message id, action and server id that it stamps onto cards and point events.
 */
public class EventDispatcher {
    private final String TAG = "EventDispatcher";
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static EventDispatcher mInstance;
    /**
     * UI-side sink for speech, cards, slots and states; most request methods return at once while
     * it is null.
     */
    private EventDispatchListener mListener;
    /**
     * Optional observer that is told about agent states, shown cards and raw results, after
     * mListener.
     */
    private ResponeListener mResponeListener;
    /**
     * Source of session, message, action and server ids, and the target of reset,
     * clearLastSceneItem and runnable scene items.
     */
    private ICommandProcessListener mProcessListener;
    /**
     * Last text accepted by requestNlg; requestReplayNlg replays it, and it becomes the title of
     * the card_type 11 choice card in requestDisplay.
     */
    private String replayNlg;

    /**
     * Values for notifyAgent; only GOTO, HANG_UP, ASK, START and END get special handling there,
     * and the rest are only stored and forwarded.
     */
    public final static int NOTIFY_TYPE_GOTO = 0;
    public final static int NOTIFY_TYPE_HANG_UP = 1;
    public final static int NOTIFY_TYPE_ASK = 2;
    public final static int NOTIFY_TYPE_START = 3;
    public final static int NOTIFY_TYPE_END = 4;
    public final static int NOTIFY_TYPE_REMOVE = 5;
    public final static int NOTIFY_TYPE_SHOW = 6;
    public final static int NOTIFY_TYPE_HIDE = 7;
    public final static int NOTIFY_TYPE_LOCK_HIDE = 8;
    public final static int NOTIFY_TYPE_LOCK_REMOVE_HIDE = 9;
    public final static int NOTIFY_TYPE_IN_POSSWORD_UD = 10;

    /**
     * Values for resetCommandExecutor(int); NORMAL and CLICK_RECORD_VIEW match neither branch
     * there, so they only clear the phone number and reset the executor.
     */
    public final static int TYPE_RESET_NORMAL = 0;
    public final static int TYPE_RESET_HOME = 1;
    public final static int TYPE_RESET_BACK = 2;
    public final static int TYPE_RESET_CLICK_RECORD_VIEW = 3;
    public final static int TYPE_RESET_CLOSE_WINDOW = 4;
    public final static int TYPE_RESET_CLICK_OUTSIDE = 5;
    public final static int TYPE_RESET_SERVICE_DISCONNECT = 6;
    public final static int TYPE_RESET_SCREEN_OFF = 7;
    public final static int TYPE_RESET_ALARM_RING = 8;
    public final static int TYPE_RESET_START_RECOGNIZE = 9;
    public final static int TYPE_RESET_PHONE_RINGING = 10;

    /**
     * Last state passed to notifyAgent other than END, or -1 before any; postExecuteSuccessPoint
     * posts nothing while it is ASK.
     */
    private int mCurrentState = -1;
    /**
     * True only between onRespone("userinteraction") and the next onRespone call.
     */
    private Boolean isUserStatus = false;
    /**
     * Volatile because it is read from other threads; updateCurrentApp never replaces it with an
     * empty package.
     */
    private volatile String mCurrentPkg = "";
    private ComponentName mCurrentActivity;
    /**
     * True while spoken output was asked for with TTS on; onRespone then does not release the
     * waiting step.
     */
    private volatile boolean isRequestNlg = false;
    /**
     * The command task now running; sendCommandTask finishes the previous one before replacing it.
     */
    private CmdAsyncTask mCmdTask;
    /**
     * Phone number of the step being run, set before its recognize request and cleared after it
     * and on every reset.
     */
    private String mPhoneNum;
    /**
     * Set by NOTIFY_TYPE_ASK or by showing a list or select card; while true, terminal results and
     * speech-status events do not advance the step list.
     */
    private volatile boolean isAsk = false;
    /**
     * Set by NOTIFY_TYPE_HANG_UP; while true, onRespone does not release on a terminal result, and
     * a 5 s release stays armed.
     */
    private volatile boolean isHangup = false;
    /**
     * Set by speech status 1 and cleared by statuses 7, 8, 9 and 11, which release the step only
     * when it was set.
     */
    private volatile boolean isRecognizing = false;
    /**
     * True between NOTIFY_TYPE_START and NOTIFY_TYPE_END; speech statuses 16, 18 and 20 release
     * only when it is false.
     */
    private volatile boolean isRuning = false;
    /**
     * Guard so that releaseMutexLock(int) schedules at most one delayed release until the next
     * step clears it.
     */
    private volatile boolean isReleasing = false;
    /**
     * Package attached to point events; postExecuteSuccessPoint empties it after one successful
     * post.
     */
    private String mIntentPackageName;
    /**
     * Session id seen at the last NOTIFY_TYPE_START, used to tell a new session from a repeated
     * one.
     */
    private String mLastSessionId;
    /**
     * Slot and card from the last requestCardView(data, slot) call, stored even when no listener
     * is registered, for requestLastCardView to show again.
     */
    private static Map<String, String> slotLast;
    private static BaseCardData dataLast;

    /**
     * Double-checked creation under the class lock, so concurrent first callers normally share one
     * instance.
     */
    public static EventDispatcher getInstance() {
        if (mInstance == null) {
            synchronized (EventDispatcher.class) {
                if (mInstance == null) {
                    mInstance = new EventDispatcher();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registers with EventBus so that onEvent receives SpeechStatusEvent; the constructor is
     * public, so each new instance registers too.
     */
    public EventDispatcher() {
        EventBus.getDefault().register(this);
    }

    public void registerListener(EventDispatchListener listener) {
        mListener = listener;
    }

    public void unregisterListener() {
        mListener = null;
    }

    /**
     * Handles a final result string from a command run. It sets the user-interaction flag, tells
     * the process listener, sends NOTIFY_TYPE_END (which clears isRuning), tells the response
     * listener, and then decides whether the waiting step may go on. For example, "success" with
     * no question, hang-up or pending speech releases the step after 3000 ms; "reset" releases
     * after 1000 ms unless speech is pending.
     */
    public void onRespone(String res) {
        LogUtils2.logDebug(TAG, "onRespone : " + res);
        isUserStatus = false;
        // Only "timeout" and "userinteraction" have an effect here; the other branches are empty.
        if (!"success".equals(res)) {
            if ("timeout".equals(res)) {
                if (!isRequestNlg) {
                    // The error text is not JSON, so requestDisplay speaks it and shows it as an
                    // answer card.
                    requestDisplay(AppContext.getContext().getString(R.string.msg_scene_error));
                }
            } else if ("failure".equals(res) || "failconnect".equals(res)) {
            } else if ("userinteraction".equals(res)) {
                isUserStatus = true;
            } else if ("requestslot".equals(res)) {
            } else if ("nosupport".equals(res)) {
            }
        }

        if (mProcessListener != null) {
            mProcessListener.onRespone(res);
        }
        // Must come before the release check below, because NOTIFY_TYPE_END clears isRuning.
        notifyAgent(NOTIFY_TYPE_END);

        if( mResponeListener != null ){
            mResponeListener.onRespone(res);
        }

        LogUtils2.logDebug(TAG, "event : " + res + " ; isAsk : " + isAsk + " ; isHangup : " + isHangup + " ; isRequestNlg : " + isRequestNlg );
        // A terminal result clears isHangup even when a question or pending speech blocks the
        // release.
        if ("success".equals(res) || "timeout".equals(res) || "failconnect".equals(res) || "failure".equals(res)) {
            if (!isAsk && !isHangup && !isRequestNlg) {
                releaseMutexLock(3000);
            }
            isHangup = false;
        } else if ("reset".equals(res)) {
            if (!isRequestNlg) {
                releaseMutexLock(1000);
            }
            isHangup = false;
        }

        // A user-interaction result clears the hang-up flag but leaves the step waiting.
        if ("userinteraction".equals(res)) {
            isHangup = false;
        }

        // The data callback gets the raw result together with the current ASR text.
        if (SettingEngine.getInstance().getDataCallback() != null) {
            SettingEngine.getInstance().getDataCallback().onResult(res, SettingEngine.getInstance().getASRText());
        }
    }

    /**
     * EventBus calls this on a background thread. Statuses 16, 18 and 20 release the step after
     * 1000 ms unless a question is open or a command is running. Statuses 7, 8, 9 and 11 release
     * it after 3000 ms only if status 1 started a recognition first.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SpeechStatusEvent msg) {
        if (msg != null) {
            LogUtils2.logDebug(TAG, "onEvent : " + msg.getStatus() + " ; isAsk : " + isAsk );
            if (msg.getStatus() == 18
                    || msg.getStatus() == 20
                    || msg.getStatus() == 16) {
                if (!isAsk && !isRuning) {
                    releaseMutexLock(1000);
                }
            } else if (msg.getStatus() == 9
                    || msg.getStatus() == 7
                    || msg.getStatus() == 8
                    || msg.getStatus() == 11) {
                if (isRecognizing) {
                    releaseMutexLock(3000);
                }
                isRecognizing = false;
            } else if (msg.getStatus() == 1) {
                isRecognizing = true;
            }
        }
    }

    /**
     * Records the state and updates the flags, then forwards the state to both listeners. END
     * never overwrites mCurrentState; it only clears isRuning. START clears pending speech and the
     * question for the new run.
     */
    public void notifyAgent(int state) {
        if (state != NOTIFY_TYPE_END) {
            mCurrentState = state;
        } else {
            isRuning = false;
        }
        if (state == NOTIFY_TYPE_GOTO) {
            // In the multi-window case a home event is handled first; the status bar is collapsed
            // either way.
            if (SpecialStateUtil.isMultiWindowForN()) {
                GlobalUtils.handleHomeEvent();
            }
            GlobalUtils.closeStatusBar(AppContext.getContext());
        } else if (state == NOTIFY_TYPE_HANG_UP) {
            if (mProcessListener != null) {
                mProcessListener.hangUpTime();
            }
            isHangup = true;
            // The 5 s release is armed only while a live task waits and no speech is pending; the
            // runnable checks isHangup again, so a result or a new session that clears the flag
            // makes it do nothing.
            if (mCmdTask != null && !mCmdTask.isInterrupt() && mCmdTask.isRunning() && !isRequestNlg) {
                AsyncHandlerUtils.runOnBackgroundDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isHangup) {
                            releaseMutexLock(0);
                        }
                    }
                }, 5000);
            }

        } else if (state == NOTIFY_TYPE_ASK) {
            isAsk = true;
        } else if (state == NOTIFY_TYPE_START) {
            isRuning = true;
            isRequestNlg = false;
            isAsk = false;
            // Hang-up state survives a restart in the same session and is dropped when the session
            // id changes.
            if (!TextUtils.equals(mLastSessionId, getCurrentSessionId())) {
                isHangup = false;
            }
            mLastSessionId = getCurrentSessionId();
        }

        if (mListener != null) {
            mListener.receiveState(state);
        }

        if( mResponeListener != null ){
            mResponeListener.notifyAgent(state);
        }
        LogUtils2.logDebug(TAG, "notifyAgent : " + state + " ; isAsk : " + isAsk);
    }

    /**
     * Shows remote views as a full card; the given text is passed as the card key, with no NLG and
     * nothing spoken.
     */
    public void requestRemoteDisplay(RemoteViews remoteViews, String nlg) {
        if (remoteViews == null || mListener == null) {
            return;
        }
        requestRemoteDisplay(remoteViews, nlg, null, false, true);
    }

    /**
     * Speaks nlg only when isResponds is true and the text is non-empty; the card is always marked
     * full-show before it is shown.
     */
    public void requestRemoteDisplay(RemoteViews remoteViews, String key, String nlg, boolean isResponds, boolean isCard) {
        if (remoteViews == null || mListener == null) {
            return;
        }

        if (!TextUtils.isEmpty(nlg) && isResponds) {
            requestNlg(nlg, isResponds);
        }

        RemoteCardData cardData = new RemoteCardData(remoteViews, key, nlg, isCard);
        cardData.setFullShow(true);
        requestCardView(cardData);
    }

    /**
     * Non-JSON text is spoken and shown as an answer card. JSON is read as a ResponseEvent and
     * handled by its res value. success, timeout and failure speak the NLG and show it as an
     * answer card. userinteraction builds a confirm card (uxType 2) or a choice card (uxType 3).
     * requestslot marks a question and pushes the payload as the NLU slot.
     */
    public void requestDisplay(String data) {
        VLog.i(TAG, "requestDisplay");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (isJsonValid(data)) {
            Gson gson = new Gson();
            ResponseEvent taskManagerBean = gson.fromJson(data, ResponseEvent.class);
            if (taskManagerBean == null) {
                return;
            }
            String res = taskManagerBean.getRes();
            VLog.i(TAG, "onEvent : " + taskManagerBean + "; res :" + taskManagerBean.getRes());
            VLog.i(TAG, "requestNlg : " + taskManagerBean.getNlgType() + "; nlg :" + taskManagerBean.getNlg());
            if ("success".equals(res)) {
                if (!TextUtils.isEmpty(taskManagerBean.getNlg()) && mListener != null) {
                    // The text is spoken as a response only when nlgType is 1.
                    requestLocalNlg(taskManagerBean.getNlg(), taskManagerBean.getNlgType() == 1, false);
                    requestCardView(new AnswerCardData(taskManagerBean.getNlg()));
                }
            } else if ("timeout".equals(res)) {
                if (!TextUtils.isEmpty(taskManagerBean.getNlg()) && mListener != null) {
                    requestLocalNlg(taskManagerBean.getNlg(), taskManagerBean.getNlgType() == 1, false);
                    requestCardView(new AnswerCardData(taskManagerBean.getNlg()));
                }
            } else if ("failure".equals(res)) {
                if (!TextUtils.isEmpty(taskManagerBean.getNlg()) && mListener != null) {
                    requestLocalNlg(taskManagerBean.getNlg(), taskManagerBean.getNlgType() == 1, false);
                    requestCardView(new AnswerCardData(taskManagerBean.getNlg()));
                }
            } else if ("failconnect".equals(res)) {

            } else if ("userinteraction".equals(res)) {
                int uxtype = taskManagerBean.getUxType();
                if (uxtype == 2) {
                    String pbtn;
                    String nbtn;
                    // The default button labels are used only when the whole payload is missing,
                    // not when a single key is absent.
                    if (taskManagerBean.getPayload() != null) {
                        pbtn = taskManagerBean.getPayload().get("pbtn");
                    } else {
                        pbtn = AppContext.getContext().getString(R.string.confirm);
                    }
                    if (taskManagerBean.getPayload() != null) {
                        nbtn = taskManagerBean.getPayload().get("nbtn");
                    } else {
                        nbtn = AppContext.getContext().getString(R.string.cancel);
                    }
                    Map map = ParamMaps.ExecutableParamMaps.buildAppParams(taskManagerBean.getIntent(), taskManagerBean.getAppName(), "", 0, pbtn, nbtn);
                    requestNlg(taskManagerBean.getNlg(), true);
                    SelectCardData mSelectCardData = new SelectCardData(taskManagerBean.getNlg(), nbtn, pbtn);
                    mSelectCardData.setFavorFlag(false);
                    requestCardView(mSelectCardData, map);
                } else if (uxtype == 3) {
                    JSONArray jsonArray = new JSONArray();
                    Map map = ParamMaps.ExecutableParamMaps.buildCardParams(taskManagerBean.getIntent(), taskManagerBean.getAppName(), "", 0, "", "");
                    requestNlg(taskManagerBean.getNlg(), true);
                    // For this map app each content entry has the form "name:::detail". Split with
                    // limit -1, "Home:::" gives ["Home", ""], so the item gets a null detail,
                    // while "Home:::Main St" gives the item (Home, Main St).
                    if (taskManagerBean.getAppName().equals("com.autonavi.minimap")) {
                        if (taskManagerBean.getContents() == null) {
                            return;
                        }
                        List<MapChooseCardData.MapChooseItem> mapList = new ArrayList<>();
                        for (int i = 0; i < taskManagerBean.getContents().length; i++) {
                            String mucContect = taskManagerBean.getContents()[i];
                            String[] mucContents = mucContect.split(":::", -1);
                            if (TextUtils.isEmpty(mucContents[1])) {
                                mapList.add(new MapChooseCardData.MapChooseItem(mucContents[0], null));
                            } else {
                                mapList.add(new MapChooseCardData.MapChooseItem(mucContents[0], mucContents[1]));
                            }
                            jsonArray.put(mucContents[0]);
                        }
                        // The slot carries the names as a JSON array with list_type "0" and the
                        // count as text; three entries give listlen "3".
                        map.put("list_content", jsonArray.toString());
                        map.put("list_type", "0");
                        map.put("listlen", mapList.size() + "");
                        MapChooseCardData mMapChooseCardData = new MapChooseCardData(taskManagerBean.getNlg(), taskManagerBean.getAppName(), mapList, map);
                        mMapChooseCardData.setFavorFlag(false);
                        VLog.i(TAG, "mMapChooseCardData" + mMapChooseCardData.toString());
                        try {
                            VLog.i(TAG, "requestDisplay: slot = " + map);
                            requestCardView(mMapChooseCardData, map);
                        } catch (Exception e) {
                            VLog.i(TAG, "requestDisplay: error" + e);
                        }
                    } else {
                        // For other apps, only card_type 11 builds a list card; its title is
                        // replayNlg, which requestNlg set just above when a listener is present
                        // and the NLG is non-empty.
                        Map<String, String> data1 = taskManagerBean.getPayload() != null ? taskManagerBean.getPayload() : new HashMap<String, String>();
                        String[] mapChoose = taskManagerBean.getContents();
                        String cardType = data1.get("card_type");
                        String appPackage = data1.get("app_pack");
                        String screenLock = data1.get("screenLock");
                        try {
                            // A card_type that is not a number, or missing contents, throws into
                            // the catch, which speaks and shows the scene error text instead.
                            if (!TextUtils.isEmpty(cardType) && Integer.parseInt(cardType) == 11) {
                                List<MapChooseCardData.MapChooseItem> mapList = new ArrayList<>();
                                JSONArray mJson = new JSONArray();
                                for (String mapChoose1 : mapChoose) {
                                    mapList.add(new MapChooseCardData.MapChooseItem(mapChoose1, null));
                                    mJson.put(mapChoose1);
                                }
                                map.put("list_content", mJson.toString());
                                map.put("list_type", "0");
                                map.put("listlen", mapList.size() + "");
                                MapChooseCardData mMapChooseCardData = new MapChooseCardData(replayNlg, appPackage, mapList, map);
                                // A missing screenLock value defaults to "1".
                                mMapChooseCardData.setScreenLock(TextUtils.isEmpty(screenLock) ? "1" : screenLock);
                                mMapChooseCardData.setFavorFlag(false);
                                requestCardView(mMapChooseCardData, map);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestNlg(AppContext.getContext().getString(R.string.msg_scene_error), true);
                            requestCardView(new AnswerCardData(AppContext.getContext().getString(R.string.msg_scene_error)));
                        }
                    }
                }
            } else if ("requestslot".equals(res)) {
                // Marks the question before speaking, so the running step is not released when
                // speech ends.
                notifyAgent(EventDispatcher.NOTIFY_TYPE_ASK);
                refreshNluSlot(taskManagerBean.getPayload());
                requestNlg(taskManagerBean.getNlg(), true);
                requestCardView(new AnswerCardData(taskManagerBean.getNlg()));
            } else if ("nosupport".equals(res)) {

            }
        } else {
            requestNlg(data, true);
            requestCardView(new AnswerCardData(data));
        }
    }

    /**
     * Speaks the question, marks the ask state, and shows it as a card that cannot be favoured.
     */
    public void requestAsk(String ques) {
        LogUtils2.logDebug(TAG, "requestAsk:" + ques);
        requestNlg(ques, true);
        notifyAgent(EventDispatcher.NOTIFY_TYPE_ASK);
        AnswerCardData card = new AnswerCardData(ques);
        card.setFavorFlag(false);
        requestCardView(card);
    }

    public void requestContentDisplay(String content) {
        VLog.i(TAG, "requestContentDisplay: " + content);
        requestCardView(new AnswerCardData(content));
    }

    /**
     * Always asks for speech as a normal reply (fromLocalData false); the replay text is stored
     * only after the listener and empty checks pass.
     */
    public void requestNlg(String nlg, boolean isResponds) {
        VLog.i(TAG, "requestNlg: " + nlg + ":" + mListener);
        if (mListener == null || TextUtils.isEmpty(nlg)) {
            return;
        }
        requestLocalNlg(nlg, isResponds, false);
        this.replayNlg = nlg;
    }

    /**
     * Replays the last spoken text through requestDisplay; an empty text, or one equal to the
     * app-search tip, shows the no-replay tip instead.
     */
    public void requestReplayNlg() {
        VLog.i(TAG, "replayNlg: " + replayNlg);
        if (mListener != null) {
            String default_nlg = AppContext.getContext().getString(R.string.app_search_intent_tips);
            if (TextUtils.isEmpty(replayNlg) || default_nlg.equals(replayNlg)) {
                requestDisplay(AppContext.getContext().getString(R.string.no_replay_nlg_tips));
                return;
            }
            requestDisplay(replayNlg);
        }
    }

    /**
     * @param nlg:           Need to broadcast the text
     * @param fromLocalData: Whether it is a local data
     */
    public void requestLocalNlg(String nlg, boolean isResponds, boolean fromLocalData) {
        VLog.i(TAG, "requestNlg: " + nlg + ":" + mListener);
        if (mListener == null || TextUtils.isEmpty(nlg)) {
            return;
        }
        // With TTS disabled this stays false, so onRespone can release the waiting step without
        // waiting for speech.
        isRequestNlg = isResponds && SmartVoiceEngine.getInstance().getTtsEnable();
        mListener.requestNlg(nlg, isResponds, fromLocalData);
    }

    /**
     * Stores the card and slot for requestLastCardView even without a listener, attaches the slot
     * to select, app, map-choice and intent-choice cards, and pushes it to NLU before the card is
     * shown.
     */
    public void requestCardView(BaseCardData data, Map<String, String> slot) {
        dataLast = data;
        slotLast = slot;
        if (mListener == null) {
            return;
        }

        if (data instanceof SelectCardData) {
            SelectCardData sData = (SelectCardData) data;
            sData.setSlot(slot);
        }

        if (data instanceof AppCardData) {
            AppCardData aData = (AppCardData) data;
            aData.setSlot(slot);
        }

        if (data instanceof MapChooseCardData) {
            MapChooseCardData mData = (MapChooseCardData) data;
            mData.setSlot(slot);
        }

        if (data instanceof IntentChooseCardData) {
            IntentChooseCardData iData = (IntentChooseCardData) data;
            iData.setSlot(slot);
        }

        mListener.updateNluRequestSlot(slot);

        requestCardView(data);
    }

    /**
     * Needs an earlier slotted requestCardView call, because slotLast is written to without a null
     * check. It adds match_count, puts the new text on the stored card as that card type needs,
     * refreshes the NLU slot and shows the card again.
     */
    public void requestLastCardView(String text, String match_count) {
        slotLast.put("match_count", match_count);
        if (mListener != null) {
            if (dataLast instanceof SelectCardData) {
                SelectCardData sData = (SelectCardData) dataLast;
                sData.setTextContent(text);
                sData.setSlot(slotLast);
            }

            if (dataLast instanceof AppCardData) {
                AppCardData aData = (AppCardData) dataLast;
                aData.setTextContent(text);
                aData.setSlot(slotLast);
            }

            if (dataLast instanceof MapChooseCardData) {
                MapChooseCardData mData = (MapChooseCardData) dataLast;
                mData.setTitle(text);
                mData.setSlot(slotLast);
            }

            if (dataLast instanceof IntentChooseCardData) {
                IntentChooseCardData iData = (IntentChooseCardData) dataLast;
                iData.setNlgString(text);
                iData.setSlot(slotLast);
            }
            mListener.updateNluRequestSlot(slotLast);

            if (dataLast != null) {
                requestCardView(dataLast);
            }
        }
    }

    /**
     * Shows styled text as an answer card without speaking it.
     */
    public void requestSpanDisplay(CharSequence content) {
        if (mListener == null || TextUtils.isEmpty(content)) {
            return;
        }

        requestCardView(new AnswerCardData(content));
    }

    /**
     * Sets the slot that the listener sends with the next NLU request; clearNluSlot passes null
     * instead.
     */
    public void refreshNluSlot(Map<String, String> slot) {
        VLog.i(TAG, "refreshNluSlot : " + slot);
        if (mListener != null) {
            mListener.updateNluRequestSlot(slot);
        }
    }

    public void clearNluSlot() {
        VLog.i(TAG, "clearNluSlot");
        if (mListener != null) {
            mListener.updateNluRequestSlot(null);
        }
    }

    /**
     * Asks the process listener to forget its last scene item; each command step calls this before
     * it starts.
     */
    public void clearLastPayload() {
        VLog.i(TAG, "clearLastPayload");
        if (mProcessListener != null) {
            mProcessListener.clearLastSceneItem();
        }
    }

    /**
     * Stamps the card with the process listener's session id, message id (-1 when there is no
     * listener) and action, then shows it. List and select cards set isAsk, so a running step list
     * waits for the user's choice.
     */
    public void requestCardView(BaseCardData data) {
        if (data == null || mListener == null) {
            return;
        }

        data.setSessionId(mProcessListener != null ? mProcessListener.getCurrentSessionId() : null);
        data.setEventMsgId(mProcessListener != null ? mProcessListener.getCurrentMsgId() : -1);
        data.setEventAction(mProcessListener != null ? mProcessListener.getCurrentAction() : null);
        mListener.addCardView(data);

        if (data instanceof ListCardData || data instanceof SelectCardData) {
            isAsk = true;
        }

        if( mResponeListener != null ){
            mResponeListener.requestCardView(data);
        }
    }

    /**
     * Tries a JSON object first and then an array; "hello" gives false and "[1]" gives true.
     */
    public boolean isJsonValid(String test) {
        if (TextUtils.isEmpty(test)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(test);
        } catch (JSONException ex) {
            try {
                JSONArray jsonArr = new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any exception from the service call is printed and turns into false.
     */
    public boolean sendIntentCommand(IntentCommand command) {
        if (command == null) {
            return false;
        }
        try {
            AmServiceManager.getInstance().sendIntentCommand(command);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 发送命令，不出卡片，结果通过回调返回
     *
     * @param command 发送
     * @param callback 回调
     * @return 结果
     */
    public boolean testSkill(IntentCommand command, ISkillTestCallback callback) {
        if (command != null) {
            try {
                String jsonCommand = new Gson().toJson(command);
                VLog.i(TAG, "jsonCommand : " + jsonCommand);
                AmServiceManager.getInstance().testSkill(jsonCommand, callback);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Runs listener.reset() on an AsyncTask thread and holds the listener only weakly; returns
     * true once the task is scheduled and false when no listener is registered.
     */
    private boolean resetCommandExecutor() {
        try {
            if (mProcessListener != null) {
                final WeakReference<ICommandProcessListener> fListener = new WeakReference<>(mProcessListener);
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        if(fListener != null) {
                            ICommandProcessListener listener = fListener.get();
                            if( listener != null ) {
                                LogUtils2.logDebug(TAG, "resetCommandExecutor");
                                listener.reset();
                            }
                        }
                        return null;
                    }
                }.execute(null, null);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * For home, back, disconnect, screen-off, alarm, recognize-start, ringing and close-window, a
     * live task has all its flags cleared and is finished, which reports its remaining steps.
     * Outside clicks only schedule a 3 s release. For example, TYPE_RESET_START_RECOGNIZE with no
     * live task returns false without resetting the executor, and TYPE_RESET_NORMAL always resets
     * it.
     */
    public boolean resetCommandExecutor(int type) {
        LogUtils2.logDebug(TAG, "resetCommandExecutor : " + type);
        boolean taskRunning = (mCmdTask != null && !mCmdTask.isInterrupt()) ? true : false;

        if (type == TYPE_RESET_HOME || type == TYPE_RESET_BACK
                || type == TYPE_RESET_SERVICE_DISCONNECT
                || type == TYPE_RESET_SCREEN_OFF
                || type == TYPE_RESET_ALARM_RING
                || type == TYPE_RESET_START_RECOGNIZE
                || type == TYPE_RESET_PHONE_RINGING
                || type == TYPE_RESET_CLOSE_WINDOW) {
            if (taskRunning) {
                // Sets the shared interrupt flag in TimeSceneUtils before the task is finished.
                TimeSceneUtils.isInterrupt = true;
                isAsk = false;
                isHangup = false;
                isRequestNlg = false;
                isRecognizing = false;
                isReleasing = false;
                mCmdTask.finish();
            }
        } else if (type == TYPE_RESET_CLICK_OUTSIDE) {
            releaseMutexLock(3000);
        }

        mPhoneNum = null;
        LogUtils2.logDebug(TAG, "resetCommandExecutor end");
        if (type == TYPE_RESET_START_RECOGNIZE && !taskRunning) {
            return false;
        }
        return resetCommandExecutor();
    }

    public void registerCommandProcessListener(ICommandProcessListener listener) {
        mProcessListener = listener;
    }

    public void unregisterCommandProcessListener() {
        mProcessListener = null;
    }

    /**
     * Returns null when no process listener is registered.
     */
    public LocalSceneItem getLastVerticalPayload() {
        LocalSceneItem item = null;
        if (mProcessListener != null) {
            item = mProcessListener.getLastSceneItem();
        }
        return item;
    }

    /**
     * Posts a success point (kind "2") only for a positive message id and a non-empty action while
     * the agent is not asking. A null session becomes the text "null", and the intent package is
     * used once and then emptied.
     */
    public void postExecuteSuccessPoint(int msgType, long msgId, String session, String action) {
        VLog.i(TAG, "postExecuteSuccessPoint : " + msgId + " ;action : " + action + " ; session : " + session + " ; mCurrentState : " + mCurrentState + " ; packageName = " + mIntentPackageName);
        if (msgId > 0 && !TextUtils.isEmpty(action) && mCurrentState != EventDispatcher.NOTIFY_TYPE_ASK) {
            PointRequestEvent event = new PointRequestEvent(true, "2", msgType, msgId, action, session + "", mIntentPackageName);
            SmartVoiceManager.getInstance().submitEvent(event);
            mIntentPackageName = "";
        }
    }

    /**
     * Posts a like point (kind "3") under the same id and action checks, and leaves the intent
     * package in place.
     */
    public void postLikePoint(int msgType, long msgId, String session, String action) {
        VLog.i(TAG, "postLikePoint : " + msgId + "; action : " + action + " ; session : " + session);
        if (msgId > 0 && !TextUtils.isEmpty(action)) {
            PointRequestEvent event = new PointRequestEvent(true, "3", msgType, msgId, action, session + "", mIntentPackageName);
            SmartVoiceManager.getInstance().submitEvent(event);
        }
    }

    /**
     * An empty package keeps the previous one, while the activity is always replaced, null
     * included.
     */
    public void updateCurrentApp(String pkg, ComponentName startActivity) {
        LogUtils2.logDebug(TAG, "updateCurrentApp : " + startActivity);
        if (!TextUtils.isEmpty(pkg)) {
            mCurrentPkg = pkg;
        }
        mCurrentActivity = startActivity;
    }

    public String getCurrentApp() {
        return mCurrentPkg;
    }

    public ComponentName getCurrentActivity() {
        return mCurrentActivity;
    }

    public String getCurrentSessionId() {
        if (mProcessListener != null) {
            return mProcessListener.getCurrentSessionId();
        }
        return null;
    }

    public String getServerId() {
        if (mProcessListener != null) {
            return mProcessListener.getServerId();
        }
        return null;
    }

    public void performNews(int type, int position, NewsCardData news) {
        if (mListener != null) {
            mListener.performNews(type, position, news);
        }
    }

    public void removeAndNlg(String nlg) {
        if (mListener != null) {
            mListener.removeAndNlg(nlg);
        }
    }

    /**
     * Speaks the question and shows a confirm card with the given buttons and app slot, then ends
     * the run as a user interaction so that isUserStatus becomes true.
     */
    public void requestConfirm(String intent, String packageName, String nlg, String pbtn, String nbtn) {
        Map map = ParamMaps.ExecutableParamMaps.buildAppParams(intent, packageName, "", 0, pbtn, nbtn);
        getInstance().requestNlg(nlg, true);
        SelectCardData mSelectCardData = new SelectCardData(nlg, nbtn, pbtn);
        VLog.d(TAG, "requestConfirm: " + map);
        getInstance().requestCardView(mSelectCardData, map);
        getInstance().onRespone("userinteraction");
    }

    /**
     * Puts the cancel and save labels into the NLU slot and posts a runnable scene item that runs
     * run; returns false without a process listener or runnable.
     */
    public boolean requestRunnableIntent(String onCancel, String Save, Runnable run) {
        LogUtils2.logVerbose(TAG, "requestConfirmIntent");
        if (mProcessListener != null && run != null) {
            refreshNluSlot(ParamMaps.ExecutableParamMaps.buildAppParams("",
                    AppContext.getContext().getPackageName(), "", 0, onCancel, Save));
            RunnableSceneItem item = new RunnableSceneItem("carmode.carmode", "0", "0", new HashMap<String, String>(), new HashMap<String, String>(), -1, run);
            mProcessListener.postRunnableSceneItem(item);
            return true;
        }
        return false;
    }

    public String getReplayNlg() {
        return replayNlg;
    }

    public Boolean getUserStatus() {
        return isUserStatus;
    }

    /**
     * Implemented by the UI side; receives spoken text, slots, cards, states, sender, news actions
     * and remove-and-speak requests.
     */
    public interface EventDispatchListener {
        /**
         * @param isResponds Whether requests to broadcast
         */
        void requestNlg(String nlg, boolean isResponds, boolean fromLocalData);

        /**
         * Update the NLU request slot
         */
        void updateNluRequestSlot(Map<String, String> slot);

        /**
         * Displays the card
         */
        void addCardView(BaseCardData card);

        /**
         * Receives the status of the agent
         */
        void receiveState(int state);

        /**
         * Sender Source
         */
        void setSender(int sender);

        /**
         * @param type The operation behavior
         * @param cardData Cards for news
         */
        void performNews(int type, int position, NewsCardData cardData);

        /**
         * Delete the assistant to display the card, broadcast the content of the text
         *
         * @param nlg The speaking text
         */
        void removeAndNlg(String nlg);
    }

    /**
     * Optional second observer that sees each agent state, each card shown and each raw result,
     * after the main listener.
     */
    public interface ResponeListener {

        void notifyAgent(int  state );

        void requestCardView(BaseCardData cardData);
        void onRespone(String res);
    }


    public void registerResponeListener(ResponeListener listener) {
        mResponeListener = listener;
    }

    public void unregisterResponeListener() {
        mResponeListener = null;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isAsk(){
        return isAsk;
    }

    public void setmIntentPackageName(String packName) {
        mIntentPackageName = packName;
    }

    /**
     * Submits a type-4 recognize request with the command text, and adds recognize params only
     * when the agent service is available.
     */
    public void sendCommand(String command) {
        LogUtils2.logInfo(TAG, "the cmd is " + command);
        RecognizeRequestEvent init = new RecognizeRequestEvent(4);
        init.setCommand(command);
        if (AgentServiceManager.getInstance().getAgentService() != null) {
            init.setParam(new RecognizeParamBuilder().addSlot(AgentServiceManager.getInstance().getAgentService().buildRecognizeParams(0, 0))
                    .setSessionID(init.getAudioSessionId())
                    .build());
        }
        SmartVoiceManager.getInstance().submitSpeechEvent(init, false);
    }

    /**
     * A commandId of -1 adds no summary card, and a null action gives no server id.
     */
    public void sendCommandTask(List<CommandStepBean> cmds) {
        sendCommandTask(cmds, -1, null);
    }

    public void sendCommandTask(List<CommandStepBean> cmds, int commandId, String action) {
        sendCommandTask(cmds, commandId, action, null);
    }

    public void sendCommandTask(List<CommandStepBean> cmds, CmdTaskCallback callback) {
        sendCommandTask(cmds, -1, null, callback);
    }

    @SuppressLint("StaticFieldLeak")
    public void sendCommandTask(List<CommandStepBean> cmds, final int commandId, String action, final CmdTaskCallback callback) {
        if (cmds == null || cmds.size() <= 0) {
            return;
        }
        // TYPE_RESET_NORMAL only clears the phone number and resets the executor; the old task is
        // finished just below.
        resetCommandExecutor(TYPE_RESET_NORMAL);

        if (mCmdTask != null) {
            mCmdTask.finish();
        }

        // An action "open.app" at time T gives the server id "open.app#T"; with no action the id
        // is null and no agent_server_id is sent.
        String serverId = TextUtils.isEmpty(action) ? null : (action + "#" + System.currentTimeMillis());
        if (mProcessListener != null) {
            mProcessListener.setServerId(serverId);
        }

        mCmdTask = new CmdAsyncTask(serverId, cmds, callback) {
            @Override
            protected Object doInBackground(Object[] args) {
                isRunning = true;
                if (cmds != null && cmds.size() > 0) {
                    int length = cmds.size();
                    // Extra empty step for the summary card of a saved multi-step command
                    if (commandId >= 0 && length > 1) {
                        cmds.add(new CommandStepBean());
                    }
                    for (int i = 0; i < cmds.size(); i++) {
                        CommandStepBean step = cmds.get(i);
                        LogUtils2.logInfo(TAG, "the cmd is " + step + " ; serverId : " + serverId + " ; isAsk : " + isAsk + " ; isHangup : " + isHangup + " ; isRequestNlg : " + isRequestNlg);
                        // wait() gives up the monitor, so releaseMutexLock can take it and notify
                        // while this step waits.
                        synchronized (mutexLock) {
                            // finish sets interrupt, which stops the list before the next step
                            // starts.
                            if (interrupt) {
                                break;
                            }
                            // Each step starts with no leftover scene item, slot, question,
                            // hang-up, pending speech, recognition or release.
                            clearLastPayload();
                            clearNluSlot();
                            isAsk = false;
                            isHangup = false;
                            isRequestNlg = false;
                            isRecognizing = false;
                            isReleasing = false;

                            // The summary title is the step count followed by the result text, so
                            // three steps give "3" and then that text. Its right button opens the
                            // quick-command editor for commandId. index is raised before the break
                            // so that finish reports no steps left.
                            if (i == length && commandId >= 0 && length > 1) {
                                String title = length
                                        + AppContext.getContext().getString(R.string.quick_command_result);
                                CustomCardData mCustomCardData = new CustomCardData(title, null, AppContext
                                        .getContext().getString(R.string.quick_command_modify));
                                mCustomCardData.setRightTextListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (!NetworkUtil2.isNetworkAvailable(AppContext.getContext())) {
                                            ToastUtil2.showToast(AppContext
                                                    .getContext(), R.string.no_net_warning_text, Toast.LENGTH_SHORT);
                                            return;
                                        }
                                        Intent intent = new Intent(AppContext
                                                .getContext(), CreateQuickCommandActivity.class);
                                        intent.putExtra("command_id", commandId);
                                        intent.putExtra("from_detail", true);
                                        // FLAG_ACTIVITY_NEW_TASK is set only on Android P or
                                        // later.
                                        if (ReflectionHelper.isAndroidPOrLater()) {
                                            intent.setFlags(
                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                                        }
                                        // On the lock screen, speech and listening are stopped and
                                        // the intent goes out as an open-intent payload instead of
                                        // being started directly.
                                        if (SpecialStateUtil.isLockScreen(AppContext.getContext())) {
                                            SmartVoiceEngine.getInstance().stopTts();
                                            SmartVoiceEngine.getInstance().cancelListening();
                                            PayloadDispatcher
                                                    .dispatchPayload(PayloadFactory
                                                            .openIntentPayload(intent, ""));
                                        } else {
                                            AppContext.getContext().startActivity(intent);
                                        }
                                    }
                                });
                                requestCardView(mCustomCardData);
                                mPhoneNum = null;
                                index++;
                                break;
                            } else {
                                if (mListener != null) {
                                    mListener.setSender(0);
                                }

                                // Marks the position in the list, for example "2/3 " for the
                                // second of three steps; a single step gets no prefix.
                                String desc = length > 1 ? ((i+1) + "/" + length) + " " : null;
                                // With TTS disabled, a status-6 SpeechStatusEvent is posted for
                                // each step.
                                if (!SmartVoiceEngine.getInstance().getTtsEnable()) {
                                    EventBus.getDefault().post(new SpeechStatusEvent(6));
                                }
                                // Text and chat steps do not go through recognition; they are
                                // dispatched as a chat.chat payload that carries the step type
                                // and, when there is one, the server id.
                                if ("words".equals(step.getType()) || (step.getType() != null && step.getType().startsWith("chat."))) {
                                    LogUtils2.logInfo(TAG, "the cmd type " + step.getType());
                                    Gson gson = new Gson();
                                    // Content must be a JSON array of strings. One entry is picked
                                    // at random; an empty array says an empty text.
                                    List<String> text = gson.fromJson(step.getContent(), new TypeToken<List<String>>() {
                                    }.getType());
                                    Map<String, String> param = new HashMap<>();
                                    // One entry of the JSON array is picked at random; a null or
                                    // empty array gives empty text.
                                    param.put("text", (text == null || text.isEmpty()) ? "" : text.get(new Random().nextInt(text.size())));
                                    param.put("type", "1");
                                    Map<String, String> data = new HashMap<>();
                                    data.put("qucik_command_type", step.getType());
                                    if (!TextUtils.isEmpty(serverId)) {
                                        data.put("agent_server_id", serverId);
                                    }
                                    PayloadDispatcher.dispatchPayload(PayloadFactory.
                                            buildPayload("chat.chat", "0", "1", param, data));
                                } else {
                                    LogUtils2.logInfo(TAG, "the cmd type " + step.getType());
                                    mPhoneNum = step.getPhoneNum();
                                    RecognizeRequestEvent init = new RecognizeRequestEvent(4);
                                    // Brackets are removed from the content, so "[call mom]" is
                                    // sent as "call mom" in a type-4 recognize request from sender
                                    // 0.
                                    init.setCommand(step.getContent().replace("[", "").replace("]", ""));
                                    init.setSenderType(0);
                                    if (AgentServiceManager.getInstance().getAgentService() != null) {
                                        Map<String, String> params = AgentServiceManager.getInstance().getAgentService().buildRecognizeParams(0, 0);
                                        if (params != null) {
                                            LogUtils2.logDebug(TAG, "type : " + step.getType() + " ; serverId : " + serverId + " ; sessionId : " + step.getSessionId());
                                            // Timer steps send action_type "2" and all other steps
                                            // send "1".
                                            if ("timer_sence".equals(step.getType())) {
                                                params.put("action_type", "2");
                                            } else {
                                                params.put("action_type", "1");
                                            }
                                            if (!TextUtils.isEmpty(serverId)) {
                                                params.put("agent_server_id", serverId);
                                            }
                                            if (!TextUtils.isEmpty(step.getContent())) {
                                                // The shown text carries the position prefix, for
                                                // example "2/3 call mom".
                                                params.put("show_content", !TextUtils.isEmpty(desc) ? (desc + step.getContent()): step.getContent());
                                            }
                                            if (!TextUtils.isEmpty(step.getSessionId())) {
                                                params.put("session_id", step.getSessionId());
                                            }
                                        }
                                        init.setParam(new RecognizeParamBuilder().addSlot(params)
                                                .setSessionID(init.getAudioSessionId())
                                                .build());
                                    }
                                    SmartVoiceManager.getInstance().submitSpeechEvent(init, false);
                                }
                                try {
                                    // index is raised before waiting, so a finish during this wait
                                    // counts this step as started and reports only later ones.
                                    index++;
                                    // The list goes on after a release notify or after 40 s,
                                    // whichever comes first.
                                    mutexLock.wait(40000);
                                } catch (InterruptedException e) {
                                    // cancel(true) in finish can interrupt this wait; the
                                    // exception is only printed, and the interrupt flag then stops
                                    // the loop at the next step.
                                    e.printStackTrace();
                                }
                                mPhoneNum = null;
                                LogUtils2.logInfo(TAG, "the cmd next : " + i);
                            }
                        }
                    }
                }
                // After a full run index equals the list size, so finish reports an empty
                // remaining list.
                finish();
                return null;
            }
        };

        mCmdTask.execute();
    }

    /**
     * Schedules one delayed wake-up of the waiting step, only while the task is running, not
     * interrupted and not already being released. The runnable reads mCmdTask when it runs, not
     * when it is scheduled.
     */
    private void releaseMutexLock(int delay) {
        if (mCmdTask != null && !mCmdTask.isInterrupt() && mCmdTask.isRunning() && !isReleasing) {
            LogUtils2.logDebug(TAG, "releaseMutexLock : " + delay);
            isReleasing = true;
            AsyncHandlerUtils.runOnBackgroundDelayed(new Runnable() {
                @Override
                public void run() {
                    mCmdTask.releaseMutexLock();
                }
            }, delay);
        }

    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    /**
     * Holds the monitor, the interrupt and running flags, the progress index and the callback for
     * one step run; sendCommandTask supplies doInBackground in an anonymous subclass.
     */
    public class CmdAsyncTask extends AsyncTask {
        protected Object mutexLock = new Object();
        protected boolean interrupt = false;
        protected boolean isRunning = false;
        protected List<CommandStepBean> commandSteps;
        /**
         * Held softly, so the callback may be gone by the time finish runs.
         */
        protected SoftReference<CmdTaskCallback> callback;
        /**
         * Number of steps already started; finish reports steps from this index on. For example,
         * with three steps and a finish during the second wait, index is 2 and only the third step
         * is returned.
         */
        protected int index = 0;
        protected String serverId;


        public CmdAsyncTask(String sid, List<CommandStepBean> cmds, CmdTaskCallback call) {
            commandSteps = cmds;
            if (call != null) {
                callback = new SoftReference<CmdTaskCallback>(call);
            }
            serverId = sid;
        }

        /**
         * Leaves serverId null.
         */
        public CmdAsyncTask(List<CommandStepBean> cmds, CmdTaskCallback call) {
            commandSteps = cmds;
            if (call != null) {
                callback = new SoftReference<CmdTaskCallback>(call);
            }
        }

        public void setInterrupt(boolean value) {
            interrupt = value;
        }

        public boolean isInterrupt() {
            return interrupt;
        }

        public boolean isRunning() {
            return isRunning;
        }

        /**
         * Only the first call has an effect, because it sets interrupt. That call cancels the
         * AsyncTask, reports the steps not started, drops the callback and clears the process
         * listener's server id. isRunning is cleared on every call.
         */
        public synchronized void finish() {
            LogUtils2.logDebug(TAG, "finish : " + interrupt);
            isRunning = false;
            if (!interrupt) {
                setInterrupt(true);
                cancel(true);
                LogUtils2.logDebug(TAG, "finish : " + index + " ; serverId : " + serverId);
                if (!TextUtils.isEmpty(serverId)) {
                }
                if (callback != null) {
                    LogUtils2.logDebug(TAG, "callback get : " + callback.get());
                    // Remaining steps are collected only for a non-empty list; the callback is
                    // cleared after its single use.
                    if (commandSteps.size() > 0) {
                        List<CommandStepBean> remaining = new ArrayList<>();
                        for (int i = index; i < commandSteps.size(); i++) {
                            remaining.add(commandSteps.get(i));
                        }
                        CmdTaskCallback callback1 = callback.get();
                        if (callback1 != null) {
                            callback1.onFinish(remaining);
                        }
                        callback.clear();
                        callback = null;
                    }
                }
                if(mProcessListener != null) {
                    mProcessListener.setServerId(null);
                }
            }
        }

        /**
         * Takes the monitor and wakes the thread waiting in the step loop.
         */
        public void releaseMutexLock() {
            LogUtils2.logDebug(TAG, "task releaseMutexLock");
            synchronized (mutexLock) {
                mutexLock.notifyAll();
            }
        }

        /**
         * Does nothing by itself; the step loop comes from the subclass in sendCommandTask.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }
    }

    /**
     * Receives the steps a finished task never started; the list is empty after a full run.
     */
    public interface CmdTaskCallback {
        void onFinish(List<CommandStepBean> steps);
    }

    /**
     * Ignores text that is not valid JSON. Otherwise it reads an IntentCommand and builds a text
     * map from its NLG and NLG type. The command's payload map must be present, since screenLock
     * is read from it before dispatching.
     */
    public void dispatchPayload(String payload) {
        LogUtils2.logVerbose(TAG, "dispatchPayload = " + payload);
        if (!isJsonValid(payload))
            return;
        Gson gson = new Gson();
        IntentCommand command = gson.fromJson(payload, IntentCommand.class);
        if (command != null) {
            Map text = new HashMap<>();
            text.put("text", command.getNlg());
            text.put("type", command.getNlgType() + "");
            dispatchPayload(command.getIntent(), String.valueOf(command.getExecutType()), command.getPayload().get("screenLock"), text, command.getPayload());
        }
    }

    /**
     * Stops speech output and listening before the built payload is dispatched.
     */
    public void dispatchPayload(String action, String executType, String screenLock, Map payload, Map data) {
        LogUtils2.logVerbose(TAG, "dispatchPayload = " + action);
        SmartVoiceEngine.getInstance().stopTts();
        SmartVoiceEngine.getInstance().cancelListening();

        PayloadDispatcher.dispatchPayload(PayloadFactory.buildPayload(action, executType, screenLock, payload, data));
    }
}
