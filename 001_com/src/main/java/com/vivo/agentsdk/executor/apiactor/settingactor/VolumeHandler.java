/*
 * Carries out a spoken volume command. It parses the JSON with Gson and picks an audio stream from
 * the payload's source, or from whether music is playing. It then mutes or unmutes, sets an
 * absolute level scaled from a 0–10 value, or steps the level up or down, and reports the result
 * through EventDispatcher as speech, a card or display text. Every stream read, write and maximum
 * goes through getVolume, setVolume and getMaxVolume. These send the music stream to the
 * reflective AudioFeatures delta methods when the constructor found them supported, and to
 * AudioManager otherwise. The chosen stream and the computed level are kept in fields that later
 * steps of HandleCommand read.
 */
package com.vivo.agentsdk.executor.apiactor.settingactor;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFeatures;
import android.media.AudioManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.SettingsSwitchCardData;
import com.vivo.agentsdk.util.AudioUtils;

import java.lang.reflect.Method;
import java.util.Map;

import vivo.log.VivoLog;

public class VolumeHandler extends AbsSettingHandler {
    private static final String TAG = "VolumeHandler";
    /**
     * Spoken stream name, set only for the four known sources; a default or missing source leaves
     * it as the previous command set it.
     */
    private String nlghead ;
    /**
     * Both fields keep their value between commands. A source outside the four cases is handled
     * like a missing source.
     */
    private int mStreamType = -1;
    /**
     * Holds either an absolute target level (no degree) or a step size (with a degree); it is set
     * to 1 when the payload has no value.
     */
    private int mStreamVolume = -1;

    /**
     * Set once by the constructor; when true, the music stream is read, written and bounded
     * through AudioFeatures instead of AudioManager.
     */
    private boolean mIsSupportDeltaStreamVolume = false;
    private AudioManager mAudioManager;
    private AudioFeatures mAudioFeatures;

    public VolumeHandler(Context context) {
        super(context);

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioFeatures = new AudioFeatures(mContext, null, null);

        // initIsSupportDeltaStreamVolume invokes a method on mAudioFeatures, so it must run after
        // that field is assigned above.
        initIsSupportDeltaStreamVolume();
    }

