/*
 * Runs a full-screen voice interaction screen. It registers four listeners with
 * AgentServiceManager, for card data, speech status, command status and bonus scores, and moves
 * each callback onto the UI thread. Those callbacks drive the record button's animation states and
 * a card list held by a FullScreenCardPresenter. During recognition, a delayed handler message
 * forces the button back to idle if processing stalls, and a self-reposting message keeps the
 * screen awake while recording or speech output runs. The static isActive flag gates
 * updateSpeechStatus, updateCommandStatus and showCard, so callbacks that arrive after stop, back,
 * finish or destroy are dropped. An edit mode swaps the list for a text box whose text is sent as
 * a command, and a picture pager can overlay the cards.
 */
package com.vivo.agentsdk.view.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.viewpager.widget.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.AgentService;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.location.LocationUtil;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.executor.actor.ActorPluginManager;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.presenter.FullScreenCardPresenter;
import com.vivo.agentsdk.presenter.PresenterManager;
import com.vivo.agentsdk.service.AgentServiceManager;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.util.AudioUtils;
import com.vivo.agentsdk.util.DeviceInfoHelper;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.ImageSaver;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.LoginUtil;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.util.PreferenceUtil2;
import com.vivo.agentsdk.util.SchedulerUtil;
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.agentsdk.util.SpecialStateUtil;
import com.vivo.agentsdk.util.SystemPropertiesUtil2;
import com.vivo.agentsdk.util.TimeSceneRingUtils;
import com.vivo.agentsdk.util.ToastUtil;
import com.vivo.agentsdk.util.VoiceWakeupUtil;
import com.vivo.agentsdk.view.adapter.PreviewPictureAdapter;
import com.vivo.agentsdk.view.card.AskCardView;
import com.vivo.agentsdk.view.card.BaseCardView;
import com.vivo.agentsdk.view.card.BaseCardViewContainer;
import com.vivo.agentsdk.view.card.DuerListCardView;
import com.vivo.agentsdk.view.card.DuerStandardCardView;
import com.vivo.agentsdk.view.card.DuerTextCardView;
import com.vivo.agentsdk.view.custom.DualRecyclerHost;
import com.vivo.agentsdk.view.custom.IFullScreenView;
import com.vivo.agentsdk.view.custom.JoviRecordView;
import com.vivo.agentsdk.view.custom.TopSpacingDecoration;
import com.vivo.agentsdk.view.helper.RecyclerViewHelper;
import com.vivo.agentsdk.view.CardActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both host interfaces by handing out the same two RecyclerViews: the card list as the
 * primary or card view, and the hot command list as the secondary or hot command view. The
 * presenter created in onCreate reaches these lists through this activity.
 */
public class VoiceRecognizeInteractionActivity extends JoviFloatViewBaseActivity implements View.OnClickListener, DualRecyclerHost, IFullScreenView, CardActionCallback {

    /**
     * Static, so one flag is shared by every instance of this screen. It is set true in onResume
     * and at the end of the permitted onCreate path. It is set false in onStop, onDestroy, finish
     * and onBackPressed, so any instance stopping also mutes the others.
     */
    public static boolean isActive = false;
    private final String logTag = "VoiceRecognizeInteractionActivity";
    private RelativeLayout fullScreenLayout;
    private RelativeLayout userLayout;
    private JoviRecordView recordView;

    /**
     * clickTime and lastClickTime debounce record button taps. lastClickTime is refreshed after
     * every tap, including ignored ones. For example, taps at 0, 300 and 600 ms act only on the
     * first, because each later gap is 300 ms, which is not above 400.
     */
    private long clickTime;
    private long lastClickTime;
    private ImageView closeButton;

    private RecyclerView hotCommandList;
    private LinearLayout initLayout;

    private TextView headTitle;
    private ImageView cardShadowTop;
    private ImageView cardShadowBottom;

    private RecyclerView cardList;

    private RelativeLayout previewPictureLayout;

    private ViewPager pictureViewPager;
    private TextView pictureDownloadButton;
    private TextView pictureNum;

    private LinearLayoutManager cardLayoutManager;

    private EditText editContent;

    private LinearLayout sendButton;

    private RelativeLayout samplingSpace;

    private FullScreenCardPresenter cardManager;

    private LinearLayout fullWinEditAsk;

    private BaseCardData currentCard;

    /**
     * Becomes true only on the second parallel result of one utterance. While true, a new ask card
     * replaces the previous one instead of being appended. Both the flag and the counter are
     * cleared on an NLU result, on error statuses and in clearAllStatus.
     */
    private boolean hasParallelResult = false;
    private int parallelResultCount = 0;
    private long resumeTime = 0l;

    private int speechStatus = -1;

    private AudioManager audioManager;

    /**
     * Set in onPause and cleared in onResume and onDestroy. While set, the command-start status
     * does not add a wait tip card.
     */
    private boolean paused = false;

    private AlertDialog trainDialog;

    private boolean editMode = false;

    /**
     * Taken from the last card's container view once the list lays out a new card.
     * onBonusFromServer accepts a server bonus only if it arrives within two whole seconds of this
     * value.
     */
    private long cardTimeStamp;
    private boolean resetFlag = false;
    public boolean keepAlive = false;

    private final String navigationGestureKey2= "navigation_gesture_on";
    private int currentPageIndex = -1;

    /**
     * Holds the last command status, or -1 after onDestroy. The don't-speak branch reads it,
     * together with currentCard, to decide whether to add its tip card.
     */
    private int commandStatus = -1;
    /**
     * Record button taps closer together than this many milliseconds are ignored by onClick.
     */
    private final int CLICK_INTERVAL_MS = 400;
    /**
     * Repost interval of the keep-awake chain driven by handler message 0.
     */
    private final int KEEP_SCREEN_ON_DELAY_MS = 5000;
    /**
     * Delay before handler message 1 forces a stuck PROCESSING button back toward idle. It is
     * armed when recognition ends while recording, and cancelled when a command starts or an error
     * status arrives.
     */
    private final int RECOGNIZE_TIMEOUT_MS = 7000;
    private boolean pendingRestart =false;
    private boolean ttsPlaying = false;

    private final int MODE_DEFAULT = 0;

    private final int STATE_ONE = 1;
    private final int STATE_FOUR = 4;

    private final int STATE_ONE_ALT = 1;

    /**
     * Adapter position remembered by scrollToCard. When pendingScroll is set, onScrolled reads it
     * to finish aligning that card to the top.
     */
    private int scrollTargetPosition = -1;

    /**
     * Set by the REMOVE command status and cleared by START. While set, clearAllStatus only stops
     * recognition and skips sendRecognizeCancel.
     */
    private boolean isRemoved = false;

    /**
     * True only between the permitted onCreate path and onDestroy. The receiver is registered only
     * on that path, so onDestroy checks this flag before unregistering; unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered.
     */
    private boolean isCreated = false;

