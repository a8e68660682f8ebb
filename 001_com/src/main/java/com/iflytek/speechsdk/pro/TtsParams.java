/*
 * Holds synthesis settings read from a SpeechParams map. setParams first restores defaults, then
 * passes each value through a private setter that either keeps the current value or falls back to
 * a fixed one when the input is out of range. The role key is read after the engine type, because
 * it is a voice name for cloud and a numeric index otherwise. requestAudioFocus,
 * focusDurationHint, notifyTtsData, playSound and resourceInfo are not restored by resetDefaults,
 * so a null params map leaves their earlier values in place. Getters expose the results, and
 * setVoiceName is the only public setter.
 */
package com.iflytek.speechsdk.pro;

import android.media.AudioManager;
import android.text.TextUtils;

public final class TtsParams {

    private final String logTag = "TTSParams";

    /**
     * 在线合成方式
     */
    private String cloudEngineType;

    /**
     * 读数字方式
     */
    private String numberReadMode;

    /**
     * 汉语数字读数方式
     */
    private String chineseNumberStyle;

    /**
     * 音人
     */
    private String voiceName;

    /**
     * 本地合成音色索引值
     */
    private int roleIndex;

    /**
     * 音效
     */
    private int effect;

    /**
     * speed, pitch and volume each accept 0 to 100 and default to 50; values outside that range
     * are ignored.
     */
    private int speed;
    private int pitch;
    private int volume;

    private boolean cacheAudio;
    /**
     * Negative values are ignored, leaving the default of 1.
     */
    private int cacheCount;
    /**
     * Negative values are ignored, leaving the default of 0.
     */
    private int cloudDelay;
    /**
     * Accepts 0 to 100; values outside that range are ignored, leaving the default of 50.
     */
    private int beginPlayPercent = 50;

    /**
     * Stream type
     */
    private int streamType = AudioManager.STREAM_MUSIC;

    /**
     * Only 8000 or 16000; any other rate becomes 16000.
     */
    private int sampleRate = 16000;

    /**
     * Whether use AudioFocus strategy
     */
    private boolean requestAudioFocus = true;

    /**
     * The duration hint for audio focus request
     */
    private int focusDurationHint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;

    private boolean notifyTtsData = false;

    private boolean playSound = true;

    /**
     * 决定使用哪个合成引擎：本地还是在线
     */
    private String engineType;

    /**
     * 合成引擎资源路径信息
     */
    private String resourceInfo;

    public TtsParams(){

    }

    public void setParams(SpeechParams params) {

        // Runs before the null check, so even a null map restores the defaults.
        resetDefaults();

        if (null == params) {
            return;
        }

        setEngineType(params.get("tts_engine_type"));

        setCloudEngineType(params.get("cloud_tts_engine_type"));

        setCacheAudio(params.getBoolean("audio_need_cache", true));

        setCacheCount(params.getInt("audio_cache_count", 1));

        setCloudDelay(params.getInt("cloud_tts_delay", 0));

        setNumberReadMode(params.get("cloud_tts_method_of_read_number"));

        // The engine type must already be set here, so the same role value is read either as a
        // voice name or as a numeric index.
        if ("cloud".equals(getEngineType())) {
            setVoiceName(params.get("role"));
        } else {
            setRoleIndex(params.get("role"));
        }

        setResourceInfo(params.get("tts_res_info"));

        setEffect(params.getInt("effect", 0));

        setChineseNumberStyle(params.get("method_of_read_chinese_number_1"));

        setBeginPlayPercent(params.getInt("percent_of_begin_to_play", 50));

        setSpeed(params.getInt("speed", 50));

        setPitch(params.getInt("pitch", 50));

        setVolume(params.getInt("volume", 50));

        setSampleRate(params.getInt("ext_recorder_samplerate", 16000));

        setStreamType(params.getInt("stream", AudioManager.STREAM_MUSIC));

        setRequestAudioFocus(params.getBoolean("request_audio_focus", true));

        setFocusDurationHint(params.getInt("focus_duration_hint", AudioManager.AUDIOFOCUS_GAIN_TRANSIENT));

        setNotifyTtsData(params.getBoolean("is_notify_tts_data", false));

        setPlaySound(params.getBoolean("is_play_sound", true));


    }

    /**
     * Restores only the settings listed here; the fields not listed keep their previous values.
     */
    private void resetDefaults(){

        engineType = "local";

        cloudEngineType = "vivi21";

        cacheAudio = true;

        cacheCount = 1;

        numberReadMode = "-1";

        cloudDelay = 0;

        voiceName = "xiaoyan";

        speed = 50;

        pitch = 50;

        volume = 50;

        streamType = AudioManager.STREAM_MUSIC;

        sampleRate = 16000;

        roleIndex = 3;

        chineseNumberStyle = "yao";

        beginPlayPercent = 50;

        effect = 0;
    }

