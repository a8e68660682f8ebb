/*
 * Builds a play-music reply whose app-store entries depend on how many words were recognized.
 * Every branch sets type to song, local_music is named as first category afterwards, and the asr
 * text is rebuilt from the words.
 */
package com.vivo.aisdk.net.intents.music;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(action = "music.play_music", intentID = 200)
public class PlayMusic extends BaseIntent {

    public PlayMusic(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder out_status, StringBuilder out_action, Map<String, String> out_params, Map<String, String> out_app_store, StringBuilder out_show) {
        String actionText;
        out_action.append(intent.action);
        out_status.append("0");
        out_show.append("2");
        out_params.put("type", "0");
        out_params.put("text", "一起听歌吧");
        // One word is echoed as asr with no content. With two words, the second becomes the
        // content and asr is 播放 plus it. With three or more, the second is stored as singer and
        // asr joins it with the third, so words [w0, w1, w2] give asr 播放w1w2. An empty list
        // reaches the last branch, where get(1) throws.
        if (words.size() == 1) {
            actionText = words.get(0).word;
            out_app_store.put("type", "song");
        } else if (words.size() == 2) {
            out_app_store.put("content", words.get(1).word);
            out_app_store.put("type", "song");
            actionText = "播放" + words.get(1).word;
        } else {
            out_app_store.put("singer", words.get(1).word);
            out_app_store.put("type", "song");
            actionText = "播放"+words.get(1).word+words.get(2).word;
        }

        out_app_store.put("category_first", "local_music");

        out_params.put("asr", actionText);
        return true;
    }

}
