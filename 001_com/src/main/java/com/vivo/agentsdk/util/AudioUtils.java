/*
 * Wraps AudioManager queries. It resolves the stream type used for TTS and caches it in a static
 * field. It also reads keyword-detection and recording-state values from the "key=value" strings
 * returned by getParameters. The peak-confidence and threshold readers query only when Logit.DEBUG
 * is set; otherwise they return -1.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.media.AudioManager;

import java.lang.reflect.Field;

public class AudioUtils {
    private static final String TAG = "AudioUtils";

    /**
     * JoviAudioManager.STREAM_ASSISTANT
     */
    private static final String JOVI_STREAM_TYPE_NAME = "STREAM_ASSISTANT";

    public  static final String KEYWORD_ABS_THRESHOLD = "KWAbsThresold";
    public  static final String KEYWORD_END_MARKER    = "KWMarkerEndByte";
    public  static final String KEYWORD_PEAK_CONFIDENCE  = "KWPeakConfidence";

    private static final String KEY_CHECK_RECORDING_STATE = "check_recording_state";
    private static final String VALUE_RECORDING_STATE_YES = KEY_CHECK_RECORDING_STATE + "=true";

    private static final String KEY_CHECK_RECORDING_ACTIVE_STATE = "check_recording_active_state";
    private static final String VALUE_RECORDING_ACTIVE_STATE_YES = KEY_CHECK_RECORDING_ACTIVE_STATE + "=true";

    /**
     * JoviAudioManager.STREAM_ASSISTANT
     */
    private static int TTS_STREAM_TYPE = -1;

    /**
     * 获取tts stream类型
     * @param context
     * @return
     */
    public static int getTtsStreamType(Context context) {
        // Resolution runs only while the cache is -1 and a context is given; a null context on the
        // first call returns -1 without caching. If the STREAM_ASSISTANT field cannot be read,
        // STREAM_MUSIC is cached instead, so the lookup is not retried.
        if (TTS_STREAM_TYPE == -1 && context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            try {
                Field field = AudioManager.class.getField(JOVI_STREAM_TYPE_NAME);
                TTS_STREAM_TYPE =  field.getInt(audioManager);
            } catch (Exception e) {
                Logit.w(TAG, "getTtsStreamType error, use default streamType " + AudioManager.STREAM_MUSIC);
                TTS_STREAM_TYPE = AudioManager.STREAM_MUSIC;
            }
        }
        return TTS_STREAM_TYPE;
    }

    /**
     * 获取keyword end maker
     * @param context
     * @return
     */
    public static int getKeyWordEndMarker(Context context) {
        int markertSize = 0;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Expects a reply such as "KWMarkerEndByte=16" and parses the part after '='. A reply with
        // no '=' splits into a single element, so subs[1] throws and the catch keeps 0. A
        // non-numeric value also gives 0.
        String ret = audioManager.getParameters(KEYWORD_END_MARKER);
        String[] subs = ret.split("=");
        if (subs.length > 0) {
            try {
                markertSize = Integer.parseInt(subs[1]);
            } catch (Exception e) {
            }
        } else {
            Logit.d(TAG, "Failed to get the keyword end marker");
        }
        return markertSize;
    }

    public static boolean checkRecordingState(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String value = audioManager.getParameters(KEY_CHECK_RECORDING_STATE);
        // True only for the exact reply "check_recording_state=true"; any other text gives false.
        boolean result = VALUE_RECORDING_STATE_YES.equals(value);
        Logit.d(TAG, "checkRecordingState value is " + value + ", result " + result);
        return result;
    }

    public static boolean checkRecodingActiveState(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String value = audioManager.getParameters(KEY_CHECK_RECORDING_ACTIVE_STATE);
        boolean result = VALUE_RECORDING_ACTIVE_STATE_YES.equals(value);
        Logit.d(TAG, "checkRecodingActiveState value is " + value + ", result " + result);
        return result;
    }

    /**
     * Both recording checks must report true, and the second query is skipped when the first is
     * false.
     */
    public static boolean needForce2VQ(Context context) {
        return checkRecordingState(context) && checkRecodingActiveState(context);
    }

    /**
     * Parses the reply the same way as getKeyWordEndMarker but defaults to -1. When Logit.DEBUG is
     * false it returns -1 without querying.
     */
    public static int getKwPeakScore(Context context) {
        int confi = -1;
        if (Logit.DEBUG) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            String ret = audioManager.getParameters(KEYWORD_PEAK_CONFIDENCE);
            String[] subs = ret.split("=");
            if (subs.length > 0) {
                try {
                    confi = Integer.parseInt(subs[1]);
                } catch (Exception e) {
                }
            } else {
                Logit.d(TAG, "Failed to get the keyword end marker");
            }
        }
        return confi;
    }

    /**
     * Reads KWAbsThresold the same way. It gives -1 when Logit.DEBUG is false, when the reply has
     * no value after '=', or when that value is not an integer.
     */
    public static int getKwAbsThreshold(Context context) {
        int threshold = -1;
        if(Logit.DEBUG) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            String ret = audioManager.getParameters(KEYWORD_ABS_THRESHOLD);
            String[] subs = ret.split("=");
            if (subs.length > 0) {
                try {
                    threshold = Integer.parseInt(subs[1]);
                } catch (Exception e) {
                }
            } else {
                Logit.d(TAG, "Failed to get the keyword end marker");
            }
        }
        return threshold;
    }
}
