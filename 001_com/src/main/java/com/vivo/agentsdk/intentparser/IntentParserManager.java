/*
 * Routes parsed voice-intent payloads to execution. onPayloadEvent turns the scenes of a verticals
 * payload into LocalSceneItems, refuses them while the phone rings, and then runs a single scene,
 * resolves a follow-up choice, or builds an app-choice card when there are several scenes.
 * processSceneItem stamps each item's slot and uses its screen-lock value to choose immediate
 * execution, per-action judgement, or waiting for unlock; parseIntent then hands the item to
 * processCommand, which queues it on the CommandExecutor under a 30 or 50 second timeout. The
 * listener registered with EventDispatcher receives outcome strings and clears state to match.
 * Phone and keyguard events reach a main-looper Handler, and the pending item, the unlock-wait
 * flag and the choice list are shared across these paths and the timer threads.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.event.PayloadDispatcherEvent;
import com.vivo.agentsdk.executor.apiactor.music.SettingsUtil;
import com.vivo.agentsdk.executor.sysapp.SystemAppActor;
import com.vivo.agentsdk.intentparser.appselector.AppSelectUtil;
import com.vivo.agentsdk.intentparser.appselector.AppSelectorManager;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.IntentChooseCardData;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.service.AmServiceManager;
import com.vivo.agentsdk.speech.ParamMaps;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.util.AlarmUtils;
import com.vivo.agentsdk.util.BroadcastUtil;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.SpecialStateUtil;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Process-wide coordinator reached through getInstance. Its constructor registers the
 * command-process listener and the call-state listener, so building the instance is enough to
 * start receiving dispatcher callbacks and telephony events.
 */
public class IntentParserManager {
    private final String TAG = "IntentParserManager";
    /**
     * Item that will run once the screen is unlocked, or the item being judged in
     * processSceneItem. It is static and is read by the unlock handler, cleared by the lock timer
     * thread and by the screen-off handler, and replaced by each newly processed scene.
     */
    private static LocalSceneItem mHangupSceneItem;
    /**
     * Most recent scene that processSceneItem accepted as a new command rather than a
     * confirmation. It is exposed to other components through getLastSceneItem and cleared by
     * clearLastSceneItem.
     */
    private volatile LocalSceneItem mLastSceneItem;
    /**
     * Scene posted through postRunnableSceneItem that is waiting for a confirm. A "client.confirm"
     * scene with confirm "1" promotes it to mHangupSceneItem; most terminal outcomes in onRespone
     * set it back to null.
     */
    private volatile LocalSceneItem mRunnableSceneItem;
    /**
     * What codes for mHandler: posting work from the telephony listener and from screen broadcasts
     * to the main looper keeps the reset and execution logic on one thread.
     */
    private static final int MSG_SCREEN_UNLOACK = 0;
    private static final int MSG_PHONE_RINGING = 1;
    private static final int MSG_PHONE_OFFHOOK = 2;
    private static final int MSG_SCREEN_LOACK = 3;
    private static final int MSG_SHOW_FLOATWINDOW = 4;
    private static final int MSG_SCREEN_OFF = 5;
    private static final int MSG_PHONE_IDEL = 6;
    /**
     * Last non-negative msgId read from the current item's slot. getCurrentMsgId returns it when
     * the slot holds a negative value.
     */
    private long mLastMsgId;
    private String mLastServerId;
    /**
     * Session id of the latest verticals payload whose session id is non-empty. An empty id leaves
     * the old value in place, and clearLastSceneItem resets it to an empty string.
     */
    private String mLastSessionId;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile IntentParserManager sInstance = null;
    /**
     * Payload saved when several scenes arrive. Its msgId and local flag are reused when the user
     * later picks one of the offered candidates.
     */
    private volatile VerticalsPayload mLastVerticalsPayload;
    /**
     * White-list entries from the latest model query. Both the fuzzy-choice callback and the music
     * callback overwrite this field.
     */
    private List<AppWhiteListBean> mAppWhiteListBean = new ArrayList<>();
    /**
     * Candidates in the same order as the choice card's rows. When a card is shown, the last scene
     * of the original list is appended as a final fallback row, so a 1-based spoken number maps
     * straight to an index here.
     */
    private List<LocalSceneItem> mLastSceneList = new ArrayList<>();
    /**
     * State most recently reported by the telephony listener. mLastPhoneState is compared with it
     * to detect the moment a call returns to idle.
     */
    private int mCurrentPhoneState = TelephonyManager.CALL_STATE_IDLE;
    private int mLastPhoneState = TelephonyManager.CALL_STATE_IDLE;
    private PhoneCallListener mCustomPhoneStateListener;
    /**
     * Keyguard broadcast action handled in onScreenReceive. Its boolean "showing" extra tells
     * whether the lock screen is up.
     */
    private static final String LOCK_STATE_CHANGED = "com.vivo.action.KEYGUARD_STATE_CHANGED";
    private TelephonyManager mTelephonyManager;
    /**
     * True while a multi-app choice card is awaiting the user's pick. A single
     * "client.select_list" scene is treated as a pick only while this flag is set, and
     * parseIntent, processUserChoose and cancel all clear it.
     */
    private static boolean mClientChooseState = false;

