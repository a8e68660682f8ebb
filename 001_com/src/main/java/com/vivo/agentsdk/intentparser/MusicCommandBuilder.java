/*
 * Turns a parsed music scene and intent into a command for a music player, then reports the
 * outcome through EventDispatcher. generateCommand handles scenes marked executable by itself: it
 * either speaks the scene's text or, for share intents, builds a card of installed share targets.
 * Every other scene goes through generateMusic, which sends a SysIntentCommand to SystemAppActor
 * when mPackageName is "com.android.bbkmusic" and an IntentCommand otherwise. Replies on the
 * system-app path come back as JSON to mCallback, which shows a card or text and calls onRespone.
 * A share prompt must come before its "client.select_list" answer, because the answer reads the
 * lastScene, lastIntent and share_list that the prompt stored.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.ResponseEventUtil;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.executor.sysapp.SystemAppActor;
import com.vivo.agentsdk.model.carddata.IntentChooseCardData;
import com.vivo.agentsdk.model.carddata.MusicCardData;
import com.vivo.agentsdk.speech.ParamMaps;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.aivoice.sdk.RpkLauncher;
import com.vivo.aivoice.sdk.command.SysIntentCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicCommandBuilder extends CommandBuilder {
    private final String TAG = "MusicCommandBuilder";
    /**
     * Card items for the most recent share prompt, in the order they were added.
     */
    private List<IntentChooseCardData.IntentChooseItemData> list = null;
    /**
     * Channel codes that run parallel to list, so index i here belongs to card item i; a spoken
     * choice number n maps to index n - 1.
     */
    private List<String> share_list = null;
    /**
     * Share scene and intent saved by the share prompt and replayed when the user picks a channel
     * with "client.select_list".
     */
    private LocalSceneItem lastScene = null;
    private String lastIntent = null;

    /**
     * Receives the JSON reply for every command that sendCommandToSysApp sends, and turns it into
     * a card, text or confirmation prompt followed by onRespone.
     */
    private SystemAppActor.ServiceEventListener mCallback = new SystemAppActor.ServiceEventListener() {

        @Override
        public void onServiceConnected() {
        }

        @Override
        public void onEvent(String str) {
            LogUtils2.logVerbose("MusicCommandBuilder", "onEvent: " + str);
            try {
                // An empty or non-JSON reply skips parsing and goes straight to the generic
                // failure text at the bottom.
                if (!TextUtils.isEmpty(str) && isJsonValid(str)) {
                    Gson gson = new Gson();
                    RpkLauncher rpkLauncher = gson.fromJson(str, RpkLauncher.class);
                    Map<String, String> data = rpkLauncher.getPayload();
                    String positivie = data.get("positivie");
                    String negative = data.get("negative");
                    String singerName = data.get("song");
                    String song = data.get("singer");
                    String nlgText = data.get("nlgtext");
                    String nlgType = data.get("nlgtype");
                    String albumUrl = data.get("albumUrl");

                    // The status selects one of three outcomes: "success", "userconfirmaction", or
                    // any other value, which counts as failure.
                    if("success".equals(rpkLauncher.getStatus())) {
                        if(TextUtils.isEmpty(nlgText)) {
                            nlgText = mContext.getString(R.string.notes_music_success_no_response);
                        }
                        if(TextUtils.isEmpty(nlgType)) {
                            nlgType = "1";
                        }
                        // The music card needs both the "song" and the "singer" payload values; if
                        // either is missing, only a text response is shown.
                        if(!TextUtils.isEmpty(song) && !TextUtils.isEmpty(singerName)) {
                            // On a locked screen no card is requested, and the text goes out as a
                            // plain success response.
                            boolean screenLock = GlobalUtils.isKeyguardLocked(mContext);
                            if(!screenLock) {
                                EventDispatcher.getInstance().requestCardView(new MusicCardData(albumUrl, song, singerName, nlgText, 1));
                                // The text is spoken only when nlgType parses to 1; for example
                                // "2" shows it silently. A non-numeric nlgType throws here, and
                                // the catch below then ends without any onRespone.
                                boolean isPlayVoice = Integer.parseInt(nlgType) == 1;
                                EventDispatcher.getInstance().requestNlg(nlgText, isPlayVoice);
                            } else {
                                EventDispatcher.getInstance().requestDisplay(
                                        ResponseEventUtil.createResponseEvent(
                                                "success",
                                                nlgText,
                                                Integer.parseInt(nlgType)));
                            }
                        } else {
                            EventDispatcher.getInstance().requestDisplay(
                                    ResponseEventUtil.createResponseEvent(
                                            "success",
                                            nlgText,
                                            Integer.parseInt(nlgType)));
                        }
                        // Sent after either display branch, so one success response follows each
                        // successful reply.
                        EventDispatcher.getInstance().onRespone("success");
                    } else if("userconfirmaction".equals(rpkLauncher.getStatus())) {
                        // Confirmation buttons take their labels from the payload's positivie and
                        // negative values. The lastintent value is passed so the user's answer can
                        // be routed back; a missing nlgType defaults to "1".
                        if(TextUtils.isEmpty(nlgType)) {
                            nlgType = "1";
                        }
                        Map<String, String> extras = new HashMap<>();
                        extras.put("pbtn", positivie);
                        extras.put("nbtn", negative);
                        String jsonData = ResponseEventUtil.createResponseEvent(
                                "userinteraction",
                                "com.android.bbkmusic",
                                data.get("lastintent"),
                                nlgText,
                                Integer.parseInt(nlgType),
                                2,
                                null,
                                extras);
                        EventDispatcher.getInstance().requestDisplay(jsonData);
                        EventDispatcher.getInstance().onRespone("success");
                    } else {
                        // On failure, the reply's own nlgtext is kept when present, and only an
                        // empty one falls back to the stock failure string.
                        if(TextUtils.isEmpty(nlgText)) {
                            nlgText = mContext.getString(R.string.notes_music_failed);
                        }
                        if(TextUtils.isEmpty(nlgType)) {
                            nlgType = "1";
                        }
                        EventDispatcher.getInstance().requestDisplay(
                                ResponseEventUtil.createResponseEvent(
                                        "failure",
                                        nlgText,
                                        Integer.parseInt(nlgType)));
                        EventDispatcher.getInstance().onRespone("failure");
                    }
                } else {
                    EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.notes_music_failed));
                    EventDispatcher.getInstance().onRespone("failure");
                }
            } catch (Exception e) {
                // Any exception inside the handler, such as a null payload or a bad nlgType, is
                // only logged, and no success or failure reaches onRespone.
                LogUtils2.logDebug("MusicCommandBuilder", "onevent error");
            }
        }
    };

    public MusicCommandBuilder(Context context) {
        super(context);
    }

    /**
     * Accepts text that parses as a JSON object or as a JSON array. For "abc" both parses fail and
     * the result is false. An array passes here but cannot be mapped by Gson into RpkLauncher, so
     * onEvent lands in its catch.
     */
    private boolean isJsonValid(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
            } catch (JSONException ex1) {
                LogUtils2.logVerbose("MusicCommandBuilder", "isJsonValid: false");
                return false;
            }
        }
        LogUtils2.logVerbose("MusicCommandBuilder", "isJsonValid: true");
        return true;
    }
    @Override
    protected void generateCommand(LocalSceneItem scene, String intent) {
        if (scene == null || TextUtils.isEmpty(intent)){
            return;
        }
        Map<String, String> nlg = scene.getNlg();
        // Stays 0 when the executable value is missing or not a number, so such scenes skip the
        // local answer and reach the command path.
        int executable = 0;
        try {
            executable = Integer.parseInt(scene.getExecutable());  //是否可执行
        } catch (Exception e){
        }
        if (executable == 1){
            // With a null nlg nothing is shown, but the success response below is still sent.
            if (nlg != null) {
                String nlgText = nlg.get("text");
                Map<String, String> slot = scene.getSlot();
                // Only the two share intents with a non-empty "content" slot build the share card;
                // any other executable intent just asks with the scene's text.
                if (("music.share_song".equals(intent) || "music.order_share".equals(intent)) && !TextUtils.isEmpty(slot.get("content"))) {
                    lastScene = scene;
                    lastIntent = intent;
                    Map<String, String> extras = null;
                    extras = ParamMaps.ExecutableParamMaps.buildListParams(intent,
                            "com.android.bbkmusic", "", 0, "",
                            "", 1);
                    // Both lists are rebuilt on each share prompt, so a later choice always
                    // indexes the latest card.
                    list = new ArrayList<>();
                    share_list = new ArrayList<>();
                    Resources res = mContext.getResources();
                    // Each installed app adds its items in a fixed order. With WeChat and QQ
                    // installed, share_list becomes [wechat, moments, qq, qzone].
                    if (isAppInstalled(mContext, "com.tencent.mm")) {
                        IntentChooseCardData.IntentChooseItemData weiXin = new IntentChooseCardData.IntentChooseItemData("wechat");
                        weiXin.setAppIcon(BitmapFactory.decodeResource(res, R.drawable.share_wechat));
                        weiXin.setAppName("微信");
                        list.add(weiXin);
                        share_list.add("wechat");
                        IntentChooseCardData.IntentChooseItemData wxCircle = new IntentChooseCardData.IntentChooseItemData("moments");
                        wxCircle.setAppIcon(BitmapFactory.decodeResource(res, R.drawable.share_moments));
                        wxCircle.setAppName("朋友圈");
                        list.add(wxCircle);
                        share_list.add("moments");
                    }
                    if (isAppInstalled(mContext, "com.tencent.mobileqq")) {
                        IntentChooseCardData.IntentChooseItemData qq = new IntentChooseCardData.IntentChooseItemData("mobileqq");
                        qq.setAppIcon(BitmapFactory.decodeResource(res, R.drawable.share_qq));
                        qq.setAppName("QQ");
                        list.add(qq);
                        share_list.add("qq");
                        IntentChooseCardData.IntentChooseItemData qqSpace = new IntentChooseCardData.IntentChooseItemData("qqzone");
                        qqSpace.setAppIcon(BitmapFactory.decodeResource(res, R.drawable.share_qqzone));
                        qqSpace.setAppName("QQ空间");
                        list.add(qqSpace);
                        share_list.add("qzone");
                    }
                    if (isAppInstalled(mContext, "com.sina.weibo")) {
                        IntentChooseCardData.IntentChooseItemData weibo = new IntentChooseCardData.IntentChooseItemData("weibo");
                        weibo.setAppIcon(BitmapFactory.decodeResource(res, R.drawable.share_weibo));
                        weibo.setAppName("微博");
                        list.add(weibo);
                        share_list.add("microblog");
                    }
                    // When none of the apps is installed, the user is told there is nothing to
                    // share. The method reports failure and returns before the success response at
                    // the end.
                    if (list.isEmpty()) {
                        EventDispatcher.getInstance().requestAsk(mContext.getString(R.string.music_no_share));
                        EventDispatcher.getInstance().onRespone("failure");
                        return;
                    }
                    EventDispatcher.getInstance().requestNlg(nlgText, true);
                    IntentChooseCardData shareCardData = new IntentChooseCardData(nlgText, IntentChooseCardData.IntentType.CHOOSEAPP, list);
                    EventDispatcher.getInstance().requestCardView(shareCardData, extras);
                } else {
                    EventDispatcher.getInstance().requestAsk(nlgText);
                }
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }

        // Reached only for non-executable scenes; a spoken choice replaces the incoming scene and
        // intent with the saved share request.
        if("client.select_list".equals(intent)) {
            try {
                // The number is 1-based. In the example list above, 2 picks "moments". A number
                // past the list size, or a missing earlier prompt, reports failure and returns. A
                // non-numeric number, or one of 0 or less, throws into the catch, and
                // generateMusic then runs with the original scene and intent.
                int slotNumber = Integer.parseInt(scene.getSlot().get("number"));
                if (lastScene == null || share_list == null || slotNumber > share_list.size()) {
                    EventDispatcher.getInstance().onRespone("failure");
                    return;
                }
                intent = lastIntent;
                scene = lastScene;
                Map<String, String> slot = scene.getSlot();
                // The chosen channel code is written into the saved scene's slot map, so it
                // travels with the replayed share command.
                slot.put("channel", share_list.get(slotNumber - 1));
                // The saved nlg is copied into a new map before its text is overridden, and that
                // new map is then set back on the scene.
                nlg = new HashMap<>();
                if(scene.getNlg() != null) {
                    nlg.putAll(scene.getNlg());
                }
                // WeChat gets its own spoken text; every other channel gets music_share_three.
                if("qzone".equals(share_list.get(slotNumber - 1)) || "moments".equals(share_list.get(slotNumber - 1)) || "microblog".equals(share_list.get(slotNumber - 1))) {
                    nlg.put("text", mContext.getString(R.string.music_share_three));
                } else if("wechat".equals(share_list.get(slotNumber - 1))) {
                    nlg.put("text", mContext.getString(R.string.music_share_wechat));
                } else {
                    nlg.put("text", mContext.getString(R.string.music_share_three));
                }
                scene.setNlg(nlg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every non-executable scene ends here, including a replayed share choice.
        generateMusic(scene, intent);
    }

    private void generateMusic(LocalSceneItem scene, String intent) {
        // Selects the transport. The "com.android.bbkmusic" package goes through SystemAppActor
        // and gets its reply in mCallback; any other package gets an IntentCommand through
        // EventDispatcher.
        if (mPackageName.equals("com.android.bbkmusic")) {
            generateMusiciMusic(scene, intent);
        }else{
            generateMusicQQ(scene, intent);
        }
    }

    /**
     * Builds an IntentCommand whose domain is "text,type" from nlg, which becomes "null,null" when
     * nlg is missing. The slot map is a new copy of the scene's slots, plus nlgtext and nlgtype
     * when they are non-empty, plus appisalive taken from mProcessState.
     */
    private void generateMusicQQ(LocalSceneItem scene, String intent) {
        Map<String, String> nlg = scene.getNlg();
        if (nlg == null) {
            nlg = new HashMap<>();
        }
        String domain = nlg.get("text") + "," + nlg.get("type");
        Map<String, String> slot = new HashMap<>();
        if(scene.getSlot() != null) {
            slot.putAll(scene.getSlot());
        }
        if(!TextUtils.isEmpty(nlg.get("text"))) {
            slot.put("nlgtext", nlg.get("text"));
        }
        if(!TextUtils.isEmpty(nlg.get("type"))) {
            slot.put("nlgtype", nlg.get("type"));
        }
        slot.put("appisalive", String.valueOf(mProcessState));
        IntentCommand cmd = new IntentCommand(0, 0, domain, intent, slot, mPackageName, mExecutorAppName, false);
        EventDispatcher.getInstance().sendIntentCommand(cmd);

    }

    /**
     * Calls notifyAgent(0) before building the command. Unlike the other path, it writes nlgtext
     * and nlgtype into the map returned by scene.getSlot(), adds no appisalive, and gets its reply
     * through mCallback.
     */
    private void generateMusiciMusic(LocalSceneItem scene, String intent) {
        EventDispatcher.getInstance().notifyAgent(0);
        Map<String, String> nlg = scene.getNlg();
        if (nlg == null) {
            nlg = new HashMap<>();
        }
        String domain = nlg.get("text") + "," + nlg.get("type");
        Map<String, String> slot = scene.getSlot() != null ? scene.getSlot() : new HashMap<String, String>();
        if(scene.getSlot() != null) {
            slot.putAll(scene.getSlot());
        }
        if(!TextUtils.isEmpty(nlg.get("text"))) {
            slot.put("nlgtext", nlg.get("text"));
        }
        if(!TextUtils.isEmpty(nlg.get("type"))) {
            slot.put("nlgtype", nlg.get("type"));
        }
        SysIntentCommand cmd = new SysIntentCommand(0, 0, domain, intent, slot, mPackageName, mExecutorAppName, false);
        sendCommandToSysApp(cmd);
    }

    /**
     * The command is serialized to JSON with Gson and handed over together with mCallback, which
     * receives the reply.
     */
    private void sendCommandToSysApp(SysIntentCommand command) {
        Gson gson = new Gson();
        String jsonCommand = gson.toJson(command);
        LogUtils2.logDebug("MusicCommandBuilder", "jsonCommand : " + jsonCommand);
        SystemAppActor.getInstance().handleCommand(jsonCommand, this.mCallback);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; that
     * exception leaves packageInfo null and makes the result false.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
