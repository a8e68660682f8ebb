/*
 * Fixed paths and keys for local text-to-speech: a hidden folder under external storage, a list
 * file inside it, and the names of speaker fields and speakers.
 */
package com.vivo.agentsdk.util;

import android.os.Environment;

public class TtsConfig {
    /**
     * Resolved once, when the class loads, from the primary external storage root.
     */
    public static final String LOCAL_TTS_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/.agent/local-tts";
    public static final String TTS_LIST_FILE = LOCAL_TTS_DIR + "/ttslist.txt";

    //本地合成模型中speaker字段
    public static class SpeakerKeys {
        /**
         * These fields are public and not final, so any code can reassign them.
         */
        public static String speakerKeyId = "speaker_key_id";
        public static String speakerKeyName = "speaker_key_name";
        public static String speakerKeyAlias = "speaker_key_alias";
        public static String speakerYiwen = "yiwen";
        public static String speakerXiaoliang = "xiaoliang";
        public static String speakerFallbackName = "奕雯";
    }
}
