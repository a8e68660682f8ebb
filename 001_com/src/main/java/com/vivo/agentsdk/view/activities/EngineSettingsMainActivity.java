/*
 * Builds the assistant's settings screen as a preference list. It covers voice wakeup and
 * voiceprint training, find-phone, spoken feedback with its volume slider, voice tone, appellation
 * and several key switches. onCreate inflates the XML, attaches this activity as listener, and
 * removes items according to an AI-support flag and a wakeup solution-type system property. It
 * also registers a volume receiver and seven Settings.System observers. onResume applies extras
 * from the most recent launch intent and then clears it. Turning on wakeup or find-phone either
 * switches it at once or starts an external training activity, and onActivityResult then commits
 * or reverts the checkbox. The observers post their UI updates through one shared handler,
 * onDestroy unregisters them, and a static searchProvider lists the screen's searchable entries
 * using the same support checks.
 */
package com.vivo.agentsdk.view.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.executor.apiactor.music.SettingsUtil;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.WakeupWordType;
import com.vivo.agentsdk.search.EmptySearchResultSource;
import com.vivo.agentsdk.search.SearchIndexableEntry;
import com.vivo.agentsdk.search.SearchResultSource;
import com.vivo.agentsdk.service.AgentServiceManager;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.AudioUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.LoginUtil;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.util.SystemPropertiesUtil2;
import com.vivo.agentsdk.util.TtsConfig;
import com.vivo.agentsdk.util.VoiceWakeupUtil;
import com.vivo.agentsdk.util.WakeupStateUtil;
import com.vivo.agentsdk.view.adapter.WakeupWordTypeAdapter;
import com.vivo.agentsdk.view.custom.AppellationPreference;
import com.vivo.agentsdk.view.custom.CustomChildListView;
import com.vivo.agentsdk.view.custom.SettingsPreferenceCategory;
import com.vivo.agentsdk.view.custom.VolumeSeekBarPreference;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.widget.VigourCheckBoxPreference;
import com.vivo.widget.VigourPreferenceActivity;
import vivo.log.VLog2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for preference changes, preference clicks and seek-bar events.
 * onPreferenceChange and onPreferenceClick therefore branch on the key of the preference that
 * fired.
 */
