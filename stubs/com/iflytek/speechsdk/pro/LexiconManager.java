package com.iflytek.speechsdk.pro;

import android.content.Context;

/**
 * Stand-in for the AIUI dialog engine's lexicon and grammar manager (iFlytek's AIUI engine is not
 * in the tree and no registry serves it): with no engine behind it no lexicon is uploaded and no
 * grammar built.
 */
public class LexiconManager {

    public LexiconManager(Context context, AiuiScheduler scheduler) {
    }

    public void uploadLexicon(ResultEvent command) {
    }

    public void buildGrammar(ResultEvent command) {
    }

    public void updateLocalLexicon(ResultEvent command) {
    }

    public void destroy() {
    }
}
