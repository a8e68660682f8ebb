/*
 * Contract a handler uses to reach its loader: it can read or change the routing state, and rerun
 * intent lookup under a different ID with the same output buffers.
 */
package com.vivo.aisdk.net.intents;

import java.util.List;
import java.util.Map;

public interface IIntentLoad {
    int getIntentState();

    void setIntentState(int state);

    boolean reloadIntent(int intentID,
                         List<Word> words,
                         StringBuilder responseType,
                         StringBuilder playTts,
                         Map<String, String> result,
                         Map<String, String> slotsInput,
                         StringBuilder executeType);
}
