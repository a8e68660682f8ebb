/*
 * Handles the open-translation intent by writing fixed outputs: the intent's action, score "0",
 * screen lock "1", and reply type "0" with a fixed text. It also puts the first recognized word in
 * as asr. It ignores slots and returns true.
 */
package com.vivo.aisdk.net.intents.translate;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(action = "translation.open_translation", intentID = 900)
public class TranslateMode extends BaseIntent {
    public TranslateMode(IIntentLoad intentImp) {
        super(intentImp);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder score,
                                StringBuilder action, Map<String, String> nls,
                                Map<String, String> sls, StringBuilder screenLock) {

        action.append(intent.action);
        score.append("0");
        screenLock.append("1");

        nls.put("type", "0");
        nls.put("text", "开始翻译吧");

        // Requires a non-empty word list; an empty one makes get(0) throw.
        nls.put("asr", words.get(0).word);

        return true;
    }

}
