/*
 * Base for intent handlers. Each handler keeps the loader it was built with, so it can pass a
 * request on to another intent ID through reloadIntent. Subclasses override handleIntent to fill
 * the caller's output buffers and maps.
 */
package com.vivo.aisdk.net.intents;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseIntent {
    protected IIntentLoad mIntentLoader;

    public BaseIntent(IIntentLoad intentLoad) {
        mIntentLoader = intentLoad;
    }

    /**
     * 词槽数据为空或没有词时返回 true
     */
    protected static boolean invalidateSlotsInput(JSONObject outputs, List<Word> emitWord) {
        if (outputs == null || emitWord == null || emitWord.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 交给意图加载器按新的意图ID重新处理，没有加载器时返回 false
     */
    protected boolean reloadIntent(int intentId,
                                   List<Word> words,
                                   StringBuilder resultCode,
                                   StringBuilder playTts,
                                   Map<String, String> result,
                                   Map<String, String> slotsInput,
                                   StringBuilder executeType) {
        // The loader sends the new ID through the same state checks as the first lookup, so a
        // reload can still be refused and return false.
        if (mIntentLoader != null) {
            return mIntentLoader.reloadIntent(intentId, words, resultCode, playTts, result, slotsInput, executeType);
        }
        return false;
    }

    /**
     * 意图处理，默认直接返回 true
     */
    public boolean handleIntent(IntentLoader.Intent intent,
                                List<Word> words,
                                StringBuilder responseType,
                                StringBuilder playTts,
                                Map<String, String> vivoCommandData,
                                Map<String, String> reservedCommandData,
                                StringBuilder operationType) {
        // The default leaves every buffer and map untouched and still reports success, so a
        // subclass that does not override it produces an empty scene.
        return true;
    }
}
