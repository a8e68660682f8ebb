package com.vivo.aisdk.net.intents;

import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

import java.util.List;

/**
 * It is used for intent analysis，convert word list to VerticalsPayload.
 */
public class BNFClassify {
    private IntentLoader mIntentLoader = new IntentLoader();

    /**
     * The intent tables are loaded once here, so each instance pays the init cost up front.
     */
    public BNFClassify() {
        mIntentLoader.init();
    }

    public VerticalsPayload look(List<Word> words) {
        return mIntentLoader.lookForIntent(words);
    }

}