    private void setEngineType(String val) {
        // Anything other than local or cloud, including empty input, becomes local.
        if (TextUtils.isEmpty(val) || (!"local".equals(val) && !"cloud".equals(val))) {
            engineType = "local";
        } else {
            engineType = val;
        }
    }

    private void setCloudEngineType(String type) {
        // Only intp65, intp65_en and vivi21 are accepted; anything else becomes vivi21.
        if (TextUtils.isEmpty(type) ||
                (!("intp65".equals(type) || "intp65_en".equals(type) || "vivi21".equals(type))
                ))
        {
            cloudEngineType = "vivi21";
        } else {
            cloudEngineType = type;
        }
    }

    private void setCacheAudio(boolean yes) {
        cacheAudio = yes;
    }

    private void setCacheCount(int count) {
        if (count >= 0)
            cacheCount = count;
    }

    private void setNumberReadMode(String method) {
        // Accepts -1, 0, 1, 2 and 3; anything else, including empty input, becomes -1.
        if (TextUtils.isEmpty(method) || (!("-1".equals(method) || "1".equals(method))
                && !("0".equals(method) || "2".equals(method) || "3".equals(method)))) {
            numberReadMode = "-1";
        } else {
            numberReadMode = method;
        }
    }

    private void setChineseNumberStyle(String style) {
        // Only yao and yi are accepted; anything else becomes yao.
        if (TextUtils.isEmpty(style) || !("yao".equals(style) || "yi".equals(style))) {
            chineseNumberStyle = "yao";
        } else {
            chineseNumberStyle = style;
        }
    }

    private void setCloudDelay(int delay) {
        if (delay >= 0)
            cloudDelay = delay;
    }

    private void setBeginPlayPercent(int val) {
        if (val >= 0 && val <= 100)
            beginPlayPercent = val;
    }

    public void setVoiceName(String val) {
        // Empty input is ignored, so the reset default xiaoyan stays in place.
        if (!TextUtils.isEmpty(val))
            voiceName = val;
    }

    /**
     * "5" sets index 5; "abc" logs a warning and keeps the current value, which is 3 after a
     * reset.
     */
    private void setRoleIndex(String val) {
        if (!TextUtils.isEmpty(val)) {
            try {
                roleIndex = Integer.parseInt(val);
            } catch (Exception e) {
                DebugLog.logWarnThrowable(logTag, e);
            }
        }
    }

    private void setResourceInfo(String val) {
        resourceInfo = val;
    }

    private void setEffect(int effect) {
        // Accepts 0 to 7; any other value leaves the current effect, which is 0 after a reset.
        if (effect == 0 || 1 == effect || 2 == effect || 3 == effect || 4 == effect || 5 == effect || 6 == effect || 7 == effect) {
            this.effect = effect;
        }
    }

    private void setSpeed(int val) {
        if (val >= 0 && val <= 100)
            speed = val;
    }

    private void setPitch(int val) {
        if (val >= 0 && val <= 100)
            pitch = val;
    }

    private void setVolume(int val) {
        if (val >= 0 && val <= 100)
            volume = val;
    }

    private void setSampleRate(int sampleRate) {
        // For example, 44100 becomes 16000, and only 8000 is kept as given.
        if (8000 == sampleRate) {
            this.sampleRate = sampleRate;
        } else {
            this.sampleRate = 16000;
        }
    }

    private void setStreamType(int type) {
        // Negative values become STREAM_MUSIC; non-negative values are stored as given.
        if (type >= 0) {
            streamType = type;
        } else {
            streamType = AudioManager.STREAM_MUSIC;
        }
    }

    private void setRequestAudioFocus(boolean requestAudioFocus) {
        this.requestAudioFocus = requestAudioFocus;
    }

    private void setFocusDurationHint(int hint) {
        // Stored without validation.
        this.focusDurationHint = hint;
    }

    private void setNotifyTtsData(boolean val) {
        notifyTtsData = val;
    }

    private void setPlaySound(boolean val) {
        playSound = val;
    }

    public String getNumberReadMode() {
        return numberReadMode;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public int getRoleIndex() {
        return roleIndex;
    }

    public String getResourceInfo() {
        return resourceInfo;
    }

    public int getEffect() {
        return effect;
    }

    public int getSpeed() {
        return speed;
    }

    public int getPitch() {
        return pitch;
    }

    public int getVolume() {
        return volume;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getStreamType() {
        return streamType;
    }

    public boolean isRequestAudioFocus() {
        return requestAudioFocus;
    }

    public int getFocusDurationHint() {
        return focusDurationHint;
    }

    public boolean isNotifyTtsData() {
        return notifyTtsData;
    }

    public boolean isPlaySound() {
        return playSound;
    }

    public String getEngineType() {
        return engineType;
    }

}
