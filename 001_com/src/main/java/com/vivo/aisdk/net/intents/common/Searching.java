/*
 * Looks for contact slots among the recognized words. When one exists, it turns the request into a
 * contacts.view_contact action with a found reply, puts the contact name in outputParams and sets
 * asr to the search phrase.
 */
package com.vivo.aisdk.net.intents.common;

import android.text.TextUtils;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(action = "", intentID = 300)
public class Searching extends BaseIntent {
    public Searching(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder status, StringBuilder action, Map<String, String> reply, Map<String, String> outputParams, StringBuilder state) {
        // Status, action and state are written once, for the first contact slot.
        // The maps keep the last contact.
        boolean found = false;
        // Words with a null slot, and slots other than contact, are skipped.
        for (int i = 0; i < words.size(); ++i) {
            Word word = words.get(i);
            if (word.slot != null) {
                switch (word.slot) {
                    case "contact":
                        if (!found) {
                            status.append("0");
                            action.append("contacts.view_contact");
                            state.append("0");
                            found = true;
                        }
                        reply.put("type", "1");
                        reply.put("text", "找到了");
                        // An empty word is sent as None here, while asr on the next line uses the
                        // raw word text.
                        outputParams.put("contact", TextUtils.isEmpty(word.word) ? "None" : word.word);
                        reply.put("asr", "查找" + word.word);
                        break;
                }
            }
        }
        // Returns false when no contact slot is found, leaving every output untouched.
        return found;
    }
}
