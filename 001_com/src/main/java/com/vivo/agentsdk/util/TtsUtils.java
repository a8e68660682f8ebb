/*
 * Lazily created singleton that records which TTS source currently owns speech output, such as
 * SYSTEM_TTS or NEWS_TTS, through plain unsynchronized accessors.
 */
package com.vivo.agentsdk.util;

public class TtsUtils {

    public static TtsUtils mInstance;
    public static String SYSTEM_TTS = "system_tts";
    public static String NEWS_TTS = "news_tts";
    private String mOwner;

    private TtsUtils() {

    }

    public static TtsUtils getInstance() {
        if (mInstance == null) {
            // The double-checked creation locks on the CommandBeanTrainsit class object, not on
            // TtsUtils.
            synchronized (CommandBeanTrainsit.class) {
                if (mInstance == null) {
                    mInstance = new TtsUtils();
                }
            }
        }
        return mInstance;
    }

    public void setOwner(String owner) {
        mOwner = owner;
    }

    public String getOwner() {
        return mOwner;
    }
}