    private boolean isFirstActivity = false;

    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, the
     * main thread. All its work therefore runs on the UI thread. The same handler is passed to
     * ImageSaver in showPictures.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Each run renews the wake lock. It then reposts itself after
                    // KEEP_SCREEN_ON_DELAY_MS only while the button is RECORDING or TTS is
                    // playing; the && binds before the ||. Once neither holds, the chain stops at
                    // its next tick.
                    LogUtils2.d(logTag,"MSG_KEEP_SCREEN_ON");
                    GlobalUtils.keepScreenWakeUp(AppContext.getContext(),SystemClock.uptimeMillis());
                    if (recordView != null && recordView.getStatus() == JoviRecordView.Status.RECORDING || ttsPlaying) {
                        handler.sendEmptyMessageDelayed(0, KEEP_SCREEN_ON_DELAY_MS);
                    }
                    break;
                // Fires RECOGNIZE_TIMEOUT_MS after recognition ended while recording. It only acts
                // if the button is still PROCESSING.
                case 1:
                    forceUpdateToIdle();
                    break;
                case 4:
                    showRetrainDialog(getBaseContext());
                    break;
                case 5:
                    // Shows the bundle's "toasttext" value as a toast, skipping it when the text
                    // is empty.
                    Bundle data = msg.getData();
                    Object object = data.get("toasttext");
                    String string = object.toString();
                    if (!TextUtils.isEmpty(string)) {
                        ToastUtil.show(AppContext.getContext(),string,0);
                    }
                    break;
                case 6:
                    String failedString=AppContext.getContext().getResources().getString(R.string.download_image_failed);
                    ToastUtil.show(AppContext.getContext(),failedString,0);
                    break;
            }
        }
    };

    /**
     * Card data may arrive on any thread, so each card is posted to the UI thread before showCard
     * touches views. showCard itself drops the card once isActive is false.
     */
    private AgentService.CardViewListener fullscreenDataListener = new AgentService.CardViewListener() {
        @Override
        public void onCardDataReceived(final BaseCardData cardData) {
            LogUtils2.i(logTag, "fullscreen update data" + cardData);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCard(cardData);
                }
            });
        }
    };

    /**
     * Maps speech engine status codes onto the record button's animation states and the card list.
     * It stores the code in speechStatus and ignores everything while the screen is inactive. The
     * case comments name the statuses; the shared error group is only labelled by its log line.
     * Several branches restart the keep-awake chain, and the recognize-end branch arms the
     * processing timeout that later error or command statuses cancel.
     */
    public void updateSpeechStatus(int status){
        if (isActive == false) {
            return;
        }
        speechStatus = status;
        LogUtils2.i(logTag,"updateSpeechStatus " + speechStatus);
        switch (status){
            case 6: // STATUS_NLU_RESULT
                LogUtils2.i(logTag,"the status is STATUS_NLU_RESULT" );
                // A final NLU result starts a fresh answer. The parallel counters reset and the
                // whole card list is cleared before the new cards come in through showCard.
                hasParallelResult = false;
                parallelResultCount = 0;
                clearCards();
                break;
            case 3: // STATUS_PARALLEL_RESULT
                LogUtils2.i(logTag,"the status is STATUS_PARALLEL_RESULT ");
                // Worked count: the first parallel result makes the count 1 and leaves the flag
                // false, so its ask card is appended. The second makes it 2, sets the flag, and
                // from then on ask cards update the existing one in place.
                parallelResultCount++;
                if (parallelResultCount > 1) {
                    hasParallelResult = true;
                }
                break;
            case 1: // STATUS_RECOGNIZE_START
                keepScreenOn();
                // Passing null only closes the preview when it is showing. Otherwise it just
                // resets the page index, because an empty list opens nothing.
                showPictures(null);//关闭图片预览窗口
                LogUtils2.i(logTag,"the status is STATUS_RECOGNIZE_START");
                if (recordView != null) {
                    // Animates into recording except in one case: the button already shows
                    // RECORDING while the engine reports it is not recording. That avoids
                    // replaying the start animation.
                    if (recordView.getStatus() != JoviRecordView.Status.RECORDING || SmartVoiceEngine.getInstance().isOnRecording()) {
                        recordView.setStatus(JoviRecordView.Status.IDLETORECORDING);
                    }
                }
                if (TimeSceneRingUtils.getInstance().isTimeTaskRing()) {
                    TimeSceneRingUtils.getInstance().stopRing();
                }
                break;
            case 4: // STATUS_RECOGNIZE_END
                keepScreenOn();
                LogUtils2.i(logTag,"the status is STATUS_RECOGNIZE_END");
                LogUtils2.i(logTag,"the get status is " + recordView.getStatus());
                // Only a button that is actually RECORDING moves to processing. Only then is the
                // timeout armed, so a late end status cannot leave a pending force-idle message
                // behind.
                if (recordView != null && recordView.getStatus() == JoviRecordView.Status.RECORDING) {
                    recordView.setStatus(JoviRecordView.Status.RECORDINGTOPROCESSING);
                    handler.sendEmptyMessageDelayed(1, RECOGNIZE_TIMEOUT_MS);
                }
                break;
            case 8:
            case 10:
            case 11:
            case 13:
                // For this error group the parallel state is dropped, the button animates to idle,
                // the pending timeout is removed so it cannot fire later, and the service is told
                // to stop recognizing.
                hasParallelResult = false;
                parallelResultCount = 0;
                LogUtils2.i(logTag,"the status is STATUS_TIMEOUT_ERROR");
                if (recordView != null) {
                    recordView.setStatus(JoviRecordView.Status.PROCESSINGTOIDLE);
                }
                handler.removeMessages(1);
                AgentServiceManager.getInstance().sendRecognizeStop();
                break;
            case 7: // STATUS_RECOGNIZE_ERROR_DONT_SPEAK
                hasParallelResult = false;
                parallelResultCount = 0;
                LogUtils2.i(logTag,"the status is STATUS_RECOGNIZE_ERROR_DONT_SPEAK");
                // Skips the transition when the button is already heading to idle, so the
                // animation is not restarted. The timeout is removed only in this branch.
                if (recordView != null && recordView.getStatus() != JoviRecordView.Status.RECORDINGTOIDLE && recordView.getStatus() != JoviRecordView.Status.PROCESSINGTOIDLE) {
                    recordView.setStatus(JoviRecordView.Status.PROCESSINGTOIDLE);
                    handler.removeMessages(1);
                }
                // Adds a "don't speak" tip card unless the current card is an answer while the
                // command status is 2. The tip is not favourable, so no favour control is offered
                // on it.
                if (!(currentCard instanceof AnswerCardData && commandStatus == 2)) {
                    String str = getResources().getString(R.string.dont_speak_tip);
                    BaseCardData answerCardData = new AnswerCardData(str);
                    answerCardData.setFavorFlag(false);
                    showCard(answerCardData);
                }
                break;
            case 12:
                // A RECORDING button goes straight to RECORDINGTOIDLE. A button still in
                // IDLETORECORDING is first set to RECORDING and then to RECORDINGTOIDLE, so it
                // passes through the recording state before leaving it.
                if(recordView != null){
                    if (recordView.getStatus() == JoviRecordView.Status.RECORDING) {
                        recordView.setStatus(JoviRecordView.Status.RECORDINGTOIDLE);
                    }
                    if (recordView.getStatus() == JoviRecordView.Status.IDLETORECORDING) {
                        recordView.setStatus(JoviRecordView.Status.RECORDING);
                        recordView.setStatus(JoviRecordView.Status.RECORDINGTOIDLE);
                    }
                }
                break;
            case 15: // STATUS_TTS_START
                // While ttsPlaying is true, the keep-awake chain keeps reposting itself even when
                // nothing is being recorded.
                ttsPlaying = true;
                keepScreenOn();
                LogUtils2.i(logTag,"the status is STATUS_TTS_START");
                if (recordView != null ) {
                    if (recordView.getStatus() != JoviRecordView.Status.PROCESSINGTOIDLE) {
                        recordView.setStatus(JoviRecordView.Status.PROCESSINGTOIDLE);
                    }
                }
                break;
            case 18: // STATUS_TTS_COMPLETED
            case 20:
                // Both codes end speech output. Clearing ttsPlaying lets the keep-awake chain
                // lapse after one more tick unless recording restarts. The button returns to IDLE
                // unless it is already animating to idle.
                ttsPlaying = false;
                LogUtils2.i(logTag,"the status is STATUS_TTS_COMPLETED");
                keepScreenOn();
                if (recordView != null ) {
                    if (recordView.getStatus() != JoviRecordView.Status.PROCESSINGTOIDLE) {
                        recordView.setStatus(JoviRecordView.Status.IDLE);
                    }
                }
                break;
        }
    }
    /**
     * Status callbacks are copied into a final local and handled on the UI thread, in arrival
     * order.
     */
    private AgentService.SpeechStatusListener statusListener = new AgentService.SpeechStatusListener() {
        @Override
        public void onSpeechStatusChanged(int status) {
            final int finalStatus = status;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSpeechStatus(finalStatus);
                }
            });
        }
    };

    /**
     * Tracks the command executor's lifecycle. It stores the code and ignores updates while the
     * screen is inactive; only START, END and REMOVE change anything beyond logging.
     */
    public void updateCommandStatus(final int status) {
        if (isActive == false) {
            return;
        }
        commandStatus = status;
        switch (status) {
            case 3: // COMMAND_STATUS_START
                LogUtils2.i(logTag, "the status is COMMAND_STATUS_START");
                // A starting command clears the removed mark and shows a wait tip card unless the
                // screen is paused. It also cancels the recognize timeout, because the command is
                // now doing the processing.
                isRemoved = false;
                if (!paused) {
                    showWaitTips();
                }
                handler.removeMessages(1);
                break;
            case 4: // COMMAND_STATUS_END
                LogUtils2.i(logTag, "the status is COMMAND_STATUS_END");
                // When a command ends, any button state other than IDLE animates to idle,
                // including transitional ones.
                if (recordView != null && recordView.getStatus() != JoviRecordView.Status.IDLE) {
                    recordView.setStatus(JoviRecordView.Status.PROCESSINGTOIDLE);
                }
                break;
            case 0: // COMMAND_STATUS_GOTO
                LogUtils2.i(logTag, "COMMAND_STATUS_GOTO");
                break;
            case 1: // COMMAND_STATUS_HANG_UP
                LogUtils2.i(logTag, "COMMAND_STATUS_HANG_UP");
                break;
            case 5: // COMMAND_STATUS_REMOVE
                LogUtils2.i(logTag, "COMMAND_STATUS_REMOVE");
                isRemoved = true;
                break;
            default:
                break;
        }
    }

    private AgentService.StatusListener commandStatusListener = new AgentService.StatusListener() {
        @Override
        public void onStatusChanged(final int status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCommandStatus(status);
                }
            });
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Bonus scores are passed with their message id to onBonusFromServer on the UI thread. There
     * they are matched against the current card.
     */
    private AgentService.BonusStatusListener bonusListener = new AgentService.BonusStatusListener() {
        @Override
        public void onBonusStatusChanged(final long msgId, final int score) {
            LogUtils2.d("VoiceRecognizeInteractionActivity-BonusFromServer", "onBonusStatusChangeChange");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBonusFromServer(msgId, score);
                }
            });
        }
    };

    /**
     * Returns the button to IDLE, forgets debounce and parallel state, and stops recognition. It
     * also sends a cancel unless the command was marked removed, then clears the dispatcher's NLU
     * slot and last payload so stale context does not carry over.
     */
    public void clearAllStatus() {
        LogUtils2.i(logTag, "clear all status");
        if (recordView != null) {
            recordView.setStatus(JoviRecordView.Status.IDLE);
        }
        clickTime = 0L;
        lastClickTime = 0L;
        hasParallelResult = false;
        parallelResultCount = 0;
        cancelRecognize();
        if (!isRemoved) {
            AgentServiceManager.getInstance().sendRecognizeCancel();
        }
        EventDispatcher.getInstance().clearNluSlot();
        EventDispatcher.getInstance().clearLastPayload();
    }

    /**
     * Leaving the foreground fully resets interaction state and marks the screen inactive.
     * Dropping only message 0 ends the keep-awake chain. Pending ask cards are marked finished,
     * the retrain dialog is closed and any timed ring is silenced.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtils2.i(logTag, "onStop");
        clearAllStatus();
        isActive = false;
        ttsPlaying = false;
        handler.removeMessages(0);
        if (cardManager != null) {
            cardManager.setAskCardDataFinish();
        }
        if (null != trainDialog && trainDialog.isShowing())
            trainDialog.dismiss();
        TimeSceneRingUtils.getInstance().stopRing();
    }


    /**
     * Restores the button to RECORDING if the engine is still recording. Then it runs any command
     * handed in through the "recognition_command_key" extra. The extra is overwritten with an
     * empty string and the intent re-set, so a later resume does not run the command again. An
     * empty card list shows the start view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils2.i(logTag, "onResume : " + this);
        paused = false;
        resumeTime = System.currentTimeMillis();
        if (recordView != null && recordView.getStatus() != JoviRecordView.Status.RECORDING && SmartVoiceEngine.getInstance().isOnRecording()) {
            recordView.setStatus(JoviRecordView.Status.RECORDING);
        }
        isActive = true;
        Intent intent = this.getIntent();
        if (null != intent) {
            String cmd = intent.getStringExtra("recognition_command_key");
            if (!TextUtils.isEmpty(cmd)) {
                // This one value is stored as a preference flag instead of being sent as a
                // command; any other non-empty value goes to sendCommand2.
                if ("translation.open_translation".equals(cmd)) {
                    PreferenceUtil2.putBoolean("translation.open_translation", true);
                } else {
                    sendCommand2(cmd);
                }
            }
            intent.putExtra("recognition_command_key", "");
            setIntent(intent);
        }
        if (cardManager != null && cardManager.getCardListSize() == 0) {
            resetToInitView();
        }
        keepScreenOn();
        LogUtils2.i(logTag, "onResume END");
        LocationUtil.getInstance().startLocation();
    }

    /**
     * Without the record-audio permission, the activity calls super.onCreate and finishes without
     * building any views, listeners or receiver. With it, window colours and speech services are
     * set up before super.onCreate. The layout must be inflated before initViews looks up its
     * views, and isActive is set true only at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils2.i(logTag, "onCreate");
        boolean hasPermission = getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            LogUtils2.d(logTag, "We have permission!");
            Context curContext = AppContext.getContext();
            if (curContext == null) {
                AppContext.setContext(getApplicationContext());
            }
            // The first-use flag is only logged.
            boolean firstTime = SpecialStateUtil.isFirstTimeUse(this);
            Intent intent = getIntent();
            if (intent != null) {
                intent.getBooleanExtra("show_card", false);
            }
            LogUtils2.d(logTag, "---onCreate firstTime " + firstTime);
            applyWindowColors();
            startSpeechServices();
            super.onCreate(savedInstanceState);
            isCreated = true;
            setContentView(R.layout.activity_full_screen_interaction);
            //支持全屏数据显示
            AgentServiceManager.getInstance().addOnSpeechDataChangeListener(fullscreenDataListener);
            AgentServiceManager.getInstance().addOnSpeechStatusChangeListener(statusListener);
            AgentServiceManager.getInstance().addOnCommandStatusChangeListener(commandStatusListener);
            AgentServiceManager.getInstance().addBonusStatusChangeListener(bonusListener);
            initViews();

            registerSystemReceiver();

            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            //交互方法
            cardManager = new FullScreenCardPresenter(this);

            isActive = true;
        } else {
            LogUtils2.e(logTag, "Need record_audio permission!");
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    /**
     * Hook of the base activity. When an extra "from" equals "02", it starts the agent straight
     * away. It then builds the card and hot command adapters, which requires the presenter created
     * in onCreate.
     */
    @Override
    protected void init()
    {
        LogUtils2.i(logTag, "onInit mFirstActivityFlag" + isFirstActivity);
        if (!isFirstActivity) {
            if(getIntent().getExtras()!=null&&getIntent().getExtras().get("from")!=null){
                String from=getIntent().getExtras().get("from").toString();
                if ("02".equals(from)) {
                    AgentServiceManager.getInstance().startAgentWithPermission();
                }
            }

            initCardManager();
        }
    }

    /**
     * Lets the screen turn the display on when shown, and takes the bar colours from
     * SettingEngine.
     */
    private void applyWindowColors() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setStatusBarColor(SettingEngine.getInstance().getStatusColor());
        getWindow().setNavigationBarColor(SettingEngine.getInstance().getNavColor());
    }

    /**
     * Looks up every view and wires the click, scroll and decoration listeners. SettingEngine
     * drawables replace the layout's background, shadows and close icon only when they are
     * non-null. When the intent asks for edit mode, the text box is shown with the passed text.
     */
    private void initViews() {
        LogUtils2.d(logTag, "init View");
        if (getBbkTitleView() != null) {
            getBbkTitleView().setVisibility(View.GONE);
        }
        //获取view
        fullScreenLayout = (RelativeLayout) findViewById(R.id.full_screen_layout);
        Drawable drawable = SettingEngine.getInstance().getBgDrawable();
        if (drawable != null) {
            fullScreenLayout.setBackground(drawable);
        }
        userLayout = (RelativeLayout) findViewById(R.id.fullscreen_user);
        hotCommandList = (RecyclerView) findViewById(R.id.hot_command_list);
        headTitle = (TextView) findViewById(R.id.full_page__head);

        userLayout.setOnClickListener(this);
        // 录音按钮
        recordView = (JoviRecordView) findViewById(R.id.jovi_record_view);

        recordView.setOnClickListener(this);
        //卡片显示列表
        cardList = (RecyclerView) findViewById(R.id.card_list);
        // The same top margin dimension is used for the item decoration and for the free-space
        // check in showCard.
        int topSpacing = (int) getResources().getDimension(R.dimen.full_card_rv_itme_margin_top);
        cardShadowTop = (ImageView) findViewById(R.id.card_shadow_top);
        cardShadowBottom = (ImageView) findViewById(R.id.card_shadow_bottom);
        Drawable shadowTop = SettingEngine.getInstance().getTopShadow();
        Drawable shadowBottom = SettingEngine.getInstance().getBottomShadow();
        if (shadowTop != null) {
            cardShadowTop.setImageDrawable(shadowTop);
        }
        if (shadowBottom != null) {
            cardShadowBottom.setImageDrawable(shadowBottom);
        }
        closeButton = (ImageView) findViewById(R.id.fullscreen_close);
        Drawable close = SettingEngine.getInstance().getCloseImg();
        if (close != null) {
            closeButton.setImageDrawable(close);
        }
        closeButton.setOnClickListener(this);
        cardList.addItemDecoration(new TopSpacingDecoration(topSpacing));
        cardLayoutManager = new LinearLayoutManager(this);
        cardLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardList.setLayoutManager(cardLayoutManager);
        hotCommandList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cardList.setOnScrollChangeListener(scrollChangeListener);
        cardList.addOnScrollListener(recyclerScrollListener);
        RecyclerViewHelper.setup(cardList, 0);
        RecyclerViewHelper.setup(hotCommandList, 0);

        initLayout = (LinearLayout) findViewById(R.id.full_init_layout);
        initLayout = (LinearLayout) findViewById(R.id.full_init_layout);

        fullWinEditAsk = (LinearLayout) findViewById(R.id.full_win_edit_ask);
        editContent = (EditText) findViewById(R.id.edit_content);
        sendButton = (LinearLayout) findViewById(R.id.send_button);
        sendButton.setOnClickListener(sendClickListener);
        samplingSpace = (RelativeLayout) findViewById(R.id.sampling_space);
        if (getIntent() != null) {
            Intent it = getIntent();

            editMode = it.getBooleanExtra("edit_model", false);
            if (editMode) {
                String beforeText = it.getStringExtra("edit_content");
                enterEditMode(beforeText);
            }
        }

        previewPictureLayout = (RelativeLayout) findViewById(R.id.preview_picture_layout);
        pictureViewPager = (ViewPager)findViewById(R.id.picture_viewpager);

        pictureDownloadButton = (TextView)findViewById(R.id.picture_download_button);
        pictureNum = (TextView)findViewById(R.id.picture_num);
        previewPictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictures(null);
            }
        });
        // The header text is set only when a "hot_command_head" value exists. It is read from a
        // separate preference, and an empty value falls back to the default hint string.
        if (PreferenceUtil.hasValue(AppContext.getContext(), "hot_command_head")) {
            String headStr = String.valueOf(PreferenceUtil.getValue(AppContext.getContext(), "full_page_head", AppContext.getContext().getString(R.string.jovi_homepage_hot_command_hints)));
            if (TextUtils.isEmpty(headStr)) {
                headStr = AppContext.getContext().getString(R.string.jovi_homepage_hot_command_hints);
            }
            headTitle.setText(headStr);
        }
    }

    private boolean isLoggedIn() {
        return LoginUtil.isLogin(getApplicationContext());
    }

    /**
     * The record button notifies SettingEngine's data callback on every tap, even a debounced one.
     * Past the debounce window, the tap's effect depends on state. Recording stops recognition.
     * Processing resets the executor with 3, animates to idle and removes the wait tip. Idle
     * starts the agent. Any transitional state does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jovi_record_view) {
            clickTime = System.currentTimeMillis();
            long difTime = clickTime - lastClickTime;
            LogUtils2.i(logTag, "the diff time is " + difTime);
            if (SettingEngine.getInstance().getDataCallback() != null) {
                SettingEngine.getInstance().getDataCallback().onVoiceClicked();
            }
            if (difTime > CLICK_INTERVAL_MS) {
                LogUtils2.i(logTag, "get the status" + recordView.getStatus());
                if (TimeSceneRingUtils.getInstance().isTimeTaskRing()) {
                    TimeSceneRingUtils.getInstance().stopRing();
                }

                if (recordView.getStatus() == JoviRecordView.Status.RECORDING || SmartVoiceEngine.getInstance().isOnRecording()) {
                    recordView.setStatus(JoviRecordView.Status.RECORDINGTOIDLE);
                    AgentServiceManager.getInstance().sendRecognizeStop();
                } else if (recordView.getStatus() == JoviRecordView.Status.PROCESSING) {
                    EventDispatcher.getInstance().resetCommandExecutor(3);
                    recordView.setStatus(JoviRecordView.Status.PROCESSINGTOIDLE);
                    cardManager.removeLastWaitTips();
                } else if (recordView.getStatus() == JoviRecordView.Status.IDLE) {
                    AgentServiceManager.getInstance().startAgentWithPermission();
                }
            }
            lastClickTime = System.currentTimeMillis();
        } else if (R.id.fullscreen_close == v.getId()) {
            finish();
        }
    }

    /**
     * Always saves "usual" as false, so any restore of this activity from saved state ends in
     * finish.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils2.d(logTag, "onSaveInstanceState: " + outState);
        super.onSaveInstanceState(outState);
        outState.putBoolean("usual", false);
    }

    /**
     * Android calls this only with a non-null saved bundle. The saved value is always false, so a
     * recreated instance closes itself instead of showing restored state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils2.d(logTag, "onRestoreInstanceState: " + savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        boolean usual = savedInstanceState.getBoolean("usual");
        if (usual == false) {
            finish();
        }
    }


    /**
     * Clears every pending handler message at once, both the keep-awake chain and the timeout. It
     * then releases everything the permitted onCreate path set up. The clearCards call sits inside
     * the presenter null check because clearCards does not check for null itself.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ttsPlaying = false;
        paused = false;
        LogUtils2.i(logTag, "onDestroy");
        isActive = false;
        handler.removeCallbacksAndMessages(null);
        resetFlag = false;
        commandStatus = -1;
        if (cardManager != null) {
            cardManager.setAskCardDataFinish();
            clearCards();
        }

        if (recordView != null) {
            recordView.setStatus(JoviRecordView.Status.IDLE);
        }
        if (isCreated) {
            unregisterSystemReceiver();
        }
        // The four listener removals mirror the registrations in onCreate, so the service stops
        // calling into this destroyed activity.
        AgentServiceManager.getInstance().removeOnSpeechDataChangeListener(fullscreenDataListener);
        AgentServiceManager.getInstance().removeOnSpeechStatusChangeListener(statusListener);
        AgentServiceManager.getInstance().removeOnCommandStatusChangeListener(commandStatusListener);
        AgentServiceManager.getInstance().removeBonusStatusChangeListener(bonusListener);
        //释放卡片资源
        PresenterManager.getInstance().release(this);
        ImageLoaderUtils.getInstance().clearImageDiskCache(getApplicationContext());
        ImageLoaderUtils.getInstance().clearImageMemoryCache(getApplicationContext());
        isCreated = false;
    }

    /**
     * Marks the screen inactive at once, before onStop, so late callbacks are dropped. A custom
     * transition is applied only when both SettingEngine animations are non-zero.
     */
    @Override
    public void finish() {
        super.finish();
        isActive = false;
        int enterAnim = SettingEngine.getInstance().getEnterAnim();
        int exitAnim = SettingEngine.getInstance().getExitAnim();
        if (enterAnim != 0 && exitAnim != 0) {
            overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * Safe to call before the presenter exists; it then does nothing.
     */
    private void initCardManager() {
        if (cardManager != null) {
            cardManager.initCardAdapter();
            cardManager.initHotCommandAdapter();
        }
    }

    //get the card list
    @Override
    public RecyclerView getPrimaryRecyclerView() {
        return cardList;
    }

    //get hot command list
    @Override
    public RecyclerView getSecondaryRecyclerView() {
        return hotCommandList;
    }

    // The card presenter asks for the same two lists by its view's names.
    @Override
    public RecyclerView getCardRecyclerView() {
        return getPrimaryRecyclerView();
    }

    @Override
    public RecyclerView geHotCommandRecyclerView() {
        return getSecondaryRecyclerView();
    }


    //clear list
    public void clearCards() {
        cardManager.clearData();
    }

    /**
     * Adds or updates one card and brings the list into view. The last wait tip is removed first,
     * so a tip is replaced by the real answer. The card becomes currentCard, which the bonus check
     * and the don't-speak branch read. The init layout and edit box are hidden and the record
     * button made visible again. Scrolling is deferred to a one-shot layout listener, so it
     * measures the views after the new card is laid out.
     */
    public void showCard(final BaseCardData jsonData) {
        if (isActive == false) {
            return;
        }
        cardManager.removeLastWaitTips();
        currentCard = jsonData;
        LogUtils2.i(logTag, "onDataChangeListener is " + jsonData);
        cardList.setVisibility(View.VISIBLE);
        cardShadowTop.setVisibility(View.VISIBLE);
        cardShadowBottom.setVisibility(View.VISIBLE);
        initLayout.setVisibility(View.GONE);
        if (null != recordView && recordView.getVisibility() == View.GONE) {
            recordView.setVisibility(View.VISIBLE);
        }

        hideKeyboard();
        String content = "";
        boolean isAskType = jsonData instanceof AskCardData;
        if (isAskType) {
            content = ((AskCardData) jsonData).getTextContent();
        }

        // After two or more parallel results, an incoming ask card replaces the earlier one
        // through updateAskCardData instead of being appended.
        if (hasParallelResult && isAskType && cardManager.getUpdateAskId() != -1) {
            LogUtils2.i(logTag, "change the data" + content);
            if (cardManager != null) {
                cardManager.updateAskCardData(jsonData);
            }
        } else {
            LogUtils2.i(logTag, "addCardData" + jsonData);
            // Appended cards are given a false min flag before being added.
            jsonData.setMinFlag(false);
            if (cardManager != null) {
                cardManager.addCardData(jsonData);
            }
        }
        // The listener removes itself on its first call, so each showCard scrolls exactly once,
        // after the next layout pass.
        cardList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);

                ArrayList<BaseCardData> cardDatas = cardManager.getCardListData();
                int count = cardManager.getCardListSize();
                int lastPos = count - 1;
                int secondLastPos = lastPos - 1;
                RecyclerView recyclerView = (RecyclerView) v;
                int recyViewHeight = recyclerView.getHeight();
                boolean scrollToSecondLast = false;
                int smoothPos = lastPos;

                // The timestamp is refreshed only when at least two cards exist and the last one's
                // view is a container; a single card leaves it unchanged.
                if (lastPos > 0) {
                    View lastView = cardList.getLayoutManager().findViewByPosition(lastPos);
                    if (lastView instanceof BaseCardViewContainer) {
                        cardTimeStamp = ((BaseCardViewContainer) lastView).getTimeStamp();
                    }
                }

                // The previous card is re-measured at wrap-content height and dimmed to 0.6 alpha.
                // Its child clicks are disabled unless it is an ask card, which stays clickable
                // while dimmed. The three list, standard and text card view types are left fully
                // opaque and untouched.
                if (secondLastPos >= 0) {
                    View secondLatView = recyclerView.getLayoutManager().findViewByPosition(secondLastPos);
                    LogUtils2.i(logTag, "the secondLatView is " + secondLatView);
                    View lastView = recyclerView.getLayoutManager().findViewByPosition(lastPos);
                    LogUtils2.i(logTag, "the lastView is " + lastView);

                    int spacing = (int) getResources().getDimension(R.dimen.full_card_rv_itme_margin_top);
                    int spaceHeight = 0;
                    if (null != secondLatView) {
                        ViewGroup.LayoutParams layoutParams = secondLatView.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        secondLatView.setLayoutParams(layoutParams);
                        // Free space below the previous card equals list height minus its height
                        // minus two spacings. Example: 1600 minus 400 minus 2 times 20 gives 1160,
                        // so a last card 1200 tall does not fit and scrollToSecondLast becomes
                        // true.
                        spaceHeight = recyViewHeight - secondLatView.getMeasuredHeight() - spacing * 2;
                        if (secondLatView instanceof DuerListCardView || secondLatView instanceof DuerStandardCardView || secondLatView instanceof DuerTextCardView) {
                            secondLatView.setAlpha(1);
                        } else {
                            secondLatView.setAlpha(0.6f);
                            if (secondLatView instanceof BaseCardView && !(secondLatView instanceof AskCardView)) {
                                ((BaseCardView) secondLatView).setChildClickable(false);
                            }
                        }
                    }
                    int lastHeight = 0;
                    if (null != lastView) {
                        lastHeight = lastView.getMeasuredHeight();
                    }
                    scrollToSecondLast = null != lastView && lastHeight > spaceHeight;
                }

                // Walks back from the newest card to find the latest ask card. If there is none,
                // smoothPos keeps the last position; on an empty list the loop does not run.
                for (int i = lastPos; i >= 0; i--) {
                    BaseCardData data = cardDatas.get(i);
                    if (data instanceof AskCardData) {
                        smoothPos = i;
                        break;
                    }
                }

                // Scrolls to the ask card only when it sits directly before a last card too tall
                // to fit under it, which keeps the question on top. Example: cards ask then a long
                // answer scroll to index 0. In every other case the list scrolls to the last card.
                if (scrollToSecondLast && smoothPos >= 0 && smoothPos == secondLastPos) {
                    scrollToCard(smoothPos);
                } else {
                    LogUtils2.i(logTag, "the not ask,smotoothPos is " + lastPos);
                    if (lastPos >= 0) {
                        scrollToCard(lastPos);
                    }
                }
            }
        });

        if (fullWinEditAsk.getVisibility() == View.VISIBLE) {
            fullWinEditAsk.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the card at position at the top of the list. If it is at or above the first visible
     * item, scrollToPosition suffices. If it is on screen, its child index is position minus
     * first, and the list scrolls by that child's top: with first 2 and position 4, child 2 with
     * top 300 scrolls by 300. Otherwise it scrolls the card into view and sets pendingScroll, so
     * onScrolled finishes the alignment.
     */
    private void scrollToCard(int position) {
        View poView = cardList.getLayoutManager().findViewByPosition(position);
        int smoothOffset = 0;
        scrollTargetPosition = position;
        int last = cardLayoutManager.findLastVisibleItemPosition();
        int first = cardLayoutManager.findFirstVisibleItemPosition();
        if (position <= first) {
            cardList.scrollToPosition(position);
        } else if (position <= last) {
            View targetView = cardList.getChildAt(position - first);
            if (null != targetView) {
                smoothOffset = targetView.getTop();
                cardList.scrollBy(0, smoothOffset);
            }
        } else {
            // target not laid out yet; finish aligning it in onScrolled
            cardList.scrollToPosition(position);
            pendingScroll = true;
        }
    }

    /**
     * Stops recognition, then replaces the card list, shadows, init layout and record button with
     * the edit box. beforeText must be non-null because its length is read. The cursor goes to the
     * end, the keyboard opens, and SettingEngine keeps the starting text for the later onModified
     * callback.
     */
    public void enterEditMode(String beforeText) {
        LogUtils2.i(logTag, "setBeforeText " + beforeText);
        cancelRecognize();
        fullWinEditAsk.setVisibility(View.VISIBLE);

        editContent.setText(beforeText);
        editContent.setFocusable(true);
        int length = beforeText.length();
        if (length >= 0) {
            editContent.setSelection(length);
        }
        cardList.setVisibility(View.GONE);
        cardShadowTop.setVisibility(View.GONE);
        cardShadowBottom.setVisibility(View.GONE);
        initLayout.setVisibility(View.GONE);
        recordView.setVisibility(View.GONE);
        recordView.setStatus(JoviRecordView.Status.IDLE);
        showKeyboard();
        SettingEngine.getInstance().setPre_text(beforeText);
    }

    /**
     * Leaves edit mode. It rebinds the last card, asks the presenter to keep ten cards, and sends
     * the edited text as a command only when it is non-empty.
     */
    public void switchToSpeechMode(String beforeText) {
        LogUtils2.i(logTag, "switchToSpeechMode");

        showCardListView();
        cardManager.getmCardAdapter().notifyItemChanged(cardManager.getCardListSize() - 1);
        cardManager.keepTenCardData();

        if (!TextUtils.isEmpty(beforeText)) {
            LogUtils2.i(logTag, "setAfterText " + beforeText);
            //发送指令
            sendCommand2(beforeText);
        }


    }

    public void showCardListView() {
        hideKeyboard();
        fullWinEditAsk.setVisibility(View.GONE);
        cardList.setVisibility(View.VISIBLE);
        cardShadowTop.setVisibility(View.VISIBLE);
        cardShadowBottom.setVisibility(View.VISIBLE);
        recordView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches back to speech mode and sends the text first. It then records the end text and
     * reports the starting and ending text to SettingEngine's data callback when one is set.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String afterText = editContent.getText().toString();
            switchToSpeechMode(afterText);
            SettingEngine.getInstance().setEnd_text(afterText);
            if (SettingEngine.getInstance().getDataCallback() != null) {
                SettingEngine.getInstance().getDataCallback().onModified(SettingEngine.getInstance().getPre_text(), SettingEngine.getInstance().getEnd_text());
            }
        }
    };

    /**
     * Sends a stop, not a cancel; clearAllStatus adds the cancel separately.
     */
    public void cancelRecognize() {
        LogUtils2.i(logTag, "cancelRecognize");
        AgentServiceManager.getInstance().sendRecognizeStop();
    }


    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editContent, 0);
    }

    /**
     * 隐藏
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0); //隐藏键盘
    }

    /**
     * Tells the dispatcher that this package and component are the current app before handing it
     * the command text.
     */
    public void sendCommand2(String commands) {
        LogUtils2.i(logTag, "the cmd is " + commands);
        EventDispatcher.getInstance().updateCurrentApp(getPackageName(), getComponentName());
        EventDispatcher.getInstance().sendCommand(commands);
    }

    /**
     * An open picture preview is closed first and the screen stays. Otherwise the default back
     * handling runs, the screen is marked inactive, recognition stops and the background command
     * executor is reset with 2.
     */
    @Override
    public void onBackPressed() {
        if(previewPictureLayout.getVisibility() == View.VISIBLE){
            showPictures(null);
        }else {
            super.onBackPressed();
            isActive = false;
            cancelRecognize();
            //终止掉后台还在执行的指令
            EventDispatcher.getInstance().resetCommandExecutor(2);
        }
    }

    /**
     * Listens for the system dialog-close broadcast and screen off. For dialog close, only the
     * "homekey" and "recentapps" reasons act: they reset the executor with 1 and stop recognition.
     * Screen off only stops recognition.
     */
    private BroadcastReceiver systemEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    LogUtils2.i(logTag, "home key press");
                    //终止掉后台还在执行的指令
                    EventDispatcher.getInstance().resetCommandExecutor(1);
                    cancelRecognize();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                cancelRecognize();
            }
        }
    };

    /**
     * Registered only on the permitted onCreate path and unregistered in onDestroy under the
     * isCreated guard.
     */
    private void registerSystemReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(systemEventReceiver, intentFilter);
    }

    private void unregisterSystemReceiver() {
        unregisterReceiver(systemEventReceiver);
    }



    /**
     * In edit mode, everything except the edit box is hidden, so the user keeps typing. Otherwise
     * the edit box and list are hidden, the init layout with hot commands is shown, and the button
     * returns to IDLE.
     */
    public void resetToInitView() {

        if (editMode) {
            cardList.setVisibility(View.GONE);
            cardShadowTop.setVisibility(View.GONE);
            cardShadowBottom.setVisibility(View.GONE);
            initLayout.setVisibility(View.GONE);
        } else {
            fullWinEditAsk.setVisibility(View.GONE);
            cardList.setVisibility(View.GONE);
            cardShadowTop.setVisibility(View.GONE);
            cardShadowBottom.setVisibility(View.GONE);
            initLayout.setVisibility(View.VISIBLE);
            initLayout.setVisibility(View.VISIBLE);
            recordView.setStatus(JoviRecordView.Status.IDLE);
        }
    }

    /**
     * Whole seconds from time1 to time2, truncated toward zero: 1999 ms gives 1, and a time2
     * earlier than time1 gives a negative value.
     */
    public int elapsedSeconds(long time1 , long time2){
        return (int)((time2 - time1) / 1000);
    }

    /**
     * The tip goes through showCard as an answer card without a favour control. The next showCard
     * call removes the last wait tip before adding its own card.
     */
    public void showWaitTips(){
        String str = getResources().getString(R.string.wait_tips);
        AnswerCardData answerCardData = new AnswerCardData(str);
        answerCardData.setFavorFlag(false);
        showCard(answerCardData);
    }

    /**
     * Toggles the picture preview. A visible preview is closed, the purple bar colours are
     * restored and the adapter is dropped. Otherwise the page index resets to 0, and a non-empty
     * list opens the pager with black bars and a "1/n" counter. A null or empty list leaves the
     * preview closed.
     */
    public void showPictures(final List<String> pictures){
        if( previewPictureLayout.getVisibility() == View.VISIBLE) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_purple));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_purple_blue));
            previewPictureLayout.setVisibility(View.GONE);
            pictureViewPager.setAdapter(null);
        }else{
            currentPageIndex = 0;
            if(!ListUtils.isEmpty(pictures)) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_black));
                getWindow().setNavigationBarColor(getResources().getColor(R.color.color_black));
                pictureNum.setText("1/"+pictures.size());
                PreviewPictureAdapter previewPictureAdapter = new PreviewPictureAdapter(this,pictures);
                previewPictureLayout.setVisibility(View.VISIBLE);
                pictureDownloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the page at currentPageIndex on a new background thread, passing
                        // the activity's handler to ImageSaver.
                        String url = pictures.get(currentPageIndex);
                        if(url != null) {
                            LogUtils2.d(logTag,"download url: "+url);
                            ImageSaver imageSaver = new ImageSaver(handler,url);
                            new Thread(imageSaver).start();
                        }
                    }
                });
                pictureViewPager.setAdapter(previewPictureAdapter);
                // Keeps three pages on each side of the current one alive in the pager.
                pictureViewPager.setOffscreenPageLimit(3);
                pictureViewPager.setCurrentItem(0);
                pictureViewPager.clearOnPageChangeListeners();
                pictureViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        currentPageIndex = position;
                    }

                    @Override
                    public void onPageSelected(int position) {
                         // The counter is one-based: position 0 of 5 pictures shows "1/5".
                         pictureNum.setText((position+1)+"/"+pictures.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }


    /**
     * A logged-in user's like plays the bonus animation, marked as coming from a like, only when
     * the button is idle; otherwise nothing happens. A logged-out user gets a toast instead.
     */
    public void handleFavorClick() {
        LogUtils2.d(logTag, "FullScreen clickFavorFinish!");
        if (isLoggedIn()) {
            JoviRecordView jvrc = (JoviRecordView) this.findViewById(R.id.jovi_record_view);
            if (jvrc.getStatus() == JoviRecordView.Status.IDLE) {
                jvrc.setBonusFrom(JoviRecordView.BonusFrom.FROMLIKE);
                jvrc.setStatus(JoviRecordView.Status.BONUS);
            }

        } else {
            ToastUtil.show(this,this.getResources().getString(R.string.cannot_like_before_login),0);
        }
    }

    /**
     * Accepts a server bonus only for the current card within two seconds of its timestamp.
     * Example: a timestamp of 10000 ms and a clock of 11900 ms give 1 second, which is accepted,
     * while 12000 ms gives 2, which is rejected. With no current card, the id to match is 0.
     */
    public void onBonusFromServer(long msgId, int score) {
        LogUtils2.d("VoiceRecognizeInteractionActivity-BonusFromServer", "FullScreen bonusFromNewIntent!");
        JoviRecordView jvrc = (JoviRecordView) this.findViewById(R.id.jovi_record_view);
        long tempCardTs = System.currentTimeMillis();

        LogUtils2.d("VoiceRecognizeInteractionActivity-BonusFromServer", "JoviRecordView.Status: " + jvrc.getStatus());
        LogUtils2.d("VoiceRecognizeInteractionActivity-BonusFromServer", "CurrentCard TimeStamp: " + cardTimeStamp + ", Server return TimeStamp: " + tempCardTs);

        long tempMsgId = 0l;
        if(currentCard != null) {
            tempMsgId = currentCard.getEventMsgId();
            LogUtils2.d("VoiceRecognizeInteractionActivity-BonusFromServer", "CurrentCard MsgId: " + tempMsgId + ", Server return MsgId: " + msgId);
        }


        if (elapsedSeconds(cardTimeStamp, tempCardTs) < 2 && msgId == tempMsgId) {
            LogUtils2.d("VoiceRecognizeInteractionActivity-BonusFromServer", "Start Bonus Aniamtion!!!");
            // Source and score are set whenever the card matches. The animation then starts only
            // from IDLE, is queued through setWaitBonus while processing, and is not triggered in
            // any other state.
            jvrc.setBonusFrom(JoviRecordView.BonusFrom.FROMNEWINTENT);
            jvrc.setScore(score);
            if (jvrc.getStatus() == JoviRecordView.Status.IDLE) {
                jvrc.setStatus(JoviRecordView.Status.BONUS);
            } else if (jvrc.getStatus() == JoviRecordView.Status.PROCESSING || jvrc.getStatus() == JoviRecordView.Status.PROCESSINGTOIDLE) {
                jvrc.setWaitBonus(true);
            }
        }

    }

    /**
     * Acts only when the button is still PROCESSING, so a timeout that fires after the button left
     * that state does nothing. runOnUiThread runs the body at once when called on the UI thread,
     * as from the handler.
     */
    public void forceUpdateToIdle(){
        LogUtils2.i(logTag,"force updateToIdle!!!");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordView != null && recordView.getStatus() == JoviRecordView.Status.PROCESSING) {
                    recordView.setStatus(JoviRecordView.Status.PROCESSINGTOIDLE);
                }
            }
        });
    }

    /**
     * Volume keys adjust the stream that AudioUtils reports for TTS, show the system volume panel
     * and are consumed. All other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int streamtype = AudioUtils.getTtsStreamType(getApplicationContext());
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(streamtype, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
               audioManager.adjustStreamVolume(streamtype, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Removing before sending means repeated calls restart a single keep-awake chain instead of
     * starting overlapping ones.
     */
    public void keepScreenOn(){
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * Shown when handler message 4 arrives. Either button clears the need-retraining flag, so the
     * prompt is not marked as still pending. The dialog is kept in trainDialog so onStop can
     * dismiss it.
     */
    private void showRetrainDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.voice_train_again_model_content)
                .setTitle(R.string.voice_train_again_model_title).setPositiveButton(
                R.string.voice_train_again_model_go, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        arg0.dismiss();
                        // The raw wake word type is sent unchanged as the type extra. The index
                        // extra is remapped: 2 becomes -1, -1 becomes 0, and any other value
                        // passes through. Example: type 2 sends type 2 with index -1. The training
                        // screen is started with request code 1.
                        int wakeupType = VoiceWakeupUtil.getWakeupWordType();
                        Intent intent = new Intent("vivo.intent.action.wakeup.VOICEPRINT_TRAINING");
                        intent.putExtra("key_wakeupword_type", wakeupType);
                        if (wakeupType == 2) {
                            wakeupType = -1;
                        } else if (wakeupType == -1) {
                            wakeupType = 0;
                        }
                        VoiceWakeupUtil.updateNeedUserRetraining(VoiceRecognizeInteractionActivity.this, false);
                        intent.putExtra("key_wakeupword_index", wakeupType);
                        intent.putExtra("path", "01");
                        startActivityForResult(intent, 1);
                    }
                }).setNegativeButton(R.string.voice_train_again_model_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        VoiceWakeupUtil.updateNeedUserRetraining(VoiceRecognizeInteractionActivity.this, false);
                        arg0.dismiss();
                    }
                });
        trainDialog = builder.create();
        trainDialog.show();
    }

    /**
     * Runs before super.onCreate. It brings up the speech engine, binds the speech service, starts
     * the agent service and initialises actor plugins, in that order. A scheduled task then reads
     * a system property and, if it is non-empty, replaces DeviceInfoHelper's base URL.
     */
    public void startSpeechServices() {
        SmartVoiceEngine.getInstance().initSDKIfNeed(true,null);
        LogUtils2.d(logTag, "start bind xunfei");
        SmartVoiceManager.getInstance().bindSpeechService(getApplicationContext());
        AgentServiceManager.getInstance().startAgentService(getApplicationContext());
        ActorPluginManager.initActor();
        SchedulerUtil.getInstance().scheduleTask(new Runnable() {
            @Override
            public void run() {
                final String ENV_URL_PROP = "persist.vivo.agent.baseurl";
                String propEvnUrl = SystemPropertiesUtil2.getProperty(ENV_URL_PROP, "");
                if (!TextUtils.isEmpty(propEvnUrl)) {
                    DeviceInfoHelper.baseUrl = propEvnUrl;
                }
            }
        });

    }

    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        // Finishes a deferred scrollToCard once, on the first scroll after it. The target's child
        // index is its position minus the first visible position; if that falls outside the
        // laid-out children, the alignment is dropped. Example: target 9 with first visible 7
        // aligns child 2's top.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;
                int targetPosition = scrollTargetPosition - cardLayoutManager.findFirstVisibleItemPosition();
                if(targetPosition < 0 || targetPosition >= cardList.getChildCount()){
                    return;
                }
                View targetView = cardList.getChildAt(targetPosition);
                int top = targetView.getTop();
                cardList.scrollBy(0, top);
            }
        }
    };

    /**
     * Set only by scrollToCard when the target was off screen, and cleared by the first onScrolled
     * that follows.
     */
    private boolean pendingScroll = false;

    /**
     * Shows both edge shadows while the list is visible, then hides the top one when the list
     * cannot scroll further up and the bottom one when it cannot scroll further down. A list that
     * fits entirely on screen shows neither.
     */
    private View.OnScrollChangeListener scrollChangeListener = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (cardList.getVisibility() == View.VISIBLE) {
                cardShadowTop.setVisibility(View.VISIBLE);
                cardShadowBottom.setVisibility(View.VISIBLE);

                if (!cardList.canScrollVertically(1)) {
                    cardShadowBottom.setVisibility(View.GONE);
                }
                if (!cardList.canScrollVertically(-1)) {
                    cardShadowTop.setVisibility(View.GONE);
                }
            }
        }
    };
}
