/*
 * Reroutes a three-word request whose second word is a contact. The third word's id goes to
 * reloadIntent along with the same words and output holders, and that call's result is returned.
 * Any other shape returns false without writing output here.
 */
package com.vivo.aisdk.net.intents.common;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(action = "", intentID = 400)
public class Todo extends BaseIntent {
    public Todo(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder status, StringBuilder action, Map<String, String> reply, Map<String, String> outputParams, StringBuilder state) {
        boolean handle = false;
        for (int i = 0; i < words.size(); ++i) {
            Word word = words.get(i);
            if (word.slot != null) {
                switch (word.slot) {
                    case "contact":
                        //第二个词是contact且共三个词时，按第三个词的意图重新处理
                        if (i == 1 && words.size() == 3) {
                            handle = reloadIntent(words.get(2).id, words, status, action, reply, outputParams, state);
                        }
                        break;
                }
            }
        }
        return handle;
    }

}