    /**
     * Command timeout timer. It is recreated on every schedule because a cancelled java.util.Timer
     * cannot be reused.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * True while a command is held until the device is unlocked. The lock timer clears it after
     * the wait period, and an unlock message while it is set runs the held item.
     */
    private static boolean mIsWaitLock;
    /**
     * Separate timer that bounds the unlock wait. It is kept apart from the command timeout so
     * that each can be cancelled on its own.
     */
    private Timer mLockTimer;
    private TimerTask mLockTimerTask;
    /**
     * Queue of scenes awaiting execution. processCommand adds to it, and the outcome callbacks
     * either complete the current task or clear the whole queue.
     */
    private CommandExecutor mCommandExecutor = new CommandExecutor();
    /**
     * Callback registered with EventDispatcher in the constructor. Execution outcomes arrive here
     * as strings and decide whether the runnable item is dropped, the timeout is cancelled, and
     * the executor finishes only the current task or discards all of them.
     */
    private ICommandProcessListener mListener = new ICommandProcessListener() {
        @Override
        public void onRespone(String action) {

            // On timeout the actor is also reset by sending a blank IntentCommand, and the pending
            // runnable item is dropped. "userinteraction" keeps the runnable item, so a later
            // confirm can still promote it.
            if (action.equals("timeout")) {
                mRunnableSceneItem = null;
                cancelTimeout();
                resetActor();
                mCommandExecutor.completedCommandTask();
            } else if (action.equals("userinteraction")) {
                cancelTimeout();
                mCommandExecutor.completedCommandTask();
            } else if (action.equals("failure")) {
                cancelTimeout();
                mRunnableSceneItem = null;
                mCommandExecutor.completedCommandTask();
            } else if (action.equals("success")) {
                cancelTimeout();
                mRunnableSceneItem = null;
                // Success is reported only after the runnable item is cleared but before
                // completedCommandTask, so the msgId and action still come from the item currently
                // held by the executor.
                EventDispatcher.getInstance().postExecuteSuccessPoint(5, getCurrentMsgId(), getCurrentSessionId(), getCurrentAction());
                mCommandExecutor.completedCommandTask();
            } else if (action.equals("failconnect")) {
                // A connection failure discards every queued task instead of finishing only the
                // current one.
                cancelTimeout();
                mRunnableSceneItem = null;
                mCommandExecutor.clearAllTask();
            } else if (action.equals("reset")) {
                cancelTimeout();
                mCommandExecutor.clearAllTask();
            } else {
                // Any unrecognised action string is treated like a hard failure: the runnable item
                // is dropped and the whole queue is cleared.
                mRunnableSceneItem = null;
                cancelTimeout();
                mCommandExecutor.clearAllTask();
            }
            // Runs after every branch, so each outcome unbinds the system-app actor's service.
            SystemAppActor.getInstance().unbindService(AppContext.getContext());
        }

        @Override
        public void reset() {
            // A reset requested from outside clears tasks and the timeout without notifying the
            // agent.
            resetAll(false);
        }

        @Override
        public void hangUpTime() {
            // Gives a command that is waiting on the user a fresh 30 second window by replacing
            // the pending timeout.
            cancelTimeout();
            scheduleTimeout(30000);
        }

        @Override
        public long getCurrentMsgId() {
            // Parses the "msgId" slot that processSceneItem writes from the payload. With no
            // current item the result is -1, and a negative parsed value falls back to the cached
            // mLastMsgId; for example, slot "-1" after an earlier 42 returns 42.
            LocalSceneItem sceneItem = mCommandExecutor.getCurrentSceneItem();
            if (sceneItem != null) {
                // The slot must hold a numeric string; Long.valueOf throws NumberFormatException
                // for a missing or non-numeric value.
                long msgId = Long.valueOf(sceneItem.getSlot().get("msgId"));
                if (msgId < 0) {
                    return mLastMsgId;
                } else {
                    mLastMsgId = msgId;
                    return msgId;
                }
            }
            return -1;
        }

        @Override
        public String getCurrentSessionId() {
            return mLastSessionId;
        }

        @Override
        public void setServerId(String id) {
            mLastServerId = id;
        }

        @Override
        public String getServerId() {
            return mLastServerId;
        }

        @Override
        public String getCurrentAction() {
            LocalSceneItem sceneItem = mCommandExecutor.getCurrentSceneItem();
            if (sceneItem != null) {
                return sceneItem.getAction();
            }
            return null;
        }

        @Override
        public LocalSceneItem getLastSceneItem() {
            return mLastSceneItem;
        }

        @Override
        public void clearLastSceneItem() {
            // Clears the last and runnable items together with the session id, so the next payload
            // starts without carried-over context.
            mLastSceneItem = null;
            mRunnableSceneItem = null;
            mLastSessionId = "";
        }

        @Override
        public void postRunnableSceneItem(LocalSceneItem item) {
            // Lets an executor mark an item that needs a later confirmation; processSceneItem
            // checks this field when a "client.confirm" scene arrives.
            mRunnableSceneItem = item;
        }

    };

