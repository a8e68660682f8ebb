package com.iflytek.speechsdk;

/**
 * Result of a lexicon (hot-word) update: a null exception means success.
 */
public interface ILexiconListener {

    void onLexiconResult(String engineType, String lexiconName, SpeechException se);
}
