/*
 * Turns a video intent into an IntentCommand sent through EventDispatcher. When the slot has a
 * non-empty "src" but no "deeplink", getDeeplink parses src as a bracketed list of per-app
 * objects. If one of them names mPackageName, src is swapped for that app's deeplink and url in a
 * new LocalSceneItem. The resulting item's executable flag then decides the path: 1 only passes
 * the NLG text to requestAsk, while anything else reaches generatePlugin, which merges slots, NLG
 * text and type, and the process state into the payload before sending.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.intentparser.appselector.SrcIntentMap;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCommandBuilder extends CommandBuilder {
    private final String TAG = "VideoCommandBuilder";
    private final String PACKAGE_IQIYI = "com.qiyi.video";
    private final String PACKAGE_TENCENT = "com.tencent.qqlive";
    public VideoCommandBuilder(Context context) {
        super(context);
    }

    @Override
    public void generateCommand(LocalSceneItem sceneItem, String intent) {
        LogUtils2.logDebug(TAG, "generateComimand");
        Map<String, String> nlg = sceneItem.getNlg();
        Map<String, String> slot = sceneItem.getSlot();
        LocalSceneItem sceneItem2 = sceneItem;
        // The slot map is read here without a null check, so the item must carry one; an existing
        // deeplink skips the parsing.
        if (slot.containsKey("src") && !slot.containsKey("deeplink")) {
            String rawSrc = slot.get("src");
            if (!TextUtils.isEmpty(rawSrc)) {
                sceneItem2 = getDeeplink(sceneItem);
            }
        }
        // Left at 0 when the flag is missing or not numeric, so in that case the command is sent.
        int executable = 0;
        try{
            executable = Integer.parseInt(sceneItem2.getExecutable());
        } catch(Exception e) {
        }
        if (executable == 1) {
            if (nlg != null) {
                String text = nlg.get("text");
                EventDispatcher.getInstance().requestAsk(text);
            }
            // No success or failure response is reported on this path.
            return;
        }

        generatePlugin(sceneItem2, intent);
    }

    private void generatePlugin(LocalSceneItem sceneItem, String intent) {
        Map<String, String> nlg = sceneItem.getNlg();
        Map<String, String> payload = new HashMap<>();
        if (sceneItem.getSlot() != null) {
            payload.putAll(sceneItem.getSlot());
        }
        String nlgText = "";
        String nlg_text = "";
        // Stays 0 when the type is missing or not numeric, while nlg_text may be null.
        int nlg_type = 0;
        if (nlg != null) {
            nlg_text = nlg.get("text");
            try {
                nlg_type = Integer.parseInt(nlg.get("type"));
            } catch (Exception e) {
            }
            // Text and type joined by a comma, e.g. text "Playing" and type "1" give "Playing,1";
            // missing entries print as "null".
            nlgText = nlg.get("text") + "," + nlg.get("type");
            if (!TextUtils.isEmpty(nlg.get("text"))) {
                payload.put("nlgtext", nlg.get("text"));
            }
            if (!TextUtils.isEmpty(nlg.get("type"))) {
                payload.put("nlgtype", nlg.get("type"));
            }
        }
        payload.put("appisalive", mProcessState + "");

        // nlg_text and nlg_type are passed as separate arguments as well as inside the combined
        // text and the payload.
        IntentCommand intentCommand = new IntentCommand(
                0,
                0,
                nlgText,
                intent,
                payload,
                mPackageName,
                mExecutorAppName, false,
                nlg_text,
                nlg_type);
        EventDispatcher.getInstance().sendIntentCommand(intentCommand);
    }

    /**
     * Gets deeplink and url from source.
     *
     * @param sceneItem scene item
     * @return new scene item
     */
    private LocalSceneItem getDeeplink(LocalSceneItem sceneItem) {
        String rawSrc;
        String[] rawSrcStrArray;
        String[] rawSrcStrArray0_str;
        Map<String, String> slot = sceneItem.getSlot();
        Gson gson = new Gson();
        List<SrcIntentMap> objectList = new ArrayList<>();
        SrcIntentMap object = null;
        Map<String, String> currentSlot = sceneItem.getSlot();
        if (currentSlot != null) {
            if (slot.containsKey("src")) {
                if (!TextUtils.isEmpty(slot.get("src"))) {
                    rawSrc = slot.get("src");
                    // Objects are split on the literal "}, {" with one space, e.g. "[{A}, {B},
                    // {C}]" yields "[{A", "B" and "C}]"; any other separator leaves a single
                    // piece.
                    rawSrcStrArray = rawSrc.split("\\}\\, \\{");
                    // With one piece, the text between the first "[" and the last "]" is parsed as
                    // a single object; a missing bracket or a parse error leaves the list empty.
                    if (rawSrcStrArray.length == 1) {
                        try {
                            rawSrc = rawSrc.substring(
                                    rawSrc.indexOf("[")+1, rawSrc.lastIndexOf("]"));
                            if (!TextUtils.isEmpty(rawSrc)) {
                                object = gson.fromJson(rawSrc, SrcIntentMap.class);
                                objectList.add(object);
                            }
                        } catch (Exception e) {
                            object = null;
                        }
                    } else {
                        for (int i = 0; i < rawSrcStrArray.length; i++) {
                            if (i == 0) {
                                // The first piece keeps what follows its first "[" and gets its
                                // closing brace back, e.g. "[{A" becomes "{A}".
                                rawSrcStrArray0_str = rawSrcStrArray[i].split("\\[");
                                rawSrcStrArray[i] = rawSrcStrArray0_str[1] + "}";
                                try {
                                    object = gson.fromJson(rawSrcStrArray[i], SrcIntentMap.class);
                                } catch (Exception e) {
                                    object = null;
                                }
                            } else {
                                if (i == rawSrcStrArray.length - 1) {
                                    // The last piece drops everything from its first "]" and gets
                                    // its opening brace back, e.g. "C}]" becomes "{C}".
                                    rawSrcStrArray0_str = rawSrcStrArray[i].split("\\]");
                                    rawSrcStrArray[i] = rawSrcStrArray0_str[0];
                                    rawSrcStrArray[i] = "{" + rawSrcStrArray[i];
                                    try {
                                        object = gson.fromJson(rawSrcStrArray[i], SrcIntentMap.class);
                                    } catch (Exception e) {
                                        object = null;
                                    }
                                } else {
                                    // Middle pieces lost both braces in the split, e.g. "B"
                                    // becomes "{B}".
                                    rawSrcStrArray[i] = "{" + rawSrcStrArray[i] + "}";
                                    try {
                                        object = gson.fromJson(rawSrcStrArray[i], SrcIntentMap.class);
                                    } catch (Exception e) {
                                        object = null;
                                    }
                                }
                            }

                            // Pieces that fail to parse are skipped, so the remaining ones can
                            // still match.
                            if (object != null) {
                                objectList.add(object);
                            }
                        }
                    }
                }
            }
        }
        // The new slot starts as a copy, so an item with no matching app keeps its src unchanged.
        Map<String, String> newSlot = new HashMap<>();
        if (sceneItem.getSlot() != null) {
            newSlot.putAll(sceneItem.getSlot());
        }
        if (objectList.size() > 0) {
            for (int i = 0; i < objectList.size(); i++) {
                // The first object whose app equals mPackageName wins; its deeplink and url
                // replace src.
                if (objectList.get(i).getApp().equals(mPackageName)) {
                    newSlot.remove("src");
                    newSlot.put("deeplink", objectList.get(i).getDeeplink());
                    newSlot.put("url", objectList.get(i).getUrl());
                    break;
                }
            }
        }
        // Action, executable flag and NLG are carried over from the input; the third argument is
        // fixed to "0".
        return new LocalSceneItem(
                sceneItem.getAction(), sceneItem.getExecutable(),
                "0",
                sceneItem.getNlg(), newSlot);
    }
}