    /**
     * Records each call-state change and forwards it to mHandler, so the reactions run on the main
     * looper instead of the telephony callback thread.
     */
    public class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LogUtils2.logVerbose(TAG, "call state changed state: " + state);
            // Stored before the message is posted so that the MSG_PHONE_IDEL handler can compare
            // it with mLastPhoneState.
            mCurrentPhoneState = state;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    mHandler.sendEmptyMessage(MSG_PHONE_IDEL);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mHandler.sendEmptyMessage(MSG_PHONE_OFFHOOK);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    mHandler.sendEmptyMessage(MSG_PHONE_RINGING);
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Main-looper handler that serialises screen and phone reactions. Every case either resets
     * execution, resumes or drops the unlock-waiting item, or reacts to call state.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The lock screen appearing cancels all queued work and the timeout, and notifies
                // the agent.
                case MSG_SCREEN_LOACK:
                    resetAll(true);
                    break;
                // Turning the screen off while the device is locked abandons the held item: the
                // wait flag and the item are cleared, and the choice state is reset.
                case MSG_SCREEN_OFF:
                    cancelWaitUnlock();
                    // The flag is checked together with the item because the lock timer may
                    // already have cleared the item on its own thread.
                    if (mIsWaitLock && mHangupSceneItem != null) {
                        mIsWaitLock = false;
                        mHangupSceneItem = null;
                        EventDispatcher.getInstance().notifyAgent(9);
                        mClientChooseState = false;
                    }
                    break;
                case MSG_SCREEN_UNLOACK:
                    cancelWaitUnlock();
                    // Reads the static item once into a local, so the null check and the
                    // parseIntent call use the same object even if the lock timer clears the field
                    // meanwhile.
                    LocalSceneItem hangupItem = mHangupSceneItem;
                    if (mIsWaitLock && hangupItem != null) {
                        parseIntent(hangupItem);
                        mIsWaitLock = false;
                    }
                    break;
                // An incoming call resets this manager and the dispatcher's executor, and stops
                // any speech that is playing while recording is active.
                case MSG_PHONE_RINGING:
                    resetAll(true);
                    EventDispatcher.getInstance().resetCommandExecutor(10);
                    mLastPhoneState = TelephonyManager.CALL_STATE_RINGING;
                    if (SmartVoiceManager.getInstance().isOnRecording()) {
                        SmartVoiceEngine.getInstance().stopTts();
                    }
                    break;
                case MSG_PHONE_OFFHOOK:
                    mLastPhoneState = TelephonyManager.CALL_STATE_OFFHOOK;
                    if (SmartVoiceManager.getInstance().isOnRecording()) {
                        SmartVoiceEngine.getInstance().stopTts();
                    }
                    break;
                case MSG_PHONE_IDEL:
                    // Differs only when the call is just ending. For example, after RINGING the
                    // listener sets the current state to IDLE while the last state is still
                    // RINGING, so pending tasks are queried; a second IDLE in a row finds both
                    // values equal and does nothing.
                    if (mCurrentPhoneState != mLastPhoneState) {
                        // The query runs on a one-shot Timer thread after 100 ms, and the
                        // broadcast is sent only when the query returns data.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                ModelManager.getInstance().
                                        queryPendingTasks(new ModelManager.LoadCallback() {
                                            @Override
                                            public <T> void onDataLoaded(T data) {
                                                if (data != null) {
                                                    BroadcastUtil.sendBroadcast("com.vivo.agent.timescene.action");
                                                }
                                            }

                                            @Override
                                            public void onDataLoadFail() {
                                            }
                                        });
                            }
                        }, 100);
                    }
                    // Recorded after the comparison so that repeated idle reports do not trigger
                    // the query again.
                    mLastPhoneState = TelephonyManager.CALL_STATE_IDLE;
                    break;
                // Posted by doNoExcutorStatus while the screen is locked, before it sends the
                // dismiss broadcast.
                case MSG_SHOW_FLOATWINDOW:
                    GlobalUtils.handleHomeEvent();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Construction registers the command listener with EventDispatcher and starts listening for
     * call-state changes; getInstance is the only place in this class that constructs it.
     */
    public IntentParserManager() {
        LogUtils2.logVerbose(TAG, "IntentParser Service is ready!");
        EventDispatcher.getInstance().registerCommandProcessListener(mListener);
        mCustomPhoneStateListener = new PhoneCallListener();
        // May be null when no telephony service exists; registerPhoneStateListener checks for
        // that.
        mTelephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        registerPhoneStateListener();
    }

    /**
     * Double-checked lazy singleton: the volatile field plus the class lock ensure that only one
     * instance is created and registers its listeners.
     */
    public static IntentParserManager getInstance() {
        if (sInstance == null) {
            synchronized (IntentParserManager.class) {
                if (sInstance == null) {
                    sInstance = new IntentParserManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Common entry for executing an item. It notifies the agent, runs processCommand, and ends any
     * pending choice state. The return value is always false.
     */
    private boolean parseIntent(LocalSceneItem sceneItem) {
        EventDispatcher.getInstance().notifyAgent(9);
        processCommand(sceneItem);
        mClientChooseState = false;
        return false;
    }

    /**
     * Only valid events of payload type 3 are handled; other types and null events are ignored.
     */
    public void onPayloadEvent(PayloadDispatcherEvent event) {
        if (event == null) {
            return;
        }
        LogUtils2.logVerbose(TAG, "onevent " + event.getPayload());
        // Any earlier unlock wait is cancelled first, so a new utterance replaces the held item
        // instead of leaving two pending.
        if (event.checkValid()) {
            int type = event.getPayload().getPayloadType();
            LogUtils2.logVerbose(TAG, "onevent type is " + type);
            if (type == 3) {
                cancelWaitUnlock();
                VerticalsPayload verticalsPayload = (VerticalsPayload) event.getPayload();
                // An empty session id does not overwrite the stored one, so follow-up payloads
                // without a session id keep the earlier session.
                if (!TextUtils.isEmpty(verticalsPayload.getSessionId())) {
                    mLastSessionId = verticalsPayload.getSessionId();
                }
                List<LocalSceneItem> sceneList = getSceneList(verticalsPayload);
                //dismiss irregular intent when phone is ringing
                if (phoneRingRefuseIntent(sceneList)) {
                    // A refused scene gets a fixed tip plus a "failure" response and goes no
                    // further, so nothing runs during a ringing call except the call-handling and
                    // list actions.
                    LogUtils2.logDebug(TAG, "phoneRingRefuseIntent");
                    EventDispatcher.getInstance().notifyAgent(3);
                    EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.phone_ring_unsurport_action));
                    EventDispatcher.getInstance().onRespone("failure");
                    return;
                }
                // Branches on the scene count: zero shows an error, one is examined as a possible
                // follow-up, and two or more go to the app-choice flow.
                Context context = AppContext.getContext();
                if (sceneList.size() <= 0) {
                    EventDispatcher.getInstance().requestDisplay(context.getString(R.string.app_error_tips));
                    EventDispatcher.getInstance().onRespone("failure");
                } else if (sceneList.size() == 1) {
                    // A single scene can be a pick from an earlier card, a cancel, a list or
                    // confirm answer typed by its "type" slot, or an ordinary command.
                    LocalSceneItem sceneItem = sceneList.get(0);
                    // A select-list scene counts as a pick from this manager's own card only while
                    // the choice state is active and its "type" slot is empty or "0"; the saved
                    // payload supplies the msgId for the chosen item.
                    if (sceneItem.getAction().equals("client.select_list") && mClientChooseState &&
                            (TextUtils.isEmpty(sceneItem.getSlot().get("type")) || "0".equals(sceneItem.getSlot().get("type")))) {
                        processUserChoose(sceneItem, mLastVerticalsPayload, context);
                    } else if (sceneItem.getAction().equals("client.cancel") && (mClientChooseState || EventDispatcher.getInstance().getUserStatus())) {
                        // Cancel is honoured while a choice card is pending or while the
                        // dispatcher reports user status, and the NLG text replaces the default
                        // cancel tip when it is present.
                        mClientChooseState = false;
                        String ttsDisplay = sceneItem.getNlg().get("text");
                        if (TextUtils.isEmpty(ttsDisplay)) {
                            ttsDisplay = context.getString(R.string.intent_choose_cancel_tips);
                        }
                        EventDispatcher.getInstance().requestDisplay(ttsDisplay);
                        EventDispatcher.getInstance().onRespone("success");
                    } else if ((sceneItem.getAction().equals("client.select_list") || sceneItem.getAction().equals("client.confirm"))
                            && (!TextUtils.isEmpty(sceneItem.getSlot().get("type")) && !"0".equals(sceneItem.getSlot().get("type")))) {
                        // A non-zero "type" marks a list or confirm answer handled elsewhere. If
                        // list_match_count is empty nothing is displayed and no response is
                        // posted.
                        String display = sceneItem.getNlg().get("text");
                        String matchCount = sceneItem.getSlot().get("list_match_count");
                        String intent_intent = sceneItem.getSlot().get("intent");
                        LogUtils2.logDebug(TAG, "list_match_count: " + matchCount);
                        if (!TextUtils.isEmpty(matchCount)) {
                            // A non-numeric count throws NumberFormatException out of this
                            // handler.
                            int matchCountItem = Integer.parseInt(matchCount);
                            if (TextUtils.isEmpty(display)) {
                                display = context.getString(R.string.app_error_tips);
                            }
                            // A confirm for the cinema-finding intent is executed as a command
                            // instead of being shown as text or as a card.
                            if (!TextUtils.isEmpty(intent_intent) && TextUtils.equals(intent_intent, "cinema.find_cinema")
                                    && sceneItem.getAction().equals("client.confirm")) {
                                processSceneItem(sceneItem, verticalsPayload);
                            } else if (matchCountItem > 3) {
                                // More than three matches shows only the text; for example, a
                                // count of "5" displays the message, while "2" asks the dispatcher
                                // to redisplay the last card with that count.
                                EventDispatcher.getInstance().requestDisplay(display);
                            } else {
                                EventDispatcher.getInstance().requestLastCardView(display, matchCount);
                            }
                        }
                    } else {
                        // Any other single scene, including select or confirm when the choice
                        // state does not apply, is executed through the normal path.
                        processSceneItem(sceneItem, verticalsPayload);
                    }
                } else {
                    // Saved so that processUserChoose and the fuzzy-choice callback can stamp the
                    // eventual item with this payload's msgId and local flag.
                    mLastVerticalsPayload = verticalsPayload;
                    requestFuzzyIntentChoose(sceneList, context);
                }
            }
        }
    }

    /**
     * Copies every SDK SceneItem into a LocalSceneItem in the same order, tagging each one with
     * the payload's session id. An empty payload list yields an empty result, which onPayloadEvent
     * reports as an error.
     */
    private List<LocalSceneItem> getSceneList(VerticalsPayload verticalsPayload) {
        List<SceneItem> sceneItemList = verticalsPayload.getSceneList();
        List<LocalSceneItem> sceneList = new ArrayList<>();
        for (int i = 0; i < sceneItemList.size(); i++) {
            SceneItem sceneItem = sceneItemList.get(i);
            LocalSceneItem localSceneItem = new LocalSceneItem(sceneItem.getAction(), sceneItem.getExecutable(), sceneItem.getScreenLock(), sceneItem.getNlg(), sceneItem.getSlot());
            localSceneItem.setSessionId(verticalsPayload.getSessionId());
            sceneList.add(localSceneItem);
        }
        return sceneList;
    }

    /**
     * Stamps the item and decides which item runs. A confirm scene can promote the waiting
     * runnable item, while any other scene becomes both the hang-up and the last item; the
     * screen-lock value of mHangupSceneItem then selects how it runs.
     */
    private void processSceneItem(LocalSceneItem sceneItem, VerticalsPayload payload) {
        // The slot is copied into a new map before the "local" and "msgId" entries are added, so
        // the map from the original scene is not written to.
        Map<String, String> param_slot = new HashMap<>();
        if (sceneItem.getSlot() != null) {
            param_slot.putAll(sceneItem.getSlot());
        }
        if (payload.isLocal()) {
            param_slot.put("local", "1");
        } else {
            param_slot.put("local", "0");
        }
        // getCurrentMsgId later parses this value back with Long.valueOf.
        param_slot.put("msgId", payload.getMsgId() + "");
        sceneItem.setSlot(param_slot);

        LogUtils2.logDebug(TAG, "runnable : " + mRunnableSceneItem);
        // A confirm is linked to the runnable item only when one is posted; without it the confirm
        // scene itself becomes the command.
        if (mRunnableSceneItem != null && "client.confirm".equals(sceneItem.getAction())) {
            LogUtils2.logDebug(TAG, "confirm : " + sceneItem.getSlot().get("confirm"));
            // With confirm "1" the waiting runnable item is run instead of the confirm scene, and
            // mLastSceneItem keeps its previous value.
            if ("1".equals(sceneItem.getSlot().get("confirm"))) {
                mHangupSceneItem = mRunnableSceneItem;
            } else if (!"carmode.carmode".equals(mRunnableSceneItem.getAction())) {
                // A rejected confirm drops the runnable item and notifies the agent, unless that
                // item's action is car mode, in which case execution continues with the current
                // mHangupSceneItem.
                mRunnableSceneItem = null;
                EventDispatcher.getInstance().notifyAgent(5);
                return;
            }
        } else {
            // A fresh command clears any runnable item waiting for confirmation.
            mRunnableSceneItem = null;
            mHangupSceneItem = sceneItem;
            mLastSceneItem = mHangupSceneItem;
        }

        // Lock "1" runs at once, "2" lets doJudgeExcutorIntent decide per action, and any other
        // value, including null, goes through the locked-screen check in doNoExcutorStatus.
        String lock = mHangupSceneItem.getScreenLock();
        if ("1".equals(lock)) {
            parseIntent(mHangupSceneItem);
        } else if ("2".equals(lock)) {
            doJudgeExcutorIntent(mHangupSceneItem);
        } else {
            doNoExcutorStatus(mHangupSceneItem);
        }
    }

    /**
     * Builds the choice offered when several scenes match. The intent domains are collected, the
     * app white list for them is queried, and each installed white-listed app is paired with the
     * scenes in its domain; depending on how many pairs result, it runs one item directly, runs a
     * remembered default, or shows a card with a browser fallback row.
     */
    private void requestFuzzyIntentChoose(List<LocalSceneItem> sceneList, final Context context) {
        // Cleared before the asynchronous query starts; the callback fills it and
        // processUserChoose later reads it by index.
        mLastSceneList.clear();
        LogUtils2.logDebug(TAG, "requestFuzzyIntentChoose: " + sceneList);
        // The list parameters sent with the card; "listlen" is overwritten later with the final
        // candidate count, fallback row included.
        final Map<String, String> param_slot = ParamMaps.ExecutableParamMaps.buildListParams("", "com.vivo.agent", "", 0, "", "", 1);
        final List<IntentChooseCardData.IntentChooseItemData> listcard = new ArrayList<>();
        param_slot.put("listlen", "" + sceneList.size());
        final JSONArray array = new JSONArray();
        // Domain keys are the part of each action before the first dot; for example
        // "music.play_music" gives "music". Collection stops at the first "system.search" scene,
        // so later scenes add no domains.
        List<String> tempAction = new ArrayList<>();
        for (int i = 0; i < sceneList.size(); i++) {
            LocalSceneItem sceneItem = sceneList.get(i);
            // stop collecting at the first web search item
            if (sceneItem.getAction().equals("system.search")) {
                break;
            }
            tempAction.add(sceneItem.getAction().split("\\.")[0]);
            // music and broadcast actions get no extra handling here
            if (sceneItem.getAction().startsWith("music")) {
            } else if (sceneItem.getAction().startsWith("broadcast")) {
            }
        }
        LogUtils2.logDebug(TAG, "requestFuzzyIntentChoose: " + tempAction);
        // The white-list lookup is asynchronous, so every later decision is made inside this
        // callback, and a load failure or null data ends the request with an error tip and a
        // "failure" response.
        ModelManager.getInstance().queryWhiteListByIntents(
                tempAction, false, new ModelManager.LoadCallback() {
                    @Override
                    public <T> void onDataLoaded(T data) {
                        LogUtils2.logVerbose(TAG, "data: " + data);
                        if (data != null) {
                            mAppWhiteListBean = (List<AppWhiteListBean>) data;
                            LogUtils2.logDebug(TAG, "onDataLoaded: " + mAppWhiteListBean);
                            // Rows are built in white-list order and, inside that, in scene order,
                            // so the card order follows the order of the query result.
                            for (int j = 0; j < mAppWhiteListBean.size(); j++) {
                                String specialPackage = mAppWhiteListBean.get(j).getPackageName();
                                // Clone-marked package names and apps that are not installed
                                // contribute no rows through this branch.
                                if (!specialPackage.contains(":vivoClone") && AppSelectUtil.isAppInstalled(context, specialPackage)) {
                                    for (int k = 0; k < sceneList.size(); k++) {
                                        LocalSceneItem sceneItem = sceneList.get(k);
                                        // A scene pairs with an entry when its domain equals the
                                        // entry's intent.
                                        if (sceneItem.getAction().split("\\.")[0].equals(mAppWhiteListBean.get(j).getIntent())) {
                                            String slot_action = sceneItem.getAction();
                                            Map<String, String> localSlot = new HashMap<>();
                                            if (sceneItem.getSlot() != null) {
                                                localSlot.putAll(sceneItem.getSlot());
                                            }
                                            String slot_app = localSlot.get("app");
                                            // Because && binds tighter than ||, this skips any
                                            // "system.search" scene, and also skips a scene that
                                            // already names a different app, unless its action is
                                            // app search or app open.
                                            if (!TextUtils.isEmpty(slot_app) && !specialPackage.equals(slot_app)
                                                    && !slot_action.equals("system.app_search")
                                                    && !slot_action.equals("system.app_open")
                                                    || slot_action.equals("system.search")) {
                                                continue;
                                            }
                                            // App search and app open keep the app the user named;
                                            // every other action is re-targeted to the
                                            // white-listed package.
                                            if (slot_action.equals("system.app_search")
                                                    || slot_action.equals("system.app_open")) {
                                                localSlot.put("app", slot_app);
                                            } else {
                                                localSlot.put("app", mAppWhiteListBean.get(j).getPackageName());
                                            }
                                            // A new item is built with the rewritten slot, so the
                                            // same scene can appear once for each matching app
                                            // without the rows sharing one slot map.
                                            LocalSceneItem item = new LocalSceneItem(sceneItem.getAction(), sceneItem.getExecutable(), sceneItem.getScreenLock(), sceneItem.getNlg(), localSlot);
                                            item.setSessionId(sceneItem.getSessionId());
                                            mLastSceneList.add(item);
                                            // The card text is the scene's "display" NLG with a
                                            // placeholder replaced by the app name; when no
                                            // display text exists, a formatted tip with the app
                                            // name is used instead.
                                            String showMsg = (sceneList.get(k) != null && sceneList.get(k).getNlg() != null && !TextUtils.isEmpty(sceneList.get(k).getNlg().get("display")))
                                                    ? sceneList.get(k).getNlg().get("display").replace(context.getString(R.string.app_replace_apartment), mAppWhiteListBean.get(j).getAppName())
                                                    : context.getString(R.string.app_excutor_app_tips, mAppWhiteListBean.get(j).getAppName() + context.getString(R.string.app_excutor_app_tips_other));
                                            // Package names are appended in row order; the array
                                            // becomes the card's "list_content" parameter.
                                            array.put(specialPackage);
                                            IntentChooseCardData.IntentChooseItemData cardData = new IntentChooseCardData.IntentChooseItemData(specialPackage, showMsg);
                                            listcard.add(cardData);
                                        }
                                        LogUtils2.logDebug(TAG, "listcard.size(): " + listcard.size());
                                    }
                                } else if (specialPackage.equals("com.vivo.agent.global")) {
                                    // This package name is handled apart from installed apps: the
                                    // matching non-search scenes are added unchanged, without
                                    // re-targeting their "app" slot.
                                    for (int k = 0; k < sceneList.size(); k++) {
                                        LocalSceneItem sceneItem = sceneList.get(k);
                                        if (sceneItem.getAction().equals("system.search")) {
                                            continue;
                                        }
                                        if (sceneItem.getAction().split("\\.")[0].equals(mAppWhiteListBean.get(j).getIntent())) {
                                            mLastSceneList.add(sceneItem);
                                            String showMsg = (sceneList.get(k) != null && sceneList.get(k).getNlg() != null && !TextUtils.isEmpty(sceneList.get(k).getNlg().get("display")))
                                                    ? sceneList.get(k).getNlg().get("display").replace(context.getString(R.string.app_replace_apartment), mAppWhiteListBean.get(j).getAppName())
                                                    : context.getString(R.string.app_excutor_app_tips, mAppWhiteListBean.get(j).getAppName() + context.getString(R.string.app_excutor_app_tips_other));
                                            array.put(specialPackage);
                                            IntentChooseCardData.IntentChooseItemData cardData = new IntentChooseCardData.IntentChooseItemData(specialPackage, showMsg);
                                            listcard.add(cardData);
                                        }
                                    }
                                }
                            }
                            // With no candidates the last scene of the original list runs, and a
                            // single candidate runs without a card being shown.
                            if (mLastSceneList.size() == 0) {
                                processSceneItem(sceneList.get(sceneList.size() - 1), mLastVerticalsPayload);
                            } else if (mLastSceneList.size() == 1) {
                                processSceneItem(mLastSceneList.get(0), mLastVerticalsPayload);
                            } else {
                                // Looks up a default stored for the first candidate's "asr" text.
                                // A stored value has the form "action##app", and the first
                                // candidate matching both parts runs straight away.
                                String defaultI = getDefaultIntent(mLastSceneList.get(0).getNlg().get("asr"));
                                if (!TextUtils.isEmpty(defaultI)) {
                                    // The stored value is written by storeDefaultIntent as action
                                    // + "##" + app, so both split parts are present.
                                    String defaultAction = defaultI.split("##")[0];
                                    String defaultApp = defaultI.split("##")[1];
                                    LogUtils2.logDebug(TAG, "defaultIntent : " + defaultAction);
                                    if (!TextUtils.isEmpty(defaultAction)) {
                                        for (int i = 0; i < mLastSceneList.size(); i++) {
                                            if (defaultAction.equals(mLastSceneList.get(i).getAction()) && defaultApp.equals(mLastSceneList.get(i).getSlot().get("app"))) {
                                                processSceneItem(mLastSceneList.get(i), mLastVerticalsPayload);
                                                return;
                                            }
                                        }
                                    }
                                }
                                // The final scene of the original list is added as the last
                                // selectable row, matching the browser card added below; for
                                // example, two app rows plus this one give listlen 3, and the
                                // answer "3" selects the fallback scene.
                                mLastSceneList.add(sceneList.get(sceneList.size() - 1));
                                String leastAppTips = context.getString(R.string.app_browse_search_tips);
                                //获取浏览器信息
                                IntentChooseCardData.IntentChooseItemData cardData = AppSelectorManager.getInstance().getBrowseCardItem(leastAppTips);
                                listcard.add(cardData);
                                array.put("com.vivo.browser");
                                // list_content holds only the package names, with the browser
                                // package last, in the same order as the rows.
                                param_slot.put("list_content", array.toString());
                                param_slot.put("listlen", "" + mLastSceneList.size());
                                String tts = context.getString(R.string.app_intent_choose_tips);
                                IntentChooseCardData mIntentChooseCardData = new IntentChooseCardData(tts
                                        , IntentChooseCardData.IntentType.CHOOSEINTENT
                                        , listcard);
                                // Speaks the prompt before the card is requested, and the choice
                                // state is set only after the card is requested.
                                EventDispatcher.getInstance().requestNlg(tts, true);
                                LogUtils2.logDebug(TAG, "onDataLoaded:mIntentChooseCardData: " + mIntentChooseCardData);
                                EventDispatcher.getInstance().requestCardView(mIntentChooseCardData, param_slot);
                                // From here a single "client.select_list" payload is routed to
                                // processUserChoose.
                                mClientChooseState = true;
                            }
                        } else {
                            EventDispatcher.getInstance().requestDisplay(context.getString(R.string.app_error_tips));
                            EventDispatcher.getInstance().onRespone("failure");
                        }
                    }

                    @Override
                    public void onDataLoadFail() {
                        // A failed white-list load ends the request the same way as null data.
                        LogUtils2.logVerbose(TAG, "load wt list failed!");
                        EventDispatcher.getInstance().requestDisplay(context.getString(R.string.app_error_tips));
                        EventDispatcher.getInstance().onRespone("failure");
                    }
                }
        );

    }

    /**
     * Maps a spoken 1-based number onto mLastSceneList and runs that item with the current
     * payload's msgId. For example "2" runs index 1, while "0" or a number above the list size
     * shows an error tip and still responds "success".
     */
    private void processUserChoose(LocalSceneItem sceneItem, VerticalsPayload payload, Context context) {
        LogUtils2.logDebug(TAG, "processUserChoose: " + sceneItem);
        // An empty number processes nothing and only clears the choice state below.
        String str_number = sceneItem.getSlot().get("number");
        if (!TextUtils.isEmpty(str_number)) {
            // A non-numeric number throws NumberFormatException before the choice state is
            // cleared.
            int number = Integer.parseInt(str_number);
            // the spoken number is 1-based
            if (number > 0 && number <= mLastSceneList.size()) {
                // Choosing the search fallback is not remembered as a default; any other pick goes
                // to the history used by getDefaultIntent.
                if (!"system.search".equals(mLastSceneList.get(number - 1).getAction())) {
                    storeDefaultIntent(mLastSceneList.get(number - 1).getNlg().get("asr"), mLastSceneList.get(number - 1).getAction(), mLastSceneList.get(number - 1).getSlot().get("app"));
                }
                processSceneItem(mLastSceneList.get(number - 1), payload);
            } else {
                EventDispatcher.getInstance().requestDisplay(context.getString(R.string.app_error_tips));
                EventDispatcher.getInstance().onRespone("success");
            }
        }
        // Cleared in every case, so only one answer is accepted for each card.
        mClientChooseState = false;
    }

    /**
     * Runs the item now when the device is unlocked. Otherwise it tries to dismiss the lock
     * screen, shows a wait-to-unlock message, and holds the item until an unlock broadcast, a
     * screen-off, or the 30 second lock timer ends the wait.
     */
    private void doNoExcutorStatus(LocalSceneItem sceneItem) {
        //解锁意图
        if (SpecialStateUtil.isLockScreen(AppContext.getContext())) {
            // The float-window message is handled on the main looper, and the calling thread
            // sleeps 500 ms before the dismiss broadcast is sent.
            Message msg = new Message();
            msg.what = MSG_SHOW_FLOATWINDOW;
            mHandler.sendMessage(msg);
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent("com.vivo.smartwake.dismiss");
            AppContext.getContext().sendBroadcast(intent);
        }

        // The lock state is read again after the dismiss attempt, so a device that unlocked
        // meanwhile runs the item at once.
        if (SpecialStateUtil.isLockScreen(AppContext.getContext())) {
            // A non-car-mode item with a runnable item still posted drops that runnable item
            // before the resource wait message is shown; every other locked case shows a fixed
            // literal message.
            if (!"carmode.carmode".equals(sceneItem.getAction()) && mRunnableSceneItem != null) {

                if (mRunnableSceneItem != null) {
                    mRunnableSceneItem = null;
                    EventDispatcher.getInstance().requestNlg(AppContext.getContext().getString(R.string.smart_unlock_wait_to_unlock), true);
                    EventDispatcher.getInstance().notifyAgent(8);
                    AnswerCardData answerCardData = new AnswerCardData(AppContext.getContext().getString(R.string.smart_unlock_wait_to_unlock));
                    answerCardData.setFavorFlag(false);
                    EventDispatcher.getInstance().requestCardView(answerCardData);
                }
            } else {
                EventDispatcher.getInstance().requestNlg("解锁后就可以继续了", true);
                EventDispatcher.getInstance().notifyAgent(8);
                AnswerCardData answerCardData = new AnswerCardData("解锁后就可以继续了");
                answerCardData.setFavorFlag(false);
                EventDispatcher.getInstance().requestCardView(answerCardData);
            }

            // The held item is mHangupSceneItem, which the unlock handler passes to parseIntent;
            // the item given to this method is not stored separately.
            mIsWaitLock = true;
            scheduleWaitUnLock(30000);
        } else {
            parseIntent(sceneItem);
        }
    }

    /**
     * Dispatches one item. A blank action only displays text, sensitive and nonsense actions are
     * answered directly, and every other action clears NLU slots, replaces any queued work, arms
     * the timeout, and is queued on the executor.
     */
    private void processCommand(LocalSceneItem sceneItem) {
        String action = sceneItem.getAction();
        LogUtils2.logDebug(TAG, "parserIntent : " + sceneItem);
        // An empty action or the literal string "null" is not executed. The "text" NLG is shown if
        // present; with a null NLG map a fixed tip is shown. "success" is always posted.
        if (TextUtils.isEmpty(action) || "null".equals(action)) {
            LogUtils2.logDebug(TAG, "processCommand null");
            // A non-null NLG map with empty text displays nothing but still responds "success".
            Map<String, String> nlg = sceneItem.getNlg();
            if (nlg != null) {
                String display = nlg.get("text");
                if (!TextUtils.isEmpty(display)) {
                    EventDispatcher.getInstance().requestDisplay(display);
                }
            } else {
                EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.intent_cannot_execute));
            }
            EventDispatcher.getInstance().onRespone("success");
        } else {
            LogUtils2.logDebug(TAG, "processCommand: " + sceneItem);
            // "sensitive" is matched as a prefix, while the nonsense action must match exactly.
            if (action.startsWith("sensitive")) {
                EventDispatcher.getInstance().clearNluSlot();
                processChatCommand(sceneItem);//sensitive
            } else if ("nonsense.nonsense".equals(action)) {
                EventDispatcher.getInstance().clearNluSlot();
                processNonSenseCommand(sceneItem);
            } else {
                EventDispatcher.getInstance().clearNluSlot();
                // Only one command runs at a time: a busy executor is fully reset, without
                // notifying the agent, before the new item is queued.
                if (!mCommandExecutor.isEmpty()) {
                    resetAll(false);
                }
                // 设置技能学习的较长超时时间
                if (sceneItem.getAction().equals("skill_learning.order")
                        || sceneItem.getAction().equals("command_square.shared_command")) {
                    // The two skill actions get 50 seconds instead of the 30 second default;
                    // hangUpTime later restarts any of them at 30 seconds.
                    scheduleTimeout(50000);
                } else {
                    scheduleTimeout(30000);
                }
                // Select-list passes its "number" slot and confirm or task-select passes its
                // "confirm" slot to updateSelectCard, which only parses and logs it.
                if ("client.select_list".equals(sceneItem.getAction())) {
                    updateSelectCard(sceneItem.getSlot().get("number"));
                } else if ("client.confirm".equals(sceneItem.getAction()) || "task_timer.select_task".equals(sceneItem.getAction())) {
                    updateSelectCard(sceneItem.getSlot().get("confirm"));
                }
                // Queued last, after the timeout is armed, so a task that finishes immediately
                // still meets a timer it can cancel.
                mCommandExecutor.addCommandTask(sceneItem);
            }
        }
    }

    /**
     * Speaks the "text" NLG and shows it on an answer card with the teach-me flag set and the
     * favour flag cleared. "success" is posted even when there is no text.
     */
    public void processNonSenseCommand(LocalSceneItem sceneItem) {
        Map<String, String> nlg = sceneItem.getNlg();
        if (nlg != null) {
            String display = nlg.get("text");
            if (!TextUtils.isEmpty(display)) {
                EventDispatcher.getInstance().requestNlg(display, true);
                AnswerCardData answerCardData = new AnswerCardData(display);
                answerCardData.setFavorFlag(false);
                answerCardData.setTeachmeFlag(true);
                EventDispatcher.getInstance().requestCardView(answerCardData);
            }
        }
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Displays the "text" NLG or, when that is empty, the slot's "content". With a null NLG map
     * nothing is displayed, and "success" is posted in every case.
     */
    public void processChatCommand(LocalSceneItem sceneItem) {
        Map<String, String> nlg = sceneItem.getNlg();
        if (nlg != null) {
            String display = nlg.get("text");
            if (!TextUtils.isEmpty(display)) {
                EventDispatcher.getInstance().requestDisplay(display);
            } else if (sceneItem.getSlot() != null) {
                display = sceneItem.getSlot().get("content");
                if (!TextUtils.isEmpty(display)) {
                    EventDispatcher.getInstance().requestDisplay(display);
                }
            }
        }
        EventDispatcher.getInstance().onRespone("success");
    }

    /**
     * Synchronized with cancelTimeout so the timer fields are never swapped by two threads at
     * once. Cancelling first leaves mTimerTask null, so a fresh task and timer are built on each
     * call.
     */
    public synchronized void scheduleTimeout(int miniseconds) {
        cancelTimeout();
        // When the timer fires, "timeout" is posted only if tasks are still queued, but the queue
        // is cleared either way.
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mCommandExecutor != null) {
                        if (!mCommandExecutor.isEmpty()) {
                            EventDispatcher.getInstance().onRespone("timeout");
                        }
                        mCommandExecutor.clearAllTask();
                    }
                }
            };
        }
        // A new Timer is needed because cancelTimeout cancels the old one, and java.util.Timer
        // refuses to schedule after cancel.
        if (mTimer == null) mTimer = new Timer();
        LogUtils2.logDebug(TAG, "scheduleTimeout : " + mTimer);
        // The delay is in milliseconds; callers pass 30000 or 50000.
        mTimer.schedule(mTimerTask, miniseconds);
    }

    /**
     * Safe to call when nothing is scheduled; each field is cancelled and nulled only if present.
     */
    public synchronized void cancelTimeout() {
        LogUtils2.logDebug(TAG, "cancelTimeout");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Stops the command timeout and arms a one-shot lock timer that, after the delay, clears the
     * wait flag and the held item on the timer thread without notifying anyone.
     */
    public void scheduleWaitUnLock(int miniseconds) {
        cancelTimeout();
        mLockTimerTask = new TimerTask() {
            @Override
            public void run() {
                mIsWaitLock = false;
                mHangupSceneItem = null;

            }
        };
        // A new Timer is created on each call; cancelWaitUnlock is what stops a previous one.
        mLockTimer = new Timer();
        mLockTimer.schedule(mLockTimerTask, miniseconds);
    }

    /**
     * Notifies the agent on every call, even when no lock timer is running, then cancels and
     * forgets the lock timer and its task.
     */
    public void cancelWaitUnlock() {
        EventDispatcher.getInstance().notifyAgent(9);
        if (mLockTimer != null) {
            mLockTimer.cancel();
            mLockTimer = null;
        }

        if (mLockTimerTask != null) {
            mLockTimerTask.cancel();
            mLockTimerTask = null;
        }
    }

    /**
     * Turns keyguard and screen-off broadcasts into handler messages. Unlocking matters only while
     * an item is held, while the lock screen showing always triggers a full reset.
     */
    public void onScreenReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils2.logVerbose(TAG, "action = " + action);

        if (LOCK_STATE_CHANGED.equals(action)) {
            // A missing "showing" extra defaults to true, which is treated as the lock screen
            // appearing.
            boolean isShow = intent.getBooleanExtra("showing", true);
            LogUtils2.logDebug(TAG, "onReceive_isShow: " + isShow);
            // The keyguard hiding is trusted only when SpecialStateUtil also reports the screen
            // unlocked and an item is held.
            if (!isShow && !SpecialStateUtil.isLockScreen(AppContext.getContext()) && mIsWaitLock) {
                mHandler.sendEmptyMessage(MSG_SCREEN_UNLOACK);
            } else if (isShow) {
                mHandler.sendEmptyMessage(MSG_SCREEN_LOACK);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // Screen-off drops the held item only when the device is locked and waiting; otherwise
            // it is ignored.
            if (SpecialStateUtil.isLockScreen(AppContext.getContext()) && mIsWaitLock) {
                mHandler.sendEmptyMessage(MSG_SCREEN_OFF);
            }
        }
    }

    /**
     * Subscribes only to call-state changes; with no telephony service nothing is registered.
     */
    private void registerPhoneStateListener() {
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mCustomPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void unregisterPhoneStateListener() {
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mCustomPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Used for lock value "2". Per action it decides whether the command runs now through
     * parseIntent or goes through the locked-screen check in doNoExcutorStatus; any action not
     * listed here takes the locked-screen path.
     */
    private void doJudgeExcutorIntent(LocalSceneItem sceneItem) {
        String action = sceneItem.getAction();
        if ("alarm.operate_alarm".equals(action)) {
            // The alarm runs at once only for a plain close while an alarm is ringing. For
            // example, "close" with no time, repeat, day or all slots runs immediately, but the
            // same request with clock_start set takes the lock path.
            String operation = sceneItem.getSlot().get("operation");

            String clock_start = sceneItem.getSlot().get("clock_start");
            String clock_end = sceneItem.getSlot().get("clock_end");
            String repeat = sceneItem.getSlot().get("repeat");

            // Only the exact value "1" counts; an empty or any other value gives 0.
            int is_day = (!TextUtils.isEmpty(sceneItem.getSlot().get("is_day")) && "1".equals(sceneItem.getSlot().get("is_day")))
                    ? 1 : 0;

            int isAll = (!TextUtils.isEmpty(sceneItem.getSlot().get("all")) && "1".equals(sceneItem.getSlot().get("all")))
                    ? 1 : 0;

            if (TextUtils.equals(operation, "close") && AlarmUtils.isAlarmRinging() && TextUtils.isEmpty(clock_start)
                    && TextUtils.isEmpty(clock_end) && TextUtils.isEmpty(repeat)
                    && is_day == 0 && isAll == 0) {
                parseIntent(sceneItem);
            } else {
                doNoExcutorStatus(sceneItem);
            }
        } else if ("setting.setting_hifi".equals(action)) {
            // Without an app slot, the command runs at once only while music is playing and the
            // media-button receiver is a music app; naming an app always runs it at once.
            String app = sceneItem.getSlot().get("app");
            AudioManager mAudioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            String music = SettingsUtil.getInstance().getMediaButtonReceiverPackage();

            if (TextUtils.isEmpty(app)) {
                if (!mAudioManager.isMusicActive()) {
                    doNoExcutorStatus(sceneItem);
                    return;
                }

                if (!SettingsUtil.getInstance().isMusicApp(music)) {
                    doNoExcutorStatus(sceneItem);
                    return;
                }
            }
            parseIntent(sceneItem);
        } else if ("music.play_music".equals(action) ||
                "music.switch_mode".equals(action) ||
                "music.query_song_info".equals(action)) {
            // A named app runs at once only when it is the one package compared here; other named
            // apps take the lock path.
            String app = sceneItem.getSlot().get("app");
            if (!TextUtils.isEmpty(app)) {
                if (app.equals("com.android.bbkmusic")) {
                    parseIntent(mHangupSceneItem);
                } else {
                    doNoExcutorStatus(mHangupSceneItem);
                }
            } else {
                //未指定应用，app为空
                ModelManager.getInstance().queryWhiteListByIntent("music", false, new ModelManager.LoadCallback() {
                    // Runs at once when that package is playing and holds the media button, or
                    // when the white list contains it with app type 0, or when exactly one listed
                    // app is installed. Otherwise, or on null data or a load failure, the lock
                    // path is taken.
                    @Override
                    public <T> void onDataLoaded(T data) {
                        LogUtils2.logVerbose(TAG, "data: " + data);
                        if (data != null) {
                            mAppWhiteListBean = (List<AppWhiteListBean>) data;
                            final AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
                            boolean isPlayActive = false;

                            if (am != null) {
                                isPlayActive = am.isMusicActive();
                            }

                            if (isPlayActive
                                    && "com.android.bbkmusic".equals(SettingsUtil.getInstance().getMediaButtonReceiverPackage())) {
                                parseIntent(sceneItem);
                                return;
                            } else {

                                // Counts installed white-listed apps; a count of exactly one means
                                // there is no app choice to make.
                                List<AppWhiteListBean> actorList = new ArrayList<>();
                                for (int i = 0; i < mAppWhiteListBean.size(); i++) {
                                    if (AppSelectUtil.isAppInstalled(AppContext.getContext(), mAppWhiteListBean.get(i).getPackageName())) {
                                        actorList.add(mAppWhiteListBean.get(i));
                                        if (isPlayActive &&
                                                "com.android.bbkmusic".equals(SettingsUtil.getInstance().getMediaButtonReceiverPackage())) {
                                            parseIntent(sceneItem);
                                            return;
                                        }
                                    }

                                    // The scan stops at the first entry with app type 0 for this
                                    // package, whether or not it is installed.
                                    if (mAppWhiteListBean.get(i).getAppType() == 0
                                            && mAppWhiteListBean.get(i).getPackageName().equals("com.android.bbkmusic")) {
                                        parseIntent(mHangupSceneItem);
                                        return;
                                    }
                                }
                                if (actorList.size() == 1) {
                                    parseIntent(mHangupSceneItem);
                                    return;
                                }
                            }
                        }
                        doNoExcutorStatus(mHangupSceneItem);
                    }

                    @Override
                    public void onDataLoadFail() {
                        doNoExcutorStatus(mHangupSceneItem);
                    }
                });
            }
        } else if ("setting.on_off_control".equals(action)) {
            // Opening Wi-Fi or Bluetooth when it is already on goes through the lock path; any
            // other on/off request runs at once.
            String operation = sceneItem.getSlot().get("operation");
            String controller = sceneItem.getSlot().get("controller");
            if (!TextUtils.isEmpty(operation) && operation.equals("open")) {
                if (!TextUtils.isEmpty(controller) && "wifi".equals(controller) && SettingsUtil.getInstance().isWifiEnabled2()) {
                    doNoExcutorStatus(mHangupSceneItem);
                } else if (!TextUtils.isEmpty(controller) && "bluetooth".equals(controller) && SettingsUtil.getInstance().isBluetoothEnabled()) {
                    doNoExcutorStatus(mHangupSceneItem);
                } else {
                    parseIntent(sceneItem);
                }
            } else {
                parseIntent(sceneItem);
            }
        } else if ("chat.manual_intervention".equals(action)) {
            // A reply carrying a "link" slot takes the lock path, while a plain reply runs at
            // once.
            String link = sceneItem.getSlot().get("link");
            if (!TextUtils.isEmpty(link)) {
                doNoExcutorStatus(mHangupSceneItem);
            } else {
                parseIntent(sceneItem);
            }
        } else if (TextUtils.equals(action, "broadcast.play_broadcast")) {
            // Broadcast playback with no app, or with the one package compared here, runs at once;
            // other apps take the lock path.
            String app = sceneItem.getSlot().get("app");
            if (TextUtils.isEmpty(app) || TextUtils.equals(app, "com.android.bbkmusic")) {
                parseIntent(sceneItem);
            } else {
                doNoExcutorStatus(sceneItem);
            }
        } else {
            doNoExcutorStatus(sceneItem);
        }
    }

    /**
     * Clears all queued tasks and the timeout, optionally notifies the agent, and sends a blank
     * IntentCommand to the actor service. Resets from the lock screen and from an incoming call
     * pass true; those from a reset callback or a busy executor pass false.
     */
    private void resetAll(boolean notifyAgent) {
        LogUtils2.logDebug(TAG, "resetAll");
        mCommandExecutor.clearAllTask();
        cancelTimeout();
        if (notifyAgent) {
            EventDispatcher.getInstance().notifyAgent(5);
        }
        // The blank command carries an empty map, while resetActor sends a null map in the same
        // position.
        HashMap<String, String> tempMap = new HashMap<>();
        IntentCommand intentCommand = new IntentCommand(0, -1, "", "", tempMap, "",
                "", false);
        // Exceptions from sendIntentCommand are printed and swallowed, so a reset never throws.
        try {
            AmServiceManager.getInstance().sendIntentCommand(intentCommand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the blank IntentCommand to the actor service, leaving the queue and the timer
     * alone; the timeout branch of onRespone calls it after the timeout is cancelled.
     */
    private void resetActor() {
        IntentCommand intentCommand = new IntentCommand(0, -1, "", "", null, "",
                "", false);
        try {
            AmServiceManager.getInstance().sendIntentCommand(intentCommand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refuses while the phone rings unless there is exactly one scene and its action is a
     * call-handling, list or confirm action. Zero or several scenes are refused; for example, two
     * scenes during a ringing call return true. When the phone is not ringing it returns false.
     */
    private boolean phoneRingRefuseIntent(List<LocalSceneItem> sceneList) {
        if (SpecialStateUtil.isPhoneRinging(AppContext.getContext())) {
            // The size bounds together mean the list holds exactly one scene.
            if (sceneList != null && sceneList.size() <= 1 && sceneList.size() > 0) {
                String action = sceneList.get(0).getAction();
                LogUtils2.logDebug(TAG, "refuse intent : " + action);
                if (!"phone.phone_answer".equals(action) && !"phone.phone_refuse".equals(action)
                        && !"phone.phone_ignore".equals(action) && !"phone.phone_call_ask".equals(action)
                        && !"phone.phone_refuse_message".equals(action)
                        && !"client.select_list".equals(action)
                        && !"client.confirm".equals(action)
                        && !("client.cancel_frame").equals(action)) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Two preference files: "use" keeps the most recent pick for each utterance, and "default"
     * keeps picks promoted after being made twice in a row.
     */
    private String PREF_DEFAULT_INTENT = "pref_default_intent";
    private String PREF_INTENT_USE = "pref_intent_use";

    /**
     * Remembers a pick keyed by the recognised utterance. The first pick is stored as history;
     * repeating the same pick promotes it to the default file; a different pick replaces the
     * history and leaves any default as it was. For example, choosing "music.play_music##pkgA"
     * twice for the same text makes it the default.
     */
    private void storeDefaultIntent(String asr, String action, String app) {
        LogUtils2.logDebug(TAG, "storeDefaultIntent : " + asr + " ; " + action);
        SharedPreferences historymPref = AppContext.getContext().getSharedPreferences(PREF_INTENT_USE, Context.MODE_PRIVATE);
        // The "##" separator is what getDefaultIntent's caller splits on; the app part is the
        // chosen item's "app" slot.
        String content = action + "##" + app;
        if (historymPref != null) {
            String preAction = historymPref.getString(asr, null);
            if (preAction == null) {
                SharedPreferences.Editor editor = historymPref.edit();
                editor.putString(asr, content);
                editor.apply();
            } else if (preAction.equals(content)) {
                SharedPreferences preferences = AppContext.getContext().getSharedPreferences(PREF_DEFAULT_INTENT, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(asr, content);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = historymPref.edit();
                editor.putString(asr, content);
                editor.apply();
            }
        }
    }

    /**
     * Returns the promoted "action##app" string for the utterance, or null when none is stored.
     */
    private String getDefaultIntent(String asr) {
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences(PREF_DEFAULT_INTENT, Context.MODE_PRIVATE);
        String defaultIntent = null;
        if (preferences != null) {
            defaultIntent = preferences.getString(asr, null);
        }
        return defaultIntent;
    }

    /**
     * Only parses and logs the number; a null or non-numeric value logs the error and leaves the
     * index at 0, and nothing is returned or updated.
     */
    public void updateSelectCard(String number) {
        int index = 0;
        try {
            index = Integer.parseInt(number);
        } catch (Exception e) {
            LogUtils2.logError(TAG, e.getMessage());
        }
        LogUtils2.logVerbose(TAG, "the number is " + index);
    }
}