public class EngineSettingsMainActivity extends VigourPreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The key fields are final and initialized with string literals, which makes them compile-time
     * constants. That is what lets onPreferenceChange and onPreferenceClick use them as case
     * labels. Assigning them in the constructor instead, as is done for the three action and
     * package fields, would stop those switch statements compiling.
     */
    private final String logTag = "MainSettings";
    private final String voiceWakeupKey = "voice_wakeup";
    private final String trainAgainKey = "train_again";
    private final String wakeupSummaryKey = "wakeup_summary";
    private final String wakeupPowerSwitchSummaryKey = "wakeup_power_switch_summary";
    private final String wakeupBackerSwitchSummaryKey = "wakeup_backer_switch_summary";
    private final String findPhoneDivideKey = "findphone_divide";
    private final String wakeupSettingsKey = "wakeup_settings";
    private final String dividingLineKey = "dividing_line";
    private final String findPhoneSettingsKey = "findphone_settings";
    private final String findPhoneKey = "find_phone";
    private final String findPhoneReentryKey = "findphone_reentry";
    private final String findPhoneSummaryKey = "findphone_summary";
    private final String customizeAppellationKey = "customize_appellation";
    private final String wakeupWordKey = "wakeup_word";
    private final String feedbackKey = "feedback";
    private final String checkUpdateKey = "check_update";
    private final String smartLockKey = "smart_lock";
    private final String autotestKey = "autotest";
    private final String timeSceneTaskKey = "time_scene_task";
    private final String forbidenAikeyKey = "forbiden_aikey";
    private final String forbidenAikeyDividingLineKey = "forbiden_aikey_dividing_line";
    private final String forbidenAikeySummaryKey = "forbiden_aikey_summary";

    /**
     * These categories act as text rows and headers that initWakeupPreferences and
     * setFindPhoneEnabled add to or remove from the screen depending on configuration and training
     * state.
     */
    private SettingsPreferenceCategory wakeupSummaryCategory;
    private SettingsPreferenceCategory findPhoneSummaryCategory;
    private SettingsPreferenceCategory wakeupPowerSwitchCategory;
    private SettingsPreferenceCategory wakeupBackerSwitchCategory;

    private PreferenceCategory dividingLinePreference;

    private SettingsPreferenceCategory wakeupSettingsCategory;
    private SettingsPreferenceCategory findPhoneSettingsCategory;
    private VigourCheckBoxPreference voiceWakeupPreference;
    private VigourCheckBoxPreference findPhonePreference;
    private PreferenceScreen wakeupWordPreference;
    private PreferenceScreen trainAgainPreference;
    private PreferenceScreen findPhoneReentryPreference;
    /**
     * Holds the wakeup-word picker while it is open. showWakeupWordDialog, the pick listener and
     * onDestroy each dismiss it and set it back to null, so at most one picker exists at a time.
     */
    private AlertDialog wakeupWordDialog = null;
    /**
     * Inflated anew for each picker, with no parent view.
     */
    private View dialogView;

    private VigourCheckBoxPreference powerWakeupPreference;
    private VigourCheckBoxPreference backerWakeupPreference;

    private VigourCheckBoxPreference voiceBroadcastPreference;
    private VolumeSeekBarPreference volumeSeekBarPreference;
    private PreferenceScreen voiceTonePreference;

    private PreferenceCategory findPhoneDividePreference;
    private PreferenceScreen autotestPreference;

    private AppellationPreference appellationPreference;
    private PreferenceScreen feedbackPreference;
    private PreferenceScreen smartLockPreference;
    private VigourCheckBoxPreference joviKeyInputPreference;
    private VigourCheckBoxPreference forbidenAikeyPreference;

    private static final int REQUEST_WAKEUP_WORD = 1;//唤醒词管理
    private static final int REQUEST_FIND_PHONE = 2;//找手机
    /**
     * Request codes 100 and 103 are passed by openSetNewPassword. onActivityResult has no case for
     * them and hands them to the superclass.
     */
    private static final int REQUEST_CONFIRM_PASSWORD = 100;
    /**
     * Passed as the wakeup-word type when no particular word is chosen. startVoiceprintTraining
     * sends it unchanged as key_wakeupword_type but maps it to index 0.
     */
    private static final int INVALID_VALUE = -1;
    private static final int REQUEST_SET_PASSWORD = 103;
    private static final int INVALID_INDEX = -1;
    /**
     * Unlike the key fields, these are assigned in the constructor, so they are not constants.
     * They are only read in openSetNewPassword.
     */
    private final String ACTION_SET_NEW_PASSWORD;
    private final String ACTION_CONFIRM_CREDENTIAL;
    private final String SETTINGS_PACKAGE;
    /**
     * Created by a field initializer while the activity is constructed on the main thread, so
     * runnables posted through it run on the UI thread. The content observers have no handler of
     * their own and use this one to get back to the UI thread. onDestroy clears its queue.
     */
    private Handler handler = new Handler();
    private boolean pendingState = false;
    /**
     * True while the user drags the volume seek bar. volumeReceiver ignores volume-change
     * broadcasts during that time, so the thumb is not moved under the user's finger.
     */
    private boolean volumeDragging = false;
    private AudioManager audioManager;
    /**
     * Last wakeup switch status read by VoiceWakeupObserver. It is written only inside that
     * observer's posted runnable, which runs on the main thread.
     */
    private boolean serviceState;
    /**
     * Overwritten from three places: the stored preference in onCreate, the launch-intent extra in
     * handleLaunchIntent (null when that extra is absent), and Settings.System in
     * AppellationObserver.
     */
    private String appellation = "";
    private String voiceToneSummary = "";
    private String appellationDiyHandler = "";
    /**
     * Intent whose extras handleLaunchIntent applies on the next onResume. onNewIntent replaces
     * it, and onResume swaps in an empty Intent afterwards so the same extras are not applied
     * twice.
     */
    private Intent launchIntent;
    /**
     * -1 means the launch carried no card. Types 15, 16 and 17 select which switch the card sets
     * in handleLaunchIntent.
     */
    private int cardType = -1;
    private String voiceBroadcastHandler = "";
    private String voiceWakeUpHandler = "";
    private String intelligentDictationHandler = "";
    /**
     * Values read from launch extras by handleLaunchIntent; they are acted on only inside that
     * method.
     */
    private boolean voiceBroadcastBtnState = false;
    private boolean voiceWakeUpBtnState = false;
    private boolean intelligentDictationBtnState = false;
    /**
     * Loaded in onCreate with a default of true when nothing is stored, then pushed to
     * SettingsUtil.
     */
    private boolean voiceBroadcastEnabled = false;
    private boolean joviKeyInputEnabled;
    private boolean cardBtnState;
    private String cardNlgText;
    /**
     * Speaker id. onCreate copies it from the app preferences into Settings.System voice_tone, and
     * updateVoiceToneSummary refreshes it from there.
     */
    private int voiceToneType;
    /**
     * True when WakeupStateUtil reports a nonzero support state. It decides whether the screen
     * keeps the key-input and forbid-key items or the power and backer wakeup items.
     */
    private boolean supportAi;

    /**
     * Wakeup solution read from a system property in onCreate, defaulting to none.
     * initWakeupPreferences treats chip and chip software alike and software on its own. It treats
     * none or any other value as having no voice wakeup.
     */
    private String solutionType = "none";

    public EngineSettingsMainActivity() {
        this.ACTION_SET_NEW_PASSWORD = "android.app.action.SET_NEW_PASSWORD";
        this.ACTION_CONFIRM_CREDENTIAL = "android.app.action.CONFIRM_DEVICE_CREDENTIAL_WITH_USER";
        this.SETTINGS_PACKAGE = "com.android.settings";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The agent service is started, and supportAi and solutionType are read, before
        // super.onCreate and before the preferences are inflated. initWakeupPreferences, called
        // further down, prunes items using both values.
        AgentServiceManager.getInstance().startAgentService(this);
        supportAi = WakeupStateUtil.getSupportState() != 0;
        solutionType = SystemPropertiesUtil2.getProperty("persist.vivo.voicewakeup.solution.type", "none");
        LogUtils2.logVerbose(logTag, "support AI = " + supportAi);
        getWindow().setBackgroundDrawableResource(R.color.color_white_light);
        // Makes the TTS stream the default target of the hardware volume keys. onKeyDown
        // intercepts those keys while the seek bar exists; this setting covers the fall-through to
        // the superclass.
        getWindow().setVolumeControlStream(AudioUtils.getTtsStreamType(AppContext.getContext()));
        super.onCreate(savedInstanceState);
        // The keys looked up below must exist in this resource with these exact preference types.
        // Otherwise the casts or the listener calls throw during onCreate.
        addPreferencesFromResource(R.xml.preference_settings_main_activity);
        showTitleLeftButton();
        setTitleLeftButtonIcon(1, 2);
        setTitle(R.string.main_settings_title);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The receiver is registered before volumeSeekBarPreference is looked up. Broadcasts are
        // delivered on the main thread, so onReceive cannot run until onCreate has returned and
        // the field is set.
        registerVolumeReceiver();
        voiceWakeupPreference = (VigourCheckBoxPreference) findPreference(voiceWakeupKey);
        voiceWakeupPreference.setOnPreferenceChangeListener(this);
        trainAgainPreference = (PreferenceScreen) findPreference(trainAgainKey);
        trainAgainPreference.setOnPreferenceClickListener(this);
        findPhoneDividePreference = (PreferenceCategory) findPreference(findPhoneDivideKey);
        findPhoneSettingsCategory = (SettingsPreferenceCategory) findPreference(findPhoneSettingsKey);
        findPhonePreference = (VigourCheckBoxPreference) findPreference(findPhoneKey);
        findPhonePreference.setOnPreferenceChangeListener(this);
        findPhoneReentryPreference = (PreferenceScreen) findPreference(findPhoneReentryKey);
        findPhoneReentryPreference.setOnPreferenceClickListener(this);
        findPhoneSummaryCategory = (SettingsPreferenceCategory) findPreference(findPhoneSummaryKey);
        voiceBroadcastPreference = (VigourCheckBoxPreference) findPreference("voice_broadcast");
        voiceBroadcastPreference.setOnPreferenceChangeListener(this);
        volumeSeekBarPreference = (VolumeSeekBarPreference) findPreference("volume_seekbar");
        // The activity listens directly on the preference's seek bar, whose scale is ten steps per
        // volume unit. onProgressChanged converts it back to volume units.
        volumeSeekBarPreference.setOnVolumeChangeListener(this);
        voiceTonePreference = (PreferenceScreen) findPreference("voice_tone");
        voiceTonePreference.setOnPreferenceClickListener(this);
        wakeupWordPreference = (PreferenceScreen) findPreference(wakeupWordKey);
        wakeupWordPreference.setOnPreferenceClickListener(this);
        appellationPreference = (AppellationPreference) findPreference(customizeAppellationKey);
        appellationPreference.setOnPreferenceClickListener(this);
        feedbackPreference = (PreferenceScreen) findPreference(feedbackKey);
        feedbackPreference.setOnPreferenceClickListener(this);
        smartLockPreference = (PreferenceScreen) findPreference(smartLockKey);
        smartLockPreference.setOnPreferenceClickListener(this);
        autotestPreference = (PreferenceScreen) findPreference(autotestKey);
        // The autotest entry is optional in the XML and stays only when the autotest system
        // property is true. Otherwise it is removed before any click listener is attached.
        if (autotestPreference != null) {
            boolean autotestEnable = SystemPropertiesUtil2.getBooleanProperty("persist.vivo.aiagent.autotest", false);
            if (!autotestEnable) {
                getPreferenceScreen().removePreference(autotestPreference);
            } else {
                autotestPreference.setOnPreferenceClickListener(this);
            }
        }
        forbidenAikeyPreference = (VigourCheckBoxPreference) findPreference(forbidenAikeyKey);
        forbidenAikeyPreference.setOnPreferenceChangeListener(this);
        // The initial state comes from SettingsUtil; AiKeyObserver keeps the checkbox in step with
        // later changes made elsewhere.
        forbidenAikeyPreference.setChecked(SettingsUtil.getInstance().isForbidAikeyWhenLand());
        // initWakeupPreferences prunes the screen and may apply a wakeup state. initWakeupStatus
        // then sets the checkbox and row enablement from VoiceWakeupUtil's actual state,
        // overriding what the first call applied.
        initWakeupPreferences();
        initWakeupStatus();
        // Only this local is used until the end of onCreate, where it is stored in the field. Its
        // extras are applied later, in onResume, through handleLaunchIntent.
        Intent launchIntent = getIntent();
        updateAppellationSummary();
        // Spoken feedback and key input both default to on when nothing is stored. The stored
        // values are pushed into SettingsUtil so it matches the preferences.
        voiceBroadcastEnabled = (boolean) PreferenceUtil.getValue(getApplicationContext(), "voice_broadcast", true);
        SettingsUtil.getInstance().setVoiceBroadcast(voiceBroadcastEnabled);
        joviKeyInputEnabled = (boolean) PreferenceUtil.getValue(getApplicationContext(), "jovi_key_input", true);
        SettingsUtil.getInstance().setJoviKeyInput(joviKeyInputEnabled);
        // The speaker id defaults to 0 and the appellation to an empty string. Both are mirrored
        // into Settings.System so the observers and other readers see the same values.
        voiceToneType = (int) PreferenceUtil.getValue(this, TtsConfig.SpeakerKeys.speakerKeyId, 0);
        Settings.System.putInt(getContentResolver(), "voice_tone", voiceToneType);
        appellation = (String) PreferenceUtil.getValue(getApplicationContext(), "agent_appellation", "");
        Settings.System.putString(getContentResolver(), "customize_appellation", appellation);
        this.launchIntent = launchIntent;
        // Observers are registered last, after the Settings.System writes above.
        registerContentObservers();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the intent. onResume, which follows onNewIntent, applies it.
        launchIntent = intent;
    }

    /**
     * Registers one observer per Settings.System key on the application context's resolver, each
     * also notified for descendant URIs. The null checks make a repeated call a no-op. The
     * observer fields are kept so unregisterContentObservers can remove exactly these instances.
     * Each observer gets a null handler, so its onChange runs on a binder thread and UI work has
     * to be posted through handler.
     */
    private void registerContentObservers() {
        if (voiceBroadcastObserver == null) {
            voiceBroadcastObserver = new VoiceBroadcastObserver(null);
            getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("voice_broadcast"), true,
                    voiceBroadcastObserver);
        }
        if (voiceWakeupObserver == null) {
            voiceWakeupObserver = new VoiceWakeupObserver(null);
            getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("voicewakeup_switch"), true,
                    voiceWakeupObserver);
        }
        if (wakeupWordObserver == null) {
            wakeupWordObserver = new WakeupWordObserver(null);
            getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("display_wakeup_word"), true,
                    wakeupWordObserver);
        }
        if (joviKeyInputObserver == null) {
            joviKeyInputObserver = new JoviKeyInputObserver(null);
            getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("jovi_key_input"), true,
                    joviKeyInputObserver);
        }
        if (aiKeyObserver == null) {
            aiKeyObserver = new AiKeyObserver(null);
            getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("forbiden_aikey_when_land"), true,
                    aiKeyObserver);
        }
        if (appellationObserver == null) {
            appellationObserver = new AppellationObserver(null);
            getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("customize_appellation"), true,
                    appellationObserver);
        }
        if (voiceToneObserver == null) {
            voiceToneObserver = new VoiceToneObserver(null);
            getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("voice_tone"), true,
                    voiceToneObserver);
        }
    }

    /**
     * Unregisters whichever observers were created. The fields keep their references afterwards,
     * so a later registerContentObservers call would see them as already registered.
     */
    private void unregisterContentObservers() {
        if (voiceBroadcastObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(voiceBroadcastObserver);
        }
        if (voiceWakeupObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(voiceWakeupObserver);
        }
        if (wakeupWordObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(wakeupWordObserver);
        }
        if (joviKeyInputObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(joviKeyInputObserver);
        }
        if (appellationObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(appellationObserver);
        }
        if (aiKeyObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(aiKeyObserver);
        }
        if (voiceToneObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(voiceToneObserver);
        }
    }

    /**
     * Applies the extras of launchIntent to the screen. Each handler extra takes effect only when
     * it equals the literal checked beside it. The card extras take effect whenever cardType is
     * not -1: 15 sets the broadcast checkbox, 16 the wakeup switch, and 17 the key-input checkbox.
     * With the empty Intent that onResume leaves behind, every string extra is null and cardType
     * is -1, so only the voice-tone summary is refreshed.
     */
    private void handleLaunchIntent() {
        appellation = launchIntent.getStringExtra("Appellation");
        appellationDiyHandler = launchIntent.getStringExtra("AppellationDiyHandler");
        if (!TextUtils.isEmpty(appellationDiyHandler) && appellationDiyHandler.equals("appellationDiy")) {
            VLog2.verbose(logTag, "AppellationDiyHandler:Appellation() = " + appellation);
            setAppellationSummary(appellation);
        }
        voiceBroadcastHandler = launchIntent.getStringExtra("VoiceBroadcastHandler");
        // The broadcast state defaults to true when the extra is missing; the wakeup state below
        // defaults to false.
        voiceBroadcastBtnState = launchIntent.getBooleanExtra("VoiceBroadcastBtnState", true);
        if (!TextUtils.isEmpty(voiceBroadcastHandler) && voiceBroadcastHandler.equals("SettingsMainActivity")) {
            VLog2.verbose(logTag, "VoiceBroadcastHandler.BtnState() = " + voiceBroadcastBtnState);
            voiceBroadcastPreference.setChecked(voiceBroadcastBtnState);
        }
        voiceWakeUpHandler = launchIntent.getStringExtra("VoiceWakeUpHandler");
        voiceWakeUpBtnState = launchIntent.getBooleanExtra("VoiceWakeUptBtnState", false);
        if (!TextUtils.isEmpty(voiceWakeUpHandler) && voiceWakeUpHandler.equals("SettingsMainActivity")) {
            LogUtils2.logDebug(logTag, "VoiceWakeUptBtnState:BtnState = " + voiceWakeUpBtnState);
            // setWakeupEnabled also pushes the state to SettingsUtil and VoiceWakeupUtil, so this
            // extra changes the real wakeup switch, not just the checkbox.
            setWakeupEnabled(voiceWakeUpBtnState);
        }
        intelligentDictationHandler = launchIntent.getStringExtra("IntelligentDictationHandler");
        intelligentDictationBtnState = launchIntent.getBooleanExtra("IntelligentDictationHandler", true);
        if (!TextUtils.isEmpty(intelligentDictationHandler) && intelligentDictationHandler.equals("EngineSettingsMainActivity")) {
            LogUtils2.logDebug(logTag, "IntelligentDictationHandler:BtnState = " + intelligentDictationBtnState);
            joviKeyInputPreference.setChecked(intelligentDictationBtnState);
        }
        // Re-reads the tone from Settings.System so the summary set next reflects it. If the
        // setting is missing, the previous summary text is reused.
        updateVoiceToneSummary();
        voiceTonePreference.setSummary(voiceToneSummary);
        cardType = launchIntent.getIntExtra("cardType", -1);
        cardBtnState = launchIntent.getBooleanExtra("cardBtnState", false);
        cardNlgText = launchIntent.getStringExtra("cardNlgText");
        if (cardType != -1) {
            if (cardType == 15) {
                voiceBroadcastPreference.setChecked(cardBtnState);
            } else if (cardType == 16) {
                setWakeupEnabled(cardBtnState);
                // For card 16, find-phone is only reloaded from its stored state; the card's value
                // is not applied to it.
                if (VoiceWakeupUtil.findPhoneSupport()) {
                    setFindPhoneEnabled(VoiceWakeupUtil.findPhoneIsOpen());
                }
            } else if (cardType == 17) {
                joviKeyInputPreference.setChecked(cardBtnState);
            }
            // Success is reported for any card type other than -1, including types that none of
            // the branches above handle.
            EventDispatcher.getInstance().onRespone("success");
        }
    }

    /**
     * Maps Settings.System voice_tone to a summary string: 1 gives the male role, while 0 and
     * every other value give the female role. A missing setting reads as -1 and leaves both
     * voiceToneSummary and voiceToneType unchanged. VoiceToneObserver calls this off the main
     * thread, so it only writes fields and leaves the preference update to its caller.
     */
    private void updateVoiceToneSummary() {
        int voiceToneType = Settings.System.getInt(
                getApplicationContext().getContentResolver(), "voice_tone", -1);
        if (voiceToneType != -1) {
            if (voiceToneType == 1) {
                voiceToneSummary = getResources().getString(R.string.broadcast_role_male);
            } else if (voiceToneType == 0) {
                voiceToneSummary = getResources().getString(R.string.broadcast_role_female);
            } else {
                voiceToneSummary = getResources().getString(R.string.broadcast_role_female);
            }
            this.voiceToneType = voiceToneType;
        } else {
            LogUtils2.logDebug(logTag, "BroadcastRole from voice card is null !");
        }
    }

    /**
     * Looks up the wakeup-related preferences and prunes the screen in two steps: first by
     * supportAi, then by solutionType. It also applies an initial wakeup state for the chip and
     * software solutions.
     */
    private void initWakeupPreferences() {
        powerWakeupPreference = (VigourCheckBoxPreference) findPreference("power_wakeup");
        powerWakeupPreference.setOnPreferenceChangeListener(this);
        backerWakeupPreference = (VigourCheckBoxPreference) findPreference("backer_wakeup");
        backerWakeupPreference.setOnPreferenceChangeListener(this);
        wakeupSummaryCategory = (SettingsPreferenceCategory) findPreference(wakeupSummaryKey);
        wakeupPowerSwitchCategory = (SettingsPreferenceCategory) findPreference(wakeupPowerSwitchSummaryKey);
        wakeupBackerSwitchCategory = (SettingsPreferenceCategory) findPreference(wakeupBackerSwitchSummaryKey);
        wakeupSettingsCategory = (SettingsPreferenceCategory) findPreference(wakeupSettingsKey);
        dividingLinePreference = (PreferenceCategory) findPreference(dividingLineKey);
        joviKeyInputPreference = (VigourCheckBoxPreference) findPreference("jovi_key_input");
        joviKeyInputPreference.setOnPreferenceChangeListener(this);
        // With AI support, the key-input switch and forbid-key items stay and the power and backer
        // wakeup items are removed. Without it, the opposite set is removed, including each item's
        // summary row and dividing line.
        if (supportAi) {
            joviKeyInputPreference.setOnPreferenceClickListener(this);
            getPreferenceScreen().removePreference(backerWakeupPreference);
            getPreferenceScreen().removePreference(powerWakeupPreference);
            getPreferenceScreen().removePreference(wakeupPowerSwitchCategory);
            getPreferenceScreen().removePreference(wakeupBackerSwitchCategory);
        } else {
            getPreferenceScreen().removePreference(joviKeyInputPreference);
            getPreferenceScreen().removePreference(findPreference("jovi_key_input_summary"));
            getPreferenceScreen().removePreference(findPreference("jovi_key_input_dividing_line"));
            getPreferenceScreen().removePreference(forbidenAikeyPreference);
            getPreferenceScreen().removePreference(findPreference(forbidenAikeyDividingLineKey));
            getPreferenceScreen().removePreference(findPreference(forbidenAikeySummaryKey));
        }
        // Check state for the power and backer items is loaded even when they were just removed
        // from the screen.
        initWakeupKeyPreference2();
        // Chip-based solutions take the real open state from VoiceWakeupUtil. They hide all
        // find-phone rows when the device lacks find-phone support.
        if ("chip".equals(solutionType)
                || "chip software".equals(solutionType)) {
            getPreferenceScreen().removePreference(wakeupSummaryCategory);
            setWakeupEnabled(VoiceWakeupUtil.voiceWakeupIsOpen());
            if (!VoiceWakeupUtil.findPhoneSupport()) {
                getPreferenceScreen().removePreference(findPhoneDividePreference);
                getPreferenceScreen().removePreference(findPhoneSettingsCategory);
                getPreferenceScreen().removePreference(findPhonePreference);
                getPreferenceScreen().removePreference(findPhoneReentryPreference);
                getPreferenceScreen().removePreference(findPhoneSummaryCategory);
            }
        } else if ("software".equals(solutionType)) {
            // The software solution re-applies whatever the checkbox holds at this point.
            // initWakeupStatus, which runs next in onCreate, then sets the checkbox from
            // VoiceWakeupUtil's state.
            setWakeupEnabled(voiceWakeupPreference.isChecked());
        } else {
            // None, or any unrecognized value, removes every wakeup and find-phone item. With
            // supportAi, the wakeup category header and its dividing line are removed as well.
            if (supportAi) {
                getPreferenceScreen().removePreference(wakeupSettingsCategory);
                getPreferenceScreen().removePreference(dividingLinePreference);
            }
            getPreferenceScreen().removePreference(voiceWakeupPreference);
            getPreferenceScreen().removePreference(wakeupWordPreference);
            getPreferenceScreen().removePreference(trainAgainPreference);
            getPreferenceScreen().removePreference(wakeupSummaryCategory);
            getPreferenceScreen().removePreference(findPhoneDividePreference);
            getPreferenceScreen().removePreference(findPhoneSettingsCategory);
            getPreferenceScreen().removePreference(findPhonePreference);
            getPreferenceScreen().removePreference(findPhoneReentryPreference);
            getPreferenceScreen().removePreference(findPhoneSummaryCategory);
        }
        LogUtils2.logVerbose(logTag, "power id " + PreferenceUtil.getValue(AppContext.getContext(), "power_wakeup", false));
    }

    /**
     * Listens for headset plug and the platform volume-change broadcast. Both lead volumeReceiver
     * to resync the seek bar. The receiver is unregistered in onDestroy.
     */
    private void registerVolumeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(volumeReceiver, intentFilter);
    }

    /**
     * Mirrors two Settings.System ints into checkboxes: any nonzero value checks the box, and a
     * missing key reads as 0. onPreferenceChange writes them back as 1 or 0.
     */
    private void initWakeupKeyPreference2() {
        int powerWakeUp = Settings.System.getInt(AppContext.getContext().getContentResolver(), "vivo_jovi_power_wakeup_switch", 0);
        int backerWakeUp = Settings.System.getInt(AppContext.getContext().getContentResolver(), "vivo_jovi_backer_wakeup_switch", 0);
        LogUtils2.logDebug(logTag, "initWakeupKeyPreference() powerWakeUp: " + powerWakeUp + ", backerWakeUp: " + backerWakeUp);
        if (powerWakeUp != 0) {
            powerWakeupPreference.setChecked(true);
        } else {
            powerWakeupPreference.setChecked(false);
        }
        if (backerWakeUp != 0) {
            backerWakeupPreference.setChecked(true);
        } else {
            backerWakeupPreference.setChecked(false);
        }
    }

    /**
     * Sets the wakeup checkbox from VoiceWakeupUtil's real state and enables the word and retrain
     * rows only while wakeup is open. Unlike setWakeupEnabled, it neither switches wakeup nor adds
     * or removes the retrain row. When wakeup is already open it also starts the wakeup service,
     * and it refreshes the word summary either way. onActivityResult calls it to undo the checkbox
     * after a cancelled training.
     */
    private void initWakeupStatus() {
        boolean isWakeupOpen = VoiceWakeupUtil.voiceWakeupIsOpen();
        LogUtils2.logVerbose(logTag, "wakeup status is " + isWakeupOpen);
        voiceWakeupPreference.setEnabled(true);
        wakeupWordPreference.setEnabled(true);
        trainAgainPreference.setEnabled(true);
        voiceWakeupPreference.setChecked(isWakeupOpen);
        wakeupWordPreference.setEnabled(isWakeupOpen);
        trainAgainPreference.setEnabled(isWakeupOpen);
        if (isWakeupOpen) {
            VoiceWakeupUtil.startVoiceWakeupService();
        }
        setWakeupWordSummary(VoiceWakeupUtil.getWakeupWordDisplayName());
    }

    /**
     * Single path for changing wakeup. It updates the checkbox, enables the word row, and keeps
     * the retrain row on screen only while wakeup is on. It then records the state in SettingsUtil
     * and switches wakeup through VoiceWakeupUtil. The user toggle, training results, launch
     * extras and VoiceWakeupObserver all call it, so each of them changes both the UI and the
     * actual switch.
     */
    private void setWakeupEnabled(boolean enabled) {
        voiceWakeupPreference.setChecked(enabled);
        wakeupWordPreference.setEnabled(enabled);
        if (enabled) {
            getPreferenceScreen().addPreference(trainAgainPreference);
            trainAgainPreference.setEnabled(true);
        } else {
            getPreferenceScreen().removePreference(trainAgainPreference);
        }
        SettingsUtil.getInstance().setVoiceWakeup(enabled);
        VoiceWakeupUtil.switchVoiceWakeup(enabled);
    }

    /**
     * Does nothing on devices without find-phone support. Otherwise it sets the checkbox and the
     * real switch, and shows the re-entry row only while find-phone is enabled. It shows the
     * summary category only once find-phone training has been done, titled by formatting the
     * command string into find_phone_summary; the title is cleared before the category is removed.
     */
    private void setFindPhoneEnabled(boolean enabled) {
        if (VoiceWakeupUtil.findPhoneSupport()) {
            findPhonePreference.setChecked(enabled);
            VoiceWakeupUtil.switchFindPhone(enabled);
            if (!enabled) {
                getPreferenceScreen().removePreference(findPhoneReentryPreference);
            } else {
                getPreferenceScreen().addPreference(findPhoneReentryPreference);
            }
            if (VoiceWakeupUtil.findPhoneIsTrained()) {
                getPreferenceScreen().addPreference(findPhoneSummaryCategory);
                findPhoneSummaryCategory.setTitle(String.format(getString(R.string.find_phone_summary), getString(R.string.command_find_phone)));
            } else {
                findPhoneSummaryCategory.setTitle("");
                getPreferenceScreen().removePreference(findPhoneSummaryCategory);
            }
        }
    }

    private void setWakeupWordSummary(String wakeupWord) {
        wakeupWordPreference.setSummary(wakeupWord);
    }

    /**
     * Shows the stored name at once, then, when the user is logged in, asks the server and
     * replaces it with the answer. Both paths cut names longer than 10 characters to their first
     * 10, so a 12-character name shows its first 10. Both show the none string for empty or
     * missing values. A null answer or a failed request leaves the local summary in place.
     */
    private void updateAppellationSummary() {
        String appellationName = (String) PreferenceUtil
                .getValue(getApplicationContext(), "agent_appellation", getString(R.string.none));
        if (!TextUtils.isEmpty(appellationName) && appellationName.length() > 10) {
            appellationName = appellationName.substring(0, 10);
        }
        if (TextUtils.isEmpty(appellationName)) {
            appellationName = getString(R.string.none);
        }
        appellationPreference.setSummary(appellationName);
        if (LoginUtil.isLoggedIn(getApplicationContext())) {
            BaseRequest.getAppellation(new ModelManager.LoadCallback() {
                @Override
                public <T> void onDataLoaded(T data) {
                    if (data != null) {
                        String appellationName = (String) data;
                        if (!TextUtils.isEmpty(appellationName) && appellationName.length() > 10) {
                            appellationName = appellationName.substring(0, 10);
                        }
                        if (TextUtils.isEmpty(appellationName)) {
                            appellationName = getString(R.string.none);
                        }
                        appellationPreference.setSummary(appellationName);
                    }
                }

                @Override
                public void onDataLoadFail() {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The appellation refresh is delayed by 200 ms through handler. onDestroy removes it if
        // the activity goes away first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateAppellationSummary();
            }
        }, 200);
        // Reads the current stream volume so changes made while the screen was hidden show on the
        // slider.
        refreshVolumeProgress();
        // handleLaunchIntent, called right after, replaces this alias-based summary with
        // voiceToneSummary.
        voiceTonePreference.setSummary((CharSequence) PreferenceUtil
                .getValue(this, TtsConfig.SpeakerKeys.speakerKeyAlias, TtsConfig.SpeakerKeys.speakerFallbackName));
        handleLaunchIntent();
        // Replaces the handled intent with an empty one, so a later resume without onNewIntent
        // applies no extras again.
        launchIntent = new Intent();
        // Re-reads find-phone state on every resume, picking up changes made while the screen was
        // hidden.
        setFindPhoneEnabled(VoiceWakeupUtil.findPhoneIsOpen());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Observers are unregistered before the handler queue is cleared, so no new runnable is
        // posted after the clear.
        unregisterContentObservers();
        // Drops the delayed appellation refresh and any runnables the observers posted, so none of
        // them runs against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Dismissing the dialog here keeps its window from outliving the activity.
        if (wakeupWordDialog != null && wakeupWordDialog.isShowing()) {
            wakeupWordDialog.dismiss();
            wakeupWordDialog = null;
        }
        // unregisterReceiver throws if the receiver is not registered, and that exception is
        // swallowed here. The field is set to null after a successful unregister, so a repeated
        // call skips it.
        try {
            if (volumeReceiver != null) {
                unregisterReceiver(volumeReceiver);
                volumeReceiver = null;
            }
        } catch (Exception e) {
            // 忽略unregister提示内部
        }
    }

    /**
     * Launches the external training screen for a result. launchType carries from, and the request
     * code depends on from as shown below. The result reaches onActivityResult under either
     * REQUEST_FIND_PHONE or REQUEST_WAKEUP_WORD.
     */
    private void startVoiceprintTraining(int type, int from) {
        Intent intent = new Intent("vivo.intent.action.wakeup.VOICEPRINT_TRAINING");
        intent.setComponent(new ComponentName("com.vivo.voicewakeup", "com.vivo.voicewakeup.activities.VoiceprintTrainingActivity"));
        intent.putExtra("key_wakeupword_type", type);
        // The remap only affects the index extra, because key_wakeupword_type was already put with
        // the caller's value. Type 2 becomes index -1, type -1 becomes index 0, and other values
        // pass through: the find-phone toggle's (-1, 2) sends type -1 with index 0, and type 1
        // sends 1 for both.
        if (type == 2) {
            type = -1;
        } else if (type == -1) {
            type = 0;
        }
        intent.putExtra("launchType", from);
        intent.putExtra("key_wakeupword_index", type);
        intent.putExtra("path", "01");
        // Only from == 2 on a find-phone device routes the result to the find-phone branch of
        // onActivityResult. Every other caller, including from 0 and from 1, gets
        // REQUEST_WAKEUP_WORD.
        int requestCode = from == 2 && VoiceWakeupUtil.findPhoneSupport() ? REQUEST_FIND_PHONE : REQUEST_WAKEUP_WORD;
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LogUtils2.logVerbose(logTag, "newValue = " + newValue);
        String key = preference.getKey();
        boolean checked;
        switch (key) {
            case voiceWakeupKey:
                checked = (Boolean) newValue;
                if (checked) {
                    if (VoiceWakeupUtil.voiceprintIsTrained()) {
                        setWakeupEnabled(true);
                    } else {
                        // INVALID_VALUE with from 0 trains a new voiceprint at index 0, reported
                        // under REQUEST_WAKEUP_WORD.
                        startVoiceprintTraining(INVALID_VALUE, 0);
                    }
                } else {
                    setWakeupEnabled(false);
                }
                break;
            case findPhoneKey:
                checked = (Boolean) newValue;
                if (checked) {
                    if (VoiceWakeupUtil.findPhoneIsTrained()) {
                        setFindPhoneEnabled(true);
                    } else {
                        // from REQUEST_FIND_PHONE, whose value is 2, selects the find-phone
                        // request code inside startVoiceprintTraining.
                        startVoiceprintTraining(INVALID_VALUE, REQUEST_FIND_PHONE);
                    }
                } else {
                    setFindPhoneEnabled(false);
                }
                break;
            case "voice_broadcast":
                // Spoken feedback is applied to the TTS engine immediately and recorded in
                // SettingsUtil.
                SmartVoiceEngine.getInstance().setTtsEnable((Boolean) newValue);
                SettingsUtil.getInstance().setVoiceBroadcast((boolean) newValue);
                break;
            case "power_wakeup":
                boolean isPowerChecked = (boolean) newValue;
                // Stored as 1 or 0, which initWakeupKeyPreference2 reads back as nonzero or zero.
                Settings.System.putInt(AppContext.getContext().getContentResolver(), "vivo_jovi_power_wakeup_switch", isPowerChecked ? 1 : 0);
                break;
            case "backer_wakeup":
                boolean isBackerChecked = (boolean) newValue;
                Settings.System.putInt(AppContext.getContext().getContentResolver(), "vivo_jovi_backer_wakeup_switch", isBackerChecked ? 1 : 0);
                break;
            case "jovi_key_input":
                SettingsUtil.getInstance().setJoviKeyInput((boolean) newValue);
                break;
            case forbidenAikeyKey:
                // Read back through SettingsUtil in onCreate and by AiKeyObserver.
                SettingsUtil.setForbidAikeyWhenLand((boolean) newValue);
                break;
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        switch (key) {
            case "voice_tone":
                Intent intent = new Intent(EngineSettingsMainActivity.this, SpeakerSettingsActivity.class);
                startActivity(intent);
                break;
            case "customize_appellation":
                setAppellationSummary(
                        (String) PreferenceUtil.getValue(getApplicationContext(), "agent_appellation", getString(R.string.none)));
                break;
            case wakeupWordKey:
                // A word picked in the dialog is handled by wakeupWordChangeListener, not here.
                showWakeupWordDialog();
                break;
            case trainAgainKey:
                // Retrains the currently selected word type, which startVoiceprintTraining maps to
                // an index.
                startVoiceprintTraining(VoiceWakeupUtil.getWakeupWordType(), 0);
                break;
            case findPhoneReentryKey:
                startVoiceprintTraining(-1, REQUEST_FIND_PHONE);
                break;
            case smartLockKey:
                openSetNewPassword();
                break;
            case autotestKey:
                Intent autoTestIntent = new Intent();
                try {
                    startActivity(autoTestIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case timeSceneTaskKey:
                openTimeSceneTask();
                break;
        }
        return true;
    }

    private void openTimeSceneTask() {
        Intent intent = new Intent(EngineSettingsMainActivity.this, TimeSceneTaskActivity.class);
        startActivity(intent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            setVolumeBySeekbar((progress + 5) / 10);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set for the whole drag so volumeReceiver does not move the thumb under the finger.
        volumeDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        volumeDragging = false;
    }

    /**
     * Steps the TTS stream by diff in response to the hardware volume keys. It does nothing when
     * the volume is already at the limit in that direction. Otherwise setVolumeProgress clamps and
     * applies the new value and also moves the seek bar. With max 15 and volume 15, volume up
     * returns early; with volume 1 and diff 1, volume down sets 0 and progress 0.
     */
    private void adjustVolume(boolean isAdd, int diff) {
        int streamVolume = audioManager.getStreamVolume(AudioUtils.getTtsStreamType(AppContext.getContext()));
        int maxVolume = audioManager.getStreamMaxVolume(AudioUtils.getTtsStreamType(AppContext.getContext()));
        if (isAdd && streamVolume < maxVolume) {
            streamVolume += diff;
        } else if (!isAdd && streamVolume > 0) {
            streamVolume -= diff;
        } else {
            return;
        }
        setVolumeProgress(streamVolume);
    }

    /**
     * Applies a volume derived from the seek bar to the TTS stream. It returns before clamping
     * when p already equals the current volume, so the several progress values that round to one
     * unit (35 to 44 all give 4) set the stream only once. Out-of-range values are clamped to 0
     * through max, and flags 0 shows no system volume panel.
     */
    private void setVolumeBySeekbar(int p) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioUtils.getTtsStreamType(AppContext.getContext()));
        int volume = audioManager.getStreamVolume(AudioUtils.getTtsStreamType(AppContext.getContext()));
        if (volume == p) {
            return;
        }
        if (p >= maxVolume) {
            p = maxVolume;
        } else if (p < 0) {
            p = 0;
        }
        LogUtils2.logVerbose(logTag, "setVolumeBySeekbar # max=" + maxVolume + " , p=" + p);
        audioManager.setStreamVolume(AudioUtils.getTtsStreamType(AppContext.getContext()), p, 0);
    }

    /**
     * Clamps p into 0 through max, moves the seek bar to p * 10 and sets the stream. With max 15,
     * a request of 16 becomes 15 and progress 150.
     */
    private void setVolumeProgress(int p) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioUtils.getTtsStreamType(AppContext.getContext()));
        if (p >= maxVolume) {
            p = maxVolume;
        } else if (p < 0) {
            p = 0;
        }
        volumeSeekBarPreference.setVolumeProgress(p * 10);
        LogUtils2.logVerbose(logTag, "setVolumeProgress # max=" + maxVolume + " , p=" + p);
        audioManager.setStreamVolume(AudioUtils.getTtsStreamType(AppContext.getContext()), p, 0);
    }

    /**
     * Rescales the seek bar to the stream without changing the volume: max 15 and volume 7 give a
     * seek-bar max of 150 and progress 70.
     */
    private void refreshVolumeProgress() {
        int maxVolume = audioManager.getStreamMaxVolume(AudioUtils.getTtsStreamType(AppContext.getContext()));
        int p = audioManager.getStreamVolume(AudioUtils.getTtsStreamType(AppContext.getContext()));
        LogUtils2.logVerbose(logTag, "setVolumeProgress # max=" + maxVolume + " , p=" + p);
        volumeSeekBarPreference.setVolumeMax(maxVolume * 10);
        volumeSeekBarPreference.setVolumeProgress(p * 10);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (volumeSeekBarPreference != null) {
                    adjustVolume(true, 1);
                    handled = true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volumeSeekBarPreference != null) {
                    adjustVolume(false, 1);
                    handled = true;
                }
                break;
        }
        return handled ? handled : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils2.logInfo(logTag, "the reuestCode is " + requestCode + "the resultCode is " + resultCode);
        switch (requestCode) {
            case REQUEST_WAKEUP_WORD:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            String displayWakeupWord = data.getStringExtra("display_wakeup_word");
                            // An absent or empty display_wakeup_word falls back to
                            // VoiceWakeupUtil's current display name.
                            setWakeupWordSummary(TextUtils.isEmpty(displayWakeupWord)
                                    ? VoiceWakeupUtil.getWakeupWordDisplayName() : displayWakeupWord);
                        } else {
                            setWakeupWordSummary(VoiceWakeupUtil.getWakeupWordDisplayName());
                        }
                        // Both checks the box and switches wakeup on, committing the optimistic
                        // check made in onPreferenceChange.
                        setWakeupEnabled(true);
                        break;
                    case Activity.RESULT_CANCELED:
                        // Restores checkbox and rows from VoiceWakeupUtil's real state, which
                        // unchecks a box the user ticked if wakeup is still off.
                        initWakeupStatus();
                        break;
                }
                break;
            case REQUEST_FIND_PHONE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        setFindPhoneEnabled(true);
                        break;
                    case Activity.RESULT_CANCELED:
                        // Re-applies the stored state, which unchecks the box the user ticked if
                        // find-phone did not get turned on.
                        setFindPhoneEnabled(VoiceWakeupUtil.findPhoneIsOpen());
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Builds a fresh list dialog of wakeup word types each time, after dismissing any open one.
     * The adapter reports a pick through wakeupWordChangeListener, which dismisses the dialog. The
     * back key or a touch outside the dialog also closes it.
     */
    public void showWakeupWordDialog() {
        if (wakeupWordDialog != null && wakeupWordDialog.isShowing()) {
            wakeupWordDialog.dismiss();
            wakeupWordDialog = null;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        dialogView = inflater.inflate(R.layout.dialog_listview_layout, null);
        CustomChildListView mListView = (CustomChildListView) dialogView.findViewById(R.id.dialog_listview);
        mListView.setAdapter(new WakeupWordTypeAdapter(getApplicationContext(), wakeupWordChangeListener));
        // Consuming ACTION_MOVE keeps the list from scrolling, while down and up events still
        // reach the items so taps work.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.wakeup_word_settings).setView(dialogView)
                .setCancelable(true);
        // Kept in the field so the pick listener and onDestroy can dismiss it.
        wakeupWordDialog = builder.create();
        wakeupWordDialog.setCanceledOnTouchOutside(true);
        wakeupWordDialog.show();
    }

    /**
     * Opens the platform set-new-password screen, restricted to the settings package.
     * isDevicePasswordSet chooses whether the confirm_password extra is added and which request
     * code is used; onActivityResult passes both codes to the superclass.
     */
    public void openSetNewPassword() {
        final Intent intent = new Intent();
        intent.setAction(ACTION_SET_NEW_PASSWORD);
        intent.setPackage(SETTINGS_PACKAGE);
        if (isDevicePasswordSet()) {
            intent.putExtra("confirm_password", true);
            startActivityForResult(intent, REQUEST_CONFIRM_PASSWORD);
        } else {
            startActivityForResult(intent, REQUEST_SET_PASSWORD);
        }
    }

    /**
     * Called by the adapter when a word type is picked. It closes the dialog first, then starts
     * training only for a type different from the current one, or for position 2, which is
     * retrained even when already selected. Picking the current type otherwise does nothing.
     * position is passed as the type, so position 2 reaches the trainer as key_wakeupword_type 2
     * with index -1.
     */
    private WakeupWordTypeAdapter.OnWakeupTypeChanged wakeupWordChangeListener = new WakeupWordTypeAdapter.OnWakeupTypeChanged() {
        @Override
        public void onChanged(int position, WakeupWordType modelBean) {
            if (wakeupWordDialog != null && wakeupWordDialog.isShowing()) {
                wakeupWordDialog.dismiss();
                wakeupWordDialog = null;
            }
            LogUtils2.logVerbose(logTag, "onChanged  pos = " + position + " " + modelBean.toString());
            if (position != VoiceWakeupUtil.getWakeupWordType() || position == 2) {
                startVoiceprintTraining(position, REQUEST_WAKEUP_WORD);
            }
        }
    };

    private boolean isDevicePasswordSet() {
        return false;
    }

    public void setAppellationSummary(String appellationName) {
    }

    // 系统返回键按下后，禁用预置应用市场
    @Override
    public void onBackPressed() {
        try {
            getPackageManager().setApplicationEnabledSetting("com.evmerel.appstore", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Held so each observer is registered only once and the same instance can be unregistered in
     * onDestroy.
     */
    private VoiceBroadcastObserver voiceBroadcastObserver;
    private VoiceWakeupObserver voiceWakeupObserver;
    private WakeupWordObserver wakeupWordObserver;
    private JoviKeyInputObserver joviKeyInputObserver;
    private AppellationObserver appellationObserver;
    private AiKeyObserver aiKeyObserver;
    private VoiceToneObserver voiceToneObserver;

    /**
     * Follows the voice_broadcast setting. Status 15, the same code handleLaunchIntent uses for
     * the broadcast card, is read on the observer's thread; only setChecked is posted to the main
     * thread.
     */
    class VoiceBroadcastObserver extends ContentObserver {

        private VoiceBroadcastObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            final boolean serviceState = SettingsUtil.getInstance().getSwitchStatus(15);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    voiceBroadcastPreference.setChecked(serviceState);
                }
            });
        }
    }

    /**
     * Follows the wakeup switch setting. Both the status read and setWakeupEnabled run inside the
     * posted runnable, so serviceState is written only on the main thread. setWakeupEnabled also
     * passes the status it just read to VoiceWakeupUtil.switchVoiceWakeup.
     */
    class VoiceWakeupObserver extends ContentObserver {

        private VoiceWakeupObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    serviceState = SettingsUtil.getInstance().getSwitchStatus(16);
                    setWakeupEnabled(serviceState);
                }
            });
        }
    }

    /**
     * Refreshes the word summary from VoiceWakeupUtil on the main thread whenever
     * display_wakeup_word changes.
     */
    class WakeupWordObserver extends ContentObserver {

        private WakeupWordObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setWakeupWordSummary(VoiceWakeupUtil.getWakeupWordDisplayName());
                }
            });
        }
    }

    /**
     * Follows the key-input setting. Status 17, the same code as the matching card type, is read
     * off the main thread; only the checkbox update is posted.
     */
    class JoviKeyInputObserver extends ContentObserver {

        private JoviKeyInputObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            final boolean serviceState = SettingsUtil.getInstance().getSwitchStatus(17);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    joviKeyInputPreference.setChecked(serviceState);
                }
            });
        }
    }

    /**
     * Re-reads the forbid-key setting through SettingsUtil and posts the checkbox update. onCreate
     * sets the initial value the same way.
     */
    class AiKeyObserver extends ContentObserver {

        private AiKeyObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            final boolean serviceState = SettingsUtil.getInstance().isForbidAikeyWhenLand();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    forbidenAikeyPreference.setChecked(serviceState);
                }
            });
        }
    }

    /**
     * Stores the new Settings.System value in the appellation field before posting. The runnable
     * reads the field only when it runs, so a later change or handleLaunchIntent can replace the
     * value first. Unlike updateAppellationSummary, it neither truncates the name nor substitutes
     * the none string.
     */
    class AppellationObserver extends ContentObserver {

        private AppellationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            appellation = Settings.System.getString(
                    getApplicationContext().getContentResolver(), "customize_appellation");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    appellationPreference.setSummary(appellation);
                }
            });
        }
    }

    /**
     * updateVoiceToneSummary runs on the observer's thread and writes voiceToneSummary. The posted
     * runnable shows whatever that field holds when it runs.
     */
    class VoiceToneObserver extends ContentObserver {

        private VoiceToneObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateVoiceToneSummary();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    voiceTonePreference.setSummary(voiceToneSummary);
                }
            });
        }
    }

    // Entries of this screen offered to the settings search
    public static final SearchResultSource.SearchItemLoader searchProvider = new EmptySearchResultSource() {

        // A separate field from the activity's own solutionType. It is read once when this static
        // loader is created, not on each search.
        String solutionType = SystemPropertiesUtil2.getProperty("persist.vivo.voicewakeup.solution.type", "none");

        @Override
        public List<SearchIndexableEntry> getSearchItems(Context context, boolean enabled) {
            List<SearchIndexableEntry> result = new ArrayList<SearchIndexableEntry>();
            SearchIndexableEntry sir;
            Resources res = context.getResources();
            sir = new SearchIndexableEntry(context);
            // Any value other than the literal none adds the voice wakeup and wakeup word entries.
            if (!"none".equals(solutionType)) {
                sir = new SearchIndexableEntry(context);
                sir.title = res.getString(R.string.voice_wakeup);
                sir.screenTitle = res.getString(R.string.settings_title);
                sir.className = "com.vivo.view.activities.EngineSettingsMainActivity";
                sir.intentAction = "vivo.intent.action.JOVI_SETTINGS";
                sir.intentTargetPackage = "com.vivo.agent";
                result.add(sir);
                sir = new SearchIndexableEntry(context);
                sir.title = res.getString(R.string.wakeup_word);
                sir.className = "com.vivo.view.activities.EngineSettingsMainActivity";
                sir.screenTitle = res.getString(R.string.settings_title);
                sir.intentAction = "vivo.intent.action.JOVI_SETTINGS";
                sir.intentTargetPackage = "com.vivo.agent";
                result.add(sir);
            }

            // Same test as supportAi in onCreate, so search offers whichever pair of switch items
            // the screen keeps.
            if (WakeupStateUtil.getSupportState() != 0) {
                sir = new SearchIndexableEntry(context);
                sir.title = res.getString(R.string.jovi_key_input);
                sir.screenTitle = res.getString(R.string.settings_title);
                sir.className = "com.vivo.view.activities.EngineSettingsMainActivity";
                sir.intentAction = "vivo.intent.action.JOVI_SETTINGS";
                sir.intentTargetPackage = "com.vivo.agent";
                result.add(sir);

                sir = new SearchIndexableEntry(context);
                sir.title = res.getString(R.string.forbiden_aikey);
                sir.screenTitle = res.getString(R.string.settings_title);
                sir.className = "com.vivo.view.activities.EngineSettingsMainActivity";
                sir.intentAction = "vivo.intent.action.JOVI_SETTINGS";
                sir.intentTargetPackage = "com.vivo.agent";
                result.add(sir);
            } else {
                sir = new SearchIndexableEntry(context);
                sir.title = res.getString(R.string.wakeup_power_switch);
                sir.screenTitle = res.getString(R.string.settings_title);
                sir.className = "com.vivo.view.activities.EngineSettingsMainActivity";
                sir.intentAction = "vivo.intent.action.JOVI_SETTINGS";
                sir.intentTargetPackage = "com.vivo.agent";
                result.add(sir);
                sir = new SearchIndexableEntry(context);
                sir.title = res.getString(R.string.wakeup_backer_switch);
                sir.screenTitle = res.getString(R.string.settings_title);
                sir.className = "com.vivo.view.activities.EngineSettingsMainActivity";
                sir.intentAction = "vivo.intent.action.JOVI_SETTINGS";
                sir.intentTargetPackage = "com.vivo.agent";
                result.add(sir);
            }

            // From here on, the entries are added regardless of configuration.
            sir = new SearchIndexableEntry(context);
            sir.title = res.getString(R.string.voice_broadcast);
            sir.screenTitle = res.getString(R.string.settings_title);
            sir.className = "com.vivo.view.activities.EngineSettingsMainActivity";
            sir.intentAction = "vivo.intent.action.JOVI_SETTINGS";
            sir.intentTargetPackage = "com.vivo.agent";
            result.add(sir);

            sir = new SearchIndexableEntry(context);
            sir.title = res.getString(R.string.voice_tone);
            sir.screenTitle = res.getString(R.string.settings_title);
            sir.className = "com.vivo.view.activities.EngineSettingsMainActivity";
            sir.intentAction = "vivo.intent.action.JOVI_SETTINGS";
            sir.intentTargetPackage = "com.vivo.agent";
            result.add(sir);

            sir = new SearchIndexableEntry(context);
            sir.title = res.getString(R.string.customize_appellation);
            sir.screenTitle = res.getString(R.string.settings_title);
            sir.className = "com.vivo.view.activities.EngineSettingsMainActivity";
            sir.intentAction = "vivo.intent.action.JOVI_SETTINGS";
            sir.intentTargetPackage = "com.vivo.agent";
            result.add(sir);

            sir = new SearchIndexableEntry(context);
            sir.title = res.getString(R.string.smart_lock);
            sir.screenTitle = res.getString(R.string.settings_title);
            sir.className = "com.vivo.view.activities.EngineSettingsMainActivity";
            sir.intentAction = "vivo.intent.action.JOVI_SETTINGS";
            sir.intentTargetPackage = "com.vivo.agent";
            result.add(sir);

            sir = new SearchIndexableEntry(context);
            sir.title = res.getString(R.string.feedback);
            sir.screenTitle = res.getString(R.string.settings_title);
            sir.className = "com.vivo.view.activities.EngineSettingsMainActivity";
            sir.intentAction = "vivo.intent.action.JOVI_SETTINGS";
            sir.intentTargetPackage = "com.vivo.agent";
            result.add(sir);

            sir = new SearchIndexableEntry(context);
            sir.title = res.getString(R.string.check_update);
            sir.screenTitle = res.getString(R.string.settings_title);
            sir.className = "com.vivo.view.activities.EngineSettingsMainActivity";
            sir.intentAction = "vivo.intent.action.JOVI_SETTINGS";
            sir.intentTargetPackage = "com.vivo.agent";
            result.add(sir);

            return result;
        }
    };
    /**
     * Keeps the seek bar in step with the TTS stream at volume * 10, the same scale
     * refreshVolumeProgress uses. A headset plug always resyncs it. A volume change resyncs only
     * when the broadcast's stream type is the TTS stream and no drag is in progress, so
     * setStreamVolume calls made during a drag do not move the thumb.
     */
    private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils2.logVerbose(logTag, "action = " + action);
            String reason = intent.getStringExtra("reason");
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                int volumeValue = audioManager.getStreamVolume(AudioUtils.getTtsStreamType(AppContext.getContext()));
                volumeSeekBarPreference.setVolumeProgress(volumeValue * 10);
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                // Changes on other streams return early, so the seek bar only follows the TTS
                // stream.
                if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0) != AudioUtils.getTtsStreamType(AppContext.getContext())) {
                    return;
                }
                if (volumeDragging) {
                    return;
                }
                int volumeValue = audioManager.getStreamVolume(AudioUtils.getTtsStreamType(AppContext.getContext()));
                LogUtils2.logVerbose(logTag, "volumeValue = " + volumeValue);
                volumeSeekBarPreference.setVolumeProgress(volumeValue * 10);
            }
        }
    };
}
