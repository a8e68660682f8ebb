/*
 * Lets the user choose between two voice speakers and play a short sample of each. A choice can
 * come from a row tap, from intent extras applied on every resume, or from outside through the
 * system setting "voice_tone". A tap or an intent choice is saved in three preference keys and in
 * that setting, and is also pushed to SmartVoiceEngine. ToneObserver watches the setting and moves
 * the checked row when it changes. The sample player tells the adapter which row is playing by
 * mapping each sample's raw resource to a row index.
 */
package com.vivo.agentsdk.view.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.audio.PlayerListener;
import com.vivo.agentsdk.audio.RawResourcePlayer;
import com.vivo.agentsdk.model.bean.SpeakerBean;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.DeviceFeatureUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.util.TtsConfig;
import com.vivo.agentsdk.view.BaseActivity;
import com.vivo.agentsdk.view.adapter.SpeakerAdapter;
import com.vivo.agentsdk.view.custom.ChildListView;
import vivo.log.VLog2;

import java.util.ArrayList;
import java.util.List;

public class SpeakerSettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SpeakerAdapter.PlayListener {
    private final String TAG = "VAA-SpeakerSettingsActivity";

    private RawResourcePlayer voicePlayer;
    private ChildListView speakerListView;
    private Intent intent;
    private SpeakerAdapter speakerAdapter;
    private List<SpeakerBean> speakers = new ArrayList<>();
    /**
     * Index into speakers of the current choice. It starts from the saved preference and can then
     * be changed by taps, intent extras and ToneObserver.
     */
    private int selectedIndex = 0;
    private ToneObserver toneObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The background is looked up by resource name and applied only when the lookup finds a
        // positive id, so the screen falls back to its default window background if no id is
        // found.
        int resId = DeviceFeatureUtils.getResourceId("vigour_window_settting_background_light");
        if (resId > 0) {
            window.setBackgroundDrawableResource(resId);
        }
        setContentView(R.layout.activity_speaker_settings);
        // Must run before initViews, which attaches the adapter that initSpeakers creates.
        initSpeakers();
        initViews();
        if(toneObserver == null){
            // The observer is created with a null handler. Its onChange therefore does not run on
            // a chosen thread, which is why it posts its view update.
            toneObserver = new ToneObserver(null);
            final Uri toneUri = Settings.System.getUriFor("voice_tone");
            final ContentResolver resolver = getApplicationContext().getContentResolver();
            resolver.registerContentObserver(toneUri, true, toneObserver);
        }
    }
    private void initSpeakers() {
        voicePlayer = new RawResourcePlayer(this);
        voicePlayer.setListener(playerListener);
        speakers.add(new SpeakerBean("yiwen", "奕雯"));
        speakers.add(new SpeakerBean("xiaoliang", "晓亮"));
        // The stored value is cast to int. With no stored value, the first speaker is selected.
        selectedIndex = (int) PreferenceUtil.getValue(this, TtsConfig.SpeakerKeys.speakerKeyId, 0);
        speakerAdapter = new SpeakerAdapter(this, speakers, selectedIndex);
        speakerAdapter.setPlayListener(this);
        speakerAdapter.setOnItemClickListener(this);
    }

    /**
     * Follows changes to the system "voice_tone" setting, including writes made by this screen,
     * and checks the matching row.
     */
    class ToneObserver extends ContentObserver{
        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        private ToneObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            final Context context = getApplicationContext();
            final int tone = Settings.System.getInt(context.getContentResolver(), "voice_tone", 0);
            VLog2.debug(TAG, "onChange: " + tone);
            // The tone is used as a row index only when it is below the number of row views the
            // list currently holds. With the list laid out, that is both speakers, so a tone of 2
            // or more is ignored.
            if (null != speakerListView && tone < speakerListView.getChildCount()) {
                // post moves the index change and the row check onto the list view's thread.
                speakerListView.post(new Runnable() {
                    @Override
                    public void run() {
                        selectedIndex = tone;
                        speakerListView.setItemChecked(tone, true);
                    }
                });
            }
        }
    }

    /**
     * Turns sample playback into the adapter's playing marker: the female sample is row 0, the
     * male sample is row 1, and -1 means no row is playing.
     */
    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPlayStart(int rid) {
            if (rid == R.raw.tts_female_voice) {
                if (speakerAdapter != null) {
                    speakerAdapter.updatePlaying(0);
                }
            } else if (rid == R.raw.tts_male_voice) {
                if (speakerAdapter != null) {
                    speakerAdapter.updatePlaying(1);
                }
            }  else {
                if (speakerAdapter != null) {
                    speakerAdapter.updatePlaying(-1);
                }
            }
        }

        @Override
        public void onPlayComplete() {
            if (speakerAdapter != null) {
               speakerAdapter.updatePlaying(-1);
            }
        }
    };

    private void initViews() {
        setTitleCenterText(getString(R.string.voice_tone));
        initTitleBar();
        speakerListView = findViewById(R.id.speakers_listView);
        speakerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        speakerListView.setAdapter(speakerAdapter);
        // Caches the launch intent that applySelectionFromIntent reads on resume.
        refreshIntent();
        setTitleLeftButtonClickListener(backClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the inherited finishOnBackKey flag before finishing.
            if (finishOnBackKey) {
                finishOnBackKey = false;
            }
            finish();
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Android calls onNewIntent before onResume, so the new extras are cached in time for
        // applySelectionFromIntent.
        setIntent(intent);
        refreshIntent();
    }

    private void refreshIntent() {
        intent = getIntent();
    }

    /**
     * Applies a selection requested through extras. It runs on every resume, but the extras are
     * consumed once read, so they are not applied again when the screen comes back.
     */
    private void applySelectionFromIntent() {
        String mFromVoiceSettings = intent.getStringExtra("VoiceRoleSettingHandler");
        String voiceRole = intent.getStringExtra("VoiceRoleName");
        String mFromCardView = intent.getStringExtra("AppellationSelectCardView");
        // When this extra is absent the default is -1, which the card branch below treats as
        // "select the first speaker".
        int positionFromCard = intent.getIntExtra("positionFromCard", -1);
        // Only the two source extras are removed. VoiceRoleName and positionFromCard stay on the
        // intent but are read only when a source extra is present, so they have no effect on later
        // resumes.
        intent.removeExtra("VoiceRoleSettingHandler");
        intent.removeExtra("AppellationSelectCardView");
        VLog2.verbose(TAG, "mFromVoice = " + mFromVoiceSettings);
        if (!TextUtils.isEmpty(mFromVoiceSettings)) {
            if (mFromVoiceSettings.equals("SpeakerSettingsActivity")) {
                VLog2.verbose(TAG, "VoiceRoleSettingHandler.getRole = " + voiceRole);
                String voiceName;
                if (!TextUtils.isEmpty(voiceRole)) {
                    // A role name matching neither speaker keeps the current index, and the
                    // current speaker's key is saved and sent as the voice name.
                    if (voiceRole.equals("奕雯")) {
                        selectedIndex = 0;
                    }
                    if (voiceRole.equals("晓亮")) {
                        selectedIndex = 1;
                    }
                    voiceName = speakers.get(selectedIndex).getName();
                } else {
                    // An empty or missing role name selects the first speaker.
                    selectedIndex = 0;
                    voiceName = speakers.get(selectedIndex).getName();
                }

                // The choice is saved as an index, a name and an alias, then written to the system
                // setting and applied to the speech engine. The setting write also reaches
                // ToneObserver, which checks the same row again.
                PreferenceUtil.putValue(this, TtsConfig.SpeakerKeys.speakerKeyId, selectedIndex);
                Settings.System.putInt(getApplication().getContentResolver(), "voice_tone", selectedIndex);
                PreferenceUtil.putValue(this, TtsConfig.SpeakerKeys.speakerKeyName, voiceName);
                PreferenceUtil.putValue(this, TtsConfig.SpeakerKeys.speakerKeyAlias, speakers.get(selectedIndex).getAlias());
                SmartVoiceEngine.getInstance().setSpeaker(voiceName);
            }
        }

        // The card branch runs after the voice-settings branch. If both extras are present, the
        // card's choice is the one left in effect.
        if (!TextUtils.isEmpty(mFromCardView)) {
            if (mFromCardView.equals("SpeakerSettingsActivity")) {
                VLog2.verbose(TAG, "AppellationSelectCardView ");
                // Position 0 or 1 picks that speaker. Any other value except -1 keeps the current
                // index, and that current speaker is then saved again.
                if (positionFromCard != -1) {
                    if (positionFromCard == 0) {
                        selectedIndex = 0;
                    }
                    if (positionFromCard == 1) {
                        selectedIndex = 1;
                    }
                } else {
                    selectedIndex = 0;
                }
                String voiceName = speakers.get(selectedIndex).getName();
                PreferenceUtil.putValue(this, TtsConfig.SpeakerKeys.speakerKeyId, selectedIndex);
                Settings.System.putInt(getApplication().getContentResolver(), "voice_tone", selectedIndex);
                PreferenceUtil.putValue(this, TtsConfig.SpeakerKeys.speakerKeyName, voiceName);
                PreferenceUtil.putValue(this, TtsConfig.SpeakerKeys.speakerKeyAlias, speakers.get(selectedIndex).getAlias());
                SmartVoiceEngine.getInstance().setSpeaker(voiceName);
            }
        }
        // Runs on every resume, even without extras, so the checked row always matches
        // selectedIndex.
        speakerListView.setItemChecked(selectedIndex, true);
     }

    @Override
    protected void onResume() {
        super.onResume();
        applySelectionFromIntent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saving and the engine update happen only when the choice changes. Tapping the row that
        // is already selected just checks it again.
        if (position != selectedIndex) {
            selectedIndex = position;
            PreferenceUtil.putValue(this, TtsConfig.SpeakerKeys.speakerKeyId, selectedIndex);
            String voiceName = speakers.get(position).getName();
            PreferenceUtil.putValue(this, TtsConfig.SpeakerKeys.speakerKeyName, voiceName);
            PreferenceUtil.putValue(this, TtsConfig.SpeakerKeys.speakerKeyAlias, speakers.get(position).getAlias());
            // Writing the setting notifies ToneObserver, which posts a check of the same row.
            Settings.System.putInt(getContentResolver(), "voice_tone", position);
            SmartVoiceEngine.getInstance().setSpeaker(voiceName);
        }
        speakerListView.setItemChecked(selectedIndex, true);
    }

    @Override
    public void onPlay(View v, int position) {
        LogUtils2.logVerbose(TAG, "onAuditionItemClick pos = " + position);
        if(null != voicePlayer) {
            // Only rows 0 and 1 have samples. Any other position plays nothing.
            switch (position) {
                case 0:
                    voicePlayer.play(R.raw.tts_female_voice);
                    break;
                case 1:
                    voicePlayer.play(R.raw.tts_male_voice);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toneObserver != null) {
            // The observer was registered on the application context's resolver, so it must be
            // unregistered there or it stays registered after this activity is gone.
            getApplicationContext().getContentResolver().unregisterContentObserver(toneObserver);
        }
        voicePlayer.release();
    }

}
