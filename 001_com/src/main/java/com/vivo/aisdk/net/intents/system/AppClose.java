/*
 * Handles the app-close intent by filling the caller's output builders and maps. The action
 * builder gets the intent's action, and the score and screen lock builders each get "0". The nls
 * map gets a reply type and a fixed reply text. The method then scans the recognized words for the
 * "app" slot and resolves that name to a package through the shared PkgName table. Both values go
 * into sls, and the method returns true.
 */
package com.vivo.aisdk.net.intents.system;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(action = "system.app_close", intentID = 801)
public class AppClose extends BaseIntent {

    public AppClose(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder score,
                                StringBuilder action, Map<String, String> nls,
                                Map<String, String> sls, StringBuilder screenLock) {

        String appName = "";
        String packageName = "";

        action.append(intent.action);
        score.append("0");
        screenLock.append("0");

        nls.put("type", "1");
        nls.put("text", "已关闭");

        // If several words carry the app slot, the last one wins; with none, app and app_name in
        // sls stay empty strings and no asr entry is written.
        for (int m = 0; m < words.size(); m++) {
            Word word = words.get(m);
            if (word.slot != null) {
                switch (word.slot) {
                    case "app":
                        appName = words.get(m).word;
                        packageName = PkgName.getInstance().getPkgName(appName);
                        nls.put("asr", "关闭" + appName);
                        break;
                }
            }
        }

        sls.put("app", packageName);
        sls.put("app_name", appName);

        return true;
    }

}
