/*
 * Turns an album scene item into either a direct launch of the gallery app or a JSON system-intent
 * command for SystemAppActor. It then reports display text and a success or failure response
 * through EventDispatcher. generateCommand always hands off to sendAlbumCommand. That method sends
 * an empty photo search, meaning no description, location or time and is_search "0", straight to a
 * plain gallery launch. Every other case goes through generateAlbum. generateAlbum serializes a
 * SysIntentCommand and passes it to the actor together with mCallback. The actor's reply arrives
 * later in mCallback.onEvent, which maps its result string to a message.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.executor.sysapp.SystemAppActor;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.aivoice.sdk.RpkLauncher;
import com.vivo.aivoice.sdk.command.SysIntentCommand;

import java.util.Map;

public class AlbumCommandBuilder extends CommandBuilder {
    private static final String TAG = "AlbumCommandBuilder";
    private static String NO_ALBUM = "抱歉，没找到相关照片，为你打开了相册";
    private static String ALBUM_ERROR = "当前系统版本还不支持该功能，请等待升级";
    private static String OPEN_ALBUM = "打开相册了";
    private static String SEARCH_ERROR = "抱歉，没有找到任何结果";
    private static String SEARCH_SUCCESS = "为你找到了以下内容";
    private static String SEARCH_BY_USER = "在这里搜索一下你想找的照片吧";
    private static String INTENT_OPEN_ALBUM = "album.open_album_tag";
    private static String INTENT_SEARCH_PHTOT= "album.search_from_album";
    /**
     * NLG text of the most recent scene item. sendAlbumCommand writes it and generateAlbum reads
     * it during the same call, so it is overwritten on every command.
     */
    private String text = "";

    public AlbumCommandBuilder(Context context){
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem localSceneItem, String intent) {
        Map<String, String> nlg = localSceneItem.getNlg();
        int isExecutable = 0;
        try {
            // A null or non-numeric executable flag is swallowed and leaves 0.
            isExecutable = Integer.parseInt(localSceneItem.getExecutable());
        } catch (Exception ignored) {

        }
        sendAlbumCommand(localSceneItem, intent);

    }

    private void sendAlbumCommand(final LocalSceneItem localSceneItem, final String intent) {

        Map<String, String> slot = localSceneItem.getSlot();
        Map<String, String> map = localSceneItem.getNlg();
        // A null NLG map gives null text, which is passed on into the SysIntentCommand unchanged.
        text = map != null ? map.get("text") : null;

        // Example: intent album.search_from_album with description "", no location, no time and
        // is_search "0" only opens the gallery. A null slot map, any non-empty filter slot, or any
        // other is_search value sends the command to the system app actor instead.
        if (INTENT_SEARCH_PHTOT.equals(intent) && slot != null && TextUtils.isEmpty(slot.get("description"))
                && TextUtils.isEmpty(slot.get("location")) && TextUtils.isEmpty(slot.get("time"))
                && "0".equals(slot.get("is_search"))) {
            // Failures in the package lookup or the launch are only printed, and the success
            // display and response below are still sent.
            try {
                Intent intent1 = AppContext.getContext().getPackageManager().getLaunchIntentForPackage("com.vivo.gallery");
                AppContext.getContext().startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventDispatcher.getInstance().requestDisplay(OPEN_ALBUM);
            EventDispatcher.getInstance().onRespone("success");
            return;
        } else {
            generateAlbum(localSceneItem, intent);
        }
    }

    private void generateAlbum(LocalSceneItem localSceneItem, String intent) {

        // The agent is notified before the command is sent. The outcome arrives asynchronously in
        // mCallback.
        EventDispatcher.getInstance().notifyAgent(0);
        Map<String, String> slot = localSceneItem.getSlot();
        if (localSceneItem.getSlot() != null) {
            slot.putAll(localSceneItem.getSlot());
        }
        // Both numeric arguments are 0 and the flag is false. mPackageName and mExecutorAppName
        // are inherited from CommandBuilder.
        SysIntentCommand sysIntentCommand = new SysIntentCommand(0, 0, text, intent,
                slot, mPackageName, mExecutorAppName, false);
        String jsonCommand = new Gson().toJson(sysIntentCommand);
        LogUtils2.logDebug(TAG, "jsonCommand : " + jsonCommand);
        SystemAppActor.getInstance().handleCommand(jsonCommand, mCallback);
    }

    private SystemAppActor.ServiceEventListener mCallback = new SystemAppActor.ServiceEventListener() {
        @Override
        public void onServiceConnected() {

        }

        @Override
        public void onEvent(String result) {
            LogUtils2.logDebug(TAG, "event: " + result);
            // The reply is parsed as an RpkLauncher. If its payload is null, the intent falls back
            // to "", which routes any failure to the final else branch.
            RpkLauncher launcher = (new Gson()).fromJson(result, RpkLauncher.class);
            final String intent;
            Map<String, String> userData = launcher.getPayload();
            if (userData != null) {
                intent = userData.get("intent");
            } else {
                intent = "";
            }
            // On success, a non-empty payload text replaces the default SEARCH_SUCCESS message.
            if ("success".equals(launcher.getResult())) {
                String text = SEARCH_SUCCESS;
                if (userData != null && !TextUtils.isEmpty(userData.get("text"))) {
                    text = userData.get("text");
                }
                EventDispatcher.getInstance().requestDisplay(text);
                EventDispatcher.getInstance().onRespone("success");
            } else if ("userselectaction".equals(launcher.getResult())) {
                EventDispatcher.getInstance().requestDisplay(SEARCH_BY_USER);
                EventDispatcher.getInstance().onRespone("success");
            } else {
                // A failed open-album request opens the gallery anyway, shows NO_ALBUM and reports
                // failure.
                if (!TextUtils.isEmpty(intent) && intent.equals(INTENT_OPEN_ALBUM)) {
                    try {
                        Intent intent1 = AppContext.getContext().getPackageManager().getLaunchIntentForPackage("com.vivo.gallery");
                        AppContext.getContext().startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventDispatcher.getInstance().requestDisplay(NO_ALBUM);
                    EventDispatcher.getInstance().onRespone("failure");


                } else if (!TextUtils.isEmpty(intent) && intent.equals(INTENT_SEARCH_PHTOT)) {
                    // A failed search shows SEARCH_ERROR only and does not launch the gallery.
                    EventDispatcher.getInstance().requestDisplay(SEARCH_ERROR);
                    EventDispatcher.getInstance().onRespone("failure");

                } else {
                    // Any other failure, including an empty intent, opens the gallery, shows
                    // ALBUM_ERROR and reports failure.
                    try {
                        Intent intent1 = AppContext.getContext().getPackageManager().getLaunchIntentForPackage("com.vivo.gallery");
                        AppContext.getContext().startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventDispatcher.getInstance().requestDisplay(ALBUM_ERROR);
                    EventDispatcher.getInstance().onRespone("failure");

                }
            }

        }
    };
}