    @Override
    public void HandleCommand(String command) {
        Gson gson = new Gson();
        IntentCommand intentCommand = gson.fromJson(command, IntentCommand.class);
        Map<String, String> map = intentCommand.getPayload();
        // The command's own nlg is what the final card shows when no branch below replaces it, for
        // example an up degree on a stream type that is not positive.
        String nlg;
        VivoLog.i(TAG, "HandleCommand: " + command);
        nlg = intentCommand.getNlg();
        // isMusicStream sleeps one second first, so this call blocks the calling thread for at
        // least that long; the result is read once and reused for the stream choice and the unmute
        // case.
        boolean isMusicStreamActive = isMusicStream();
        String source = map.get("source");
        String degree = map.get("degree"); /*音量调大或者音量调小*/
        String value = map.get("value");/*音量调到的数值*/
        int ttsType = AudioUtils.getTtsStreamType(AgentApplication.getAppContext());
        VivoLog.i(TAG, "TextUtils.isEmpty(value): " + TextUtils.isEmpty(value));

        //映射到本地音量类型
        if (!TextUtils.isEmpty(source)) {
            // Example: source "media" gives STREAM_MUSIC; source "xyz" gives STREAM_MUSIC while
            // music plays and STREAM_RING otherwise.
            switch (source) {
                case "bell":
                    nlghead = mContext.getString(R.string.setting_vloume_ring);
                    mStreamType = AudioManager.STREAM_RING;
                    break;
                case "media":
                    nlghead = mContext.getString(R.string.setting_vloume_media);
                    mStreamType = AudioManager.STREAM_MUSIC;
                    break;
                case "alarms":
                    nlghead = mContext.getString(R.string.setting_vloume_alarm);
                    mStreamType = AudioManager.STREAM_ALARM;
                    break;
                case "vivoice":
                    nlghead = mContext.getString(R.string.setting_vloume_jovi);
                    mStreamType = ttsType;
                    break;
                default:
                    mStreamType = isMusicStreamActive ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_RING;
                    break;
            }
        }
        //未指定来源时：有音乐播放则调整媒体音量，否则调整铃声音量
        else {
            if (isMusicStreamActive) {
                mStreamType = AudioManager.STREAM_MUSIC;
            } else {
                mStreamType = AudioManager.STREAM_RING;
            }
        }

        int maxVolume = 0;

        //是否有Mute标记
        if (!TextUtils.isEmpty(map.get("mute"))) {
            if ("0".equals(map.get("mute"))) {
                // All four levels are read before branching, and the checks run in order: an alarm
                // target wins over the TTS check, and only other streams reach the ring and music
                // comparisons.
                int ring = getVolume(AudioManager.STREAM_RING);
                int music = getVolume(AudioManager.STREAM_MUSIC);
                int alarm = getVolume(AudioManager.STREAM_ALARM);
                int vivoiceVolume = getVolume(ttsType);
                VivoLog.i(TAG, "ring: " + ring + ", music: " + music + ", alarm: " + alarm);
                if (mStreamType == AudioManager.STREAM_ALARM) {
                    /*取消静音以alarm音量为准*/
                    if (alarm == 0) {
                        nlg = mContext.getString(R.string.setting_volume_up_nlg, "1");
                        // A silent alarm or TTS stream is raised to level 1 with no scaling to its
                        // maximum; a stream that is already audible is left unchanged and only
                        // confirmed.
                        setVolume(mStreamType, 1, 0);
                    } else {
                        nlg = mContext.getString(R.string.setting_command_done);
                        EventDispatcher.getInstance().requestNlg(nlg, true);
                    }
                    EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
                } else if (mStreamType == ttsType) {
                    /*取消静音以智慧声音音量为准*/
                    if (vivoiceVolume == 0) {
                        nlg = mContext.getString(R.string.setting_volume_up_nlg, "1");
                        setVolume(mStreamType, 1, 0);
                    } else {
                        nlg = mContext.getString(R.string.setting_command_done);
                        EventDispatcher.getInstance().requestNlg(nlg, true);
                    }
                    EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
                } else if (ring == 0 && music != 0) {
                    // Ring silent but music audible: the mute switch is turned off through
                    // SettingsUtil instead of writing a level, and the card carries a switch built
                    // with 12 and false.
                    nlg = mContext.getString(R.string.setting_mute_close_tips);
                    SettingsSwitchCardData cardData = new SettingsSwitchCardData(nlg, 12, false);
                    EventDispatcher.getInstance().requestCardView(cardData);
                    EventDispatcher.getInstance().requestNlg(nlg, true);
                    SettingsUtil.getInstance().OpenMuteSwitch(false);
                } else if (ring != 0 && music == 0) {
                    maxVolume = getMaxVolume(AudioManager.STREAM_MUSIC);
                    // One tenth of the maximum in integer arithmetic: a maximum of 15 gives
                    // 15*1/10 = 1, while a maximum of 9 gives 0.
                    int val = maxVolume * 1 / 10;
                    nlg = mContext.getString(R.string.setting_volume_up_nlg, "1");
                    setVolume(AudioManager.STREAM_MUSIC, val, 0);
                    EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
                } else if (ring == 0 && music == 0) {/*铃声和音量都是0时看是否有音乐播放*/
                    if (isMusicStreamActive) {
                        maxVolume = getMaxVolume(AudioManager.STREAM_MUSIC);
                        int val = maxVolume * 1 / 10;
                        nlg = mContext.getString(R.string.setting_volume_up_nlg, "1");
                        setVolume(AudioManager.STREAM_MUSIC, val, 0);
                        EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
                    } else {
                        nlg = mContext.getString(R.string.setting_mute_close_tips);
                        SettingsSwitchCardData cardData = new SettingsSwitchCardData(nlg, 12, false);
                        EventDispatcher.getInstance().requestCardView(cardData);
                        EventDispatcher.getInstance().requestNlg(nlg, true);
                        SettingsUtil.getInstance().OpenMuteSwitch(false);
                    }
                } else { /*铃声和音量都不为0*/
                    // Both levels are non-zero, so nothing is changed and only a done text is
                    // displayed.
                    nlg = mContext.getString(R.string.setting_command_done);
                    EventDispatcher.getInstance().requestDisplay(nlg);
                }
            } else {
                //调小音量请播报，已为您调至0;并调为0
                if (mStreamType == ttsType) {
                    nlg = mContext.getString(R.string.setting_volume_down_nlg, "0");
                    setVolume(mStreamType, 0, 0);
                    //给卡片：已为您调至0
                    EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
                } else if (mStreamType == AudioManager.STREAM_RING) {
                    nlg = mContext.getString(R.string.setting_mute_open_tips);
                    SettingsSwitchCardData cardData = new SettingsSwitchCardData(nlg, 12, true);
                    EventDispatcher.getInstance().requestCardView(cardData);
                    EventDispatcher.getInstance().requestNlg(nlg, true);
                    SettingsUtil.getInstance().OpenMuteSwitch(true);
                } else if (mStreamType == AudioManager.STREAM_MUSIC) {//调小音量请播报，已为您调至0
                    nlg = mContext.getString(R.string.setting_volume_down_nlg, "0");
                    setVolume(mStreamType, 0, 0);
                    //给卡片 已为您调至0
                    EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
                } else if (mStreamType == AudioManager.STREAM_ALARM) {//调小音量请播报，已为您调至0
                    nlg = mContext.getString(R.string.setting_volume_down_nlg, "0");
                    setVolume(mStreamType, 0, 0);
                    //给卡片：已为您调至0
                    EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
                }
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }

        //是否有参数
        if (!TextUtils.isEmpty(value)) {
            // The 0–10 value is scaled to the stream's range. With a maximum of 15, 5 gives 7.5,
            // floored to 7; 0.5 gives 0.75, rounded up to 1 so a small non-zero request does not
            // become 0; 0 stays 0.
            float volumeValue = Float.parseFloat(value);
            /*超出0~10范围的数值不调整*/
            if (volumeValue < 0.0F || volumeValue > 10.0F) {
                nlg = mContext.getString(R.string.setting_adjust_error_tips);
                EventDispatcher.getInstance().requestDisplay(nlg);
                EventDispatcher.getInstance().onRespone("success");
                return;
            }
            if (mStreamType == AudioManager.STREAM_MUSIC || mStreamType == AudioManager.STREAM_RING || mStreamType == AudioManager.STREAM_ALARM) {
                maxVolume = getMaxVolume(mStreamType);
                float val = (float) maxVolume * volumeValue / 10;
                if (val < 1) {
                    mStreamVolume = (int) Math.ceil(val);
                } else {
                    mStreamVolume = (int) Math.floor(val);
                }
            }

            //Jovi音量类型同样按比例换算
            if (mStreamType == ttsType) {
                maxVolume = getMaxVolume(mStreamType);
                float val = (float) maxVolume * volumeValue / 10;
                if (val < 1) {
                    mStreamVolume = (int) Math.ceil(val);
                } else {
                    mStreamVolume = (int) Math.floor(val);
                }
            }

            // The phrase is chosen by comparing the target with the current level, and it speaks
            // the requested value truncated (7.5 is spoken as 7). Nothing is written here; the
            // degree or no-degree step below applies the level.
            int val = getVolume(mStreamType);
            VivoLog.i(TAG, "val: " + val + "; volumeValue:" + volumeValue);
            if (mStreamVolume > val) {
                nlg = mContext.getString(R.string.setting_volume_up_nlg, "" + (int) volumeValue);
            } else {
                nlg = mContext.getString(R.string.setting_volume_down_nlg, "" + (int) volumeValue);
            }
        } else {
            // Without a value, a degree steps by one level and a plain command sets the level to
            // 1.
            mStreamVolume = 1;
        }

        //是否有指向
        if (!TextUtils.isEmpty(degree)) {
            // With a degree, mStreamVolume is a step added to or taken from the current level and
            // clamped to 0..max. A degree other than "up" or "down" writes nothing.
            int val = getVolume(mStreamType);
            if (degree.equals("down")) {
                if (val <= 0) {
                    nlg = mContext.getString(R.string.setting_volume_min);
                    EventDispatcher.getInstance().requestNlg(nlg, true);
                    EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
                    EventDispatcher.getInstance().onRespone("success");
                    return;
                }

                // Example with a maximum of 15: current 5 and step 1 give 4, and the phrase
                // reports 4*10/15 = 2 by integer division.
                int vol = val - mStreamVolume <= 0 ? 0 : val - mStreamVolume;
                nlg = mContext.getString(R.string.setting_volume_down_nlg, "" + vol * 10 / getMaxVolume(mStreamType));
                VivoLog.i(TAG, "val: " + vol);
                setVolume(mStreamType, vol, 0);
            } else if (degree.equals("up")) {
                // The up step is applied only for a positive stream type; otherwise no level is
                // written and the final card shows the command's nlg.
                if (mStreamType > 0) {
                    if (val >= getMaxVolume(mStreamType)) {
                        nlg = mContext.getString(R.string.setting_volume_max);
                        EventDispatcher.getInstance().requestNlg(nlg, true);
                        EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
                        EventDispatcher.getInstance().onRespone("success");
                        return;
                    }

                    // Example with a maximum of 15: current 14 and step 1 give 15, reported as
                    // 15*10/15 = 10; current 10 and step 7 clamp to 15.
                    int vol = val + mStreamVolume >= getMaxVolume(mStreamType) ? getMaxVolume(mStreamType) : val + mStreamVolume;
                    nlg = mContext.getString(R.string.setting_volume_up_nlg, "" + vol * 10 / getMaxVolume(mStreamType));
                    VivoLog.i(TAG, "val: " + vol);
                    setVolume(mStreamType, vol, 0);
                }
            }
        } else {
            // Without a degree, mStreamVolume is an absolute target. When it already equals the
            // current level at the maximum or at 0, a max or min phrase is given and nothing is
            // written.
            int val = getVolume(mStreamType);
            if (mStreamVolume == val && mStreamVolume == getMaxVolume(mStreamType)) {
                nlg = mContext.getString(R.string.setting_volume_max);
                EventDispatcher.getInstance().requestNlg(nlg, true);
                EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
                EventDispatcher.getInstance().onRespone("success");
                return;
            } else if (mStreamVolume == val && mStreamVolume == 0) {
                nlg = mContext.getString(R.string.setting_volume_min);
                EventDispatcher.getInstance().requestNlg(nlg, true);
                EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
                EventDispatcher.getInstance().onRespone("success");
                return;
            }

            // Same guard as the up step: the target is written only for a positive stream type.
            if (mStreamType > 0) {
                setVolume(mStreamType, mStreamVolume, 0);
            }
        }

        // Reached by every path that did not return early; success is reported even when no level
        // was written.
        EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
        EventDispatcher.getInstance().onRespone("success");


    }

    @Override
    public void HandleCommandSlot(String command, Map<String, String> map) {
    }

    private void startVolumeActivity() {
        // Calls notifyClientJumpAc before starting the activity for the sound-settings action.
        notifyClientJumpAc();
        Intent intent = new Intent();
        intent.setAction("com.android.settings.SOUND_SETTINGS");
        mContext.startActivity(intent);
    }


    private void setVolume(int streamType, int volume, int flag) {
        // The flag is set on every write before the level changes, and both branches write with
        // FLAG_SHOW_UI.
        SettingsUtil.noNeedResetAudio = true;

        if (AudioManager.STREAM_MUSIC == streamType
                && mIsSupportDeltaStreamVolume) {

            setMusicVolume(volume, AudioManager.FLAG_SHOW_UI);
        } else {
            mAudioManager.setStreamVolume(streamType, volume,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * 获取该类型最大的Volume值
     */
    private int getMaxVolume(int streamType) {

        int maxVolume;
        // The music stream uses the delta maximum when supported, which is 0 if the reflective
        // call failed; other streams use AudioManager's maximum.
        if (AudioManager.STREAM_MUSIC == streamType
                && mIsSupportDeltaStreamVolume) {
            maxVolume = getMusicVolumeMax();
        } else {
            maxVolume = mAudioManager.getStreamMaxVolume(streamType);
        }
        VivoLog.d(TAG, "maxVolume" + maxVolume);
        return maxVolume;

    }

    private int getMusicVolumeMax() {
        int maxVolume = 0;
        try {
            // The method is looked up by name on each call; any exception, including a missing
            // method, leaves the result at 0.
            Method method = AudioFeatures.class.getMethod("getDeltaStreamVolumeMax", int.class);
            maxVolume = (int) method.invoke(mAudioFeatures, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            VivoLog.i(TAG, "error to get music maxVolume : ", e);
        }
        return maxVolume;
    }

    private void setMusicVolume(int index, int flags) {
        VivoLog.i(TAG, "setMusicVolume: " + index);
        try {
            // Failures are logged and swallowed, so the caller gets no signal that the level did
            // not change.
            Method method = AudioFeatures.class.getMethod("setDeltaStreamVolume", int.class, int.class, int.class);
            method.invoke(mAudioFeatures, AudioManager.STREAM_MUSIC, index, flags);
        } catch (Exception e) {
            VivoLog.i(TAG, "error to setStreamVolumeDelta : ", e);
        }
    }

    private int getVolume(int streamType) {
        // The AudioManager value is read for every stream, then replaced by the delta value for
        // music when supported; a failed delta read gives 0.
        int currentVolume = mAudioManager.getStreamVolume(streamType);
        if (AudioManager.STREAM_MUSIC == streamType
                && mIsSupportDeltaStreamVolume) {
            currentVolume = getMusicVolume();
        }
        return currentVolume;
    }

    private int getMusicVolume() {

        int volume = 0;
        try {
            Method method = AudioFeatures.class.getMethod("getDeltaStreamVolume", int.class);
            volume = (int) method.invoke(mAudioFeatures, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            VivoLog.i(TAG, "error to get music current volume : ", e);
        }
        return volume;
    }

    private void initIsSupportDeltaStreamVolume() {
        try {
            Method method = AudioFeatures.class.getMethod("isSupportDeltaStreamVolume");
            // Stays false if the method is missing or throws, which sends the music stream through
            // AudioManager.
            mIsSupportDeltaStreamVolume = (boolean) method.invoke(mAudioFeatures);
        } catch (Exception e) {
            VivoLog.i(TAG, "error to get isSupportDeltaStreamVolume : ", e);
        }

    }

    private boolean isMusicStream() {

        boolean musicActive = false;
        try {
            Thread.sleep(1000);//等待一秒后再查询音乐播放状态
        } catch (Exception e) {
        }
        // An interrupted sleep only shortens the wait; isMusicActive is still queried.
        musicActive = mAudioManager.isMusicActive();
        return musicActive;
    }
}
