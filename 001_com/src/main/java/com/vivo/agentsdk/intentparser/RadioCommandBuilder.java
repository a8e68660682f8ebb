/*
 * Builds a radio intent command once an access token is in hand. When the scene still needs input,
 * or a confirm turn is declined, generateCommand answers at once; otherwise it records the scene
 * item and intent and calls getTokenID, which posts client credentials through doPost on a new
 * single-thread executor. doPost copies the two fields into an array and sends the JSON reply,
 * tagged with the request path, to a main-looper Handler. The handler's token branch saves the
 * token in preferences and calls sendIntent with the copied pair. sendIntent builds the
 * IntentCommand, fills access_token from preferences if the payload lacks one, and dispatches it.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PreferenceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vivo.log.VLog2;

public class RadioCommandBuilder  extends CommandBuilder {
    private static String TAG = "RadioCommandBuilder";
    /**
     * Holds the scene item from the latest generateCommand call. doPost carries it with the
     * request, so the token response is handled with the item of that request.
     */
    private LocalSceneItem mLocalSceneItem;
    /**
     * Holds the intent from the latest generateCommand call; doPost carries it with the request
     * like mLocalSceneItem.
     */
    private String mLast_Intent;

    public RadioCommandBuilder(Context context) {
        super(context);
    }

    @Override
    protected void generateCommand(LocalSceneItem sceneItem, String originIntent) {
        // A null nlg map becomes an empty map, so the get calls below cannot throw.
        Map<String, String> nlgMap = sceneItem.getNlg() != null ? sceneItem.getNlg() : new HashMap<String, String>();
        int executable = 0;
        try {
            // Executable stays 0 when the value is missing or not a number, so such scenes go down
            // the token path.
            executable = Integer.parseInt(sceneItem.getExecutable());
        } catch (Exception e) {
            // ignore.
        }

        LogUtils2.logDebug(TAG, "sceneItem : " + sceneItem);
        // Executable 1 means the scene still needs user input: the nlg text is asked as a question
        // and the round ends with success without any network call.
        if (executable == 1) {
            String nlg = nlgMap.get("text");
            EventDispatcher.getInstance().requestAsk(nlg);
            EventDispatcher.getInstance().onRespone("success");
            return;
        } else {
            if ("client.confirm".equals(originIntent)) {
                // On a confirm turn, any confirm slot other than "1", including an absent one, is
                // a cancel: the cancel string is shown and the round still reports success.
                String confirm = sceneItem.getSlot().get("confirm");
                if (!"1".equals(confirm)) {
                    EventDispatcher.getInstance().requestDisplay(
                            AppContext.getContext().getString(R.string.select_cancel));
                    EventDispatcher.getInstance().onRespone("success");
                    return;
                }
            }
        }

        // The request runs on a background thread and answers later through the handler. The
        // fields below are set before it starts and are carried with the request to the handler.
        mLast_Intent = originIntent;
        mLocalSceneItem = sceneItem;
        // Returns at once; success or failure is reported later from the handler.
        getTokenID();
    }

    /**
     * Runs on the main thread from the handler after a token has been stored, and parses
     * executable the same way generateCommand does.
     */
    private void sendIntent(LocalSceneItem sceneItem, String originIntent) {
        Map<String, String> nlgMap = sceneItem.getNlg() != null ? sceneItem.getNlg() : new HashMap<String, String>();
        int executable = 0;
        try {
            executable = Integer.parseInt(sceneItem.getExecutable());
        } catch (Exception e) {
            // ignore.
        }
        String asr = nlgMap.get("asr");

        // The command carries the asr text, the intent, the scene slots, and the package and
        // executor app name kept by the base class.
        IntentCommand intentCommand = new IntentCommand(0,
                executable, asr, originIntent, sceneItem.getSlot(),
                mPackageName, mExecutorAppName, false);

        String nlg = nlgMap.get("text");
        if (!TextUtils.isEmpty(nlg)) {
            intentCommand.setNlg(nlg);
        }
        String nlgType = nlgMap.get("type");
        if (!TextUtils.isEmpty(nlgType)) {
            // The nlg type is sent as an int, so a type of "2" becomes 2.
            intentCommand.setNlgType(Integer.parseInt(nlgType));
        }

        // 为请求附加auth信息
        if (TextUtils.isEmpty(intentCommand.getPayload().get("access_token"))) {
            LogUtils2.logVerbose(TAG, "attach access_token");
            // A token already in the payload is kept; only an empty or absent one is filled from
            // the stored preference, which defaults to an empty string if none is stored.
            intentCommand.getPayload().put("access_token", (String) PreferenceUtil.getValue(AppContext.getContext(), "com.vivo.agent.QINGTING_TOKEN", ""));
        }

        EventDispatcher.getInstance().sendIntentCommand(intentCommand);
    }

    /**
     * Content type for the JSON body that doPost sends.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    //清听FM 获取token id
    private static String CLIENT_ID = "ZmI0Nzc3MzgtOWVhNy0xMWU4LTkyM2YtMDAxNjNlMDAyMGFk";
    /**
     * Sent with CLIENT_ID as the client_secret field in getTokenID.
     */
    private static String CLIENT_SELECT = "NzA2MDE1MzEtMmViNC0zYzg5LWEzYzgtMDBiN2U2ODExZDY1";

    /**
     * Each path below is appended to this base; GET_TOKEN and GET_USER_TOKEN also serve as the
     * tags the handler switches on.
     */
    private static String BASE_URL = "https://vivo.open.qingting.fm/";
    private static String GET_TOKEN = "auth/v7/access";
    private static String GET_USER_TOKEN = "auth/v7/authorize";
    private static String GET_REDIO_LIST = "media/v7/channellives";

    private static String SEARCH_URL = "media/v7/search";

    /**
     * Shown on each failure path of the two token branches in the handler.
     */
    private static String ERROR_TEXT = "对不起，只能帮您到这了";

    /**
     * Bound to the main looper, so handleMessage and the sendIntent it calls run on the main
     * thread whichever executor thread sent the message. Each message carries the reply body under
     * "value" and the request tag under "intent".
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || msg.getData() == null) {
                return;
            }
            // Tag GET_TOKEN: the reply to the client-credentials request from getTokenID.
            if (GET_TOKEN
                    .equals(msg.getData().get("intent"))) {
                LogUtils2.logDebug(TAG, "access intent");
                // An absent value means doPost hit an IOException; the round then ends with
                // failure and ERROR_TEXT.
                if (!TextUtils.isEmpty((String) msg.getData().get("value"))) {
                    try {
                        JSONObject response = new JSONObject((String) msg.getData().get("value"));
                        // errcode starts at -1, so a reply without the field counts as a failure;
                        // only 0 is success.
                        int errcode = -1;
                        if (response.has("errcode")) {
                            errcode = response.getInt("errcode");
                        }
                        if (errcode == 0) {
                            // A missing data object or access_token field throws JSONException,
                            // which lands in the catch below.
                            JSONObject data = response.getJSONObject("data");
                            String access_token = data.getString("access_token");
                            LogUtils2.logDebug(TAG, "access_token received");
                            PreferenceUtil.putValue(AppContext.getContext(),
                                    "com.vivo.agent.QINGTING_TOKEN", access_token);
                            // msg.obj is the {sceneItem, intent} pair captured by doPost. If
                            // request A starts and then request B overwrites the fields, A's reply
                            // still sends A's item.
                            Object[] pending = (Object[]) msg.obj;
                            sendIntent((LocalSceneItem) pending[0], (String) pending[1]);
                        } else {
                            EventDispatcher.getInstance().onRespone("failure");
                            EventDispatcher.getInstance().requestDisplay(ERROR_TEXT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventDispatcher.getInstance().onRespone("failure");
                        EventDispatcher.getInstance().requestDisplay(ERROR_TEXT);
                    }
                } else {
                    EventDispatcher.getInstance().onRespone("failure");
                    EventDispatcher.getInstance().requestDisplay(ERROR_TEXT);
                }
            } else if (GET_USER_TOKEN
                    .equals(msg.getData().get("intent"))) {
                LogUtils2.logDebug(TAG, "access intent");
                if (!TextUtils.isEmpty((String) msg.getData().get("value"))) {
                    try {
                        JSONObject response = new JSONObject((String) msg.getData().get("value"));
                        int errcode = -1;
                        if (response.has("errcode")) {
                            errcode = response.getInt("errcode");
                        }
                        if (errcode == 0) {
                            JSONObject data = response.getJSONObject("data");
                            String access_token = data.getString("code");
                            LogUtils2.logDebug(TAG, "code received");
                            PreferenceUtil.putValue(AppContext.getContext(),
                                    "com.vivo.agent.QINGTING_TOKEN", access_token);
                            sendIntent(mLocalSceneItem, mLast_Intent);
                        } else {
                            EventDispatcher.getInstance().onRespone("failure");
                            EventDispatcher.getInstance().requestDisplay(ERROR_TEXT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventDispatcher.getInstance().onRespone("failure");
                        EventDispatcher.getInstance().requestDisplay(ERROR_TEXT);
                    }
                }
            }
            else {
                LogUtils2.logDebug(TAG, "other intent");
                // Any other tag is matched by name; only music.play_music is handled, and other
                // names do nothing.
                switch((String) msg.getData().get("intent")) {
                    case "music.play_music":
                        try {
                            JSONObject response = new JSONObject((String) msg.getData().get("value"));
                            JSONArray items = response.getJSONArray("data");
                            // Takes the id of the first entry in the data array; a missing array
                            // or entry ends in the catch below.
                            String id = ((JSONObject) items.opt(0)).getString("id");

                            Intent intent = new Intent("android.intent.action.VIEW");
                            // The deep-link URI embeds that id as the channel id, with channel
                            // type 0.
                            intent.setData(Uri.parse("qingtingfm://app.qingting.fm/play/channelId/" + id + "/channelType/0"));

                            AppContext.getContext().startActivity(intent);
                            EventDispatcher.getInstance().onRespone("success");
                            EventDispatcher.getInstance().requestDisplay("打开了");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            EventDispatcher.getInstance().onRespone("failure");
                            EventDispatcher.getInstance().requestDisplay("对不起，只能帮您到这了");
                        }
                        break;
                }
            }
        }
    };

    /**
     * Client-credentials grant. doPost sends these three fields as a JSON body, and the GET_TOKEN
     * tag routes the reply to the handler's token branch.
     */
    private void getTokenID() {
        Map<String, String> body_map = new HashMap<>();
        body_map.put("grant_type", "client_credentials");
        body_map.put("client_id", CLIENT_ID);
        body_map.put("client_secret", CLIENT_SELECT);
        doPost(BASE_URL + GET_TOKEN, body_map, GET_TOKEN);
    }

    /**
     * Runs a GET on a new single-thread executor and posts the body with its tag to the handler.
     * On an IOException only the stack trace is printed and no message is posted.
     */
    private void doGet(String url, String intent) {
        LogUtils2.logDebug(TAG, "url = " + url);
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient  client = new OkHttpClient();
                    Request.Builder request = new Request.Builder().url(url);
                    request.method("GET", null);
                    Response proxyRes = null;
                    try {
                        proxyRes = client.newCall(request.build()).execute();
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        // Reads the whole reply body into a string.
                        String value = proxyRes.body().string();

                        LogUtils2.logDebug(TAG, "value = " + value);

                        bundle.putString("value", value);
                        bundle.putString("intent", intent);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        VLog2.debug(TAG, value);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch( Exception e ) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void doPost(String url, Map<String, String> args, String intent) {
        // Taken on the caller's thread before the task starts, so the reply is tied to the scene
        // item and intent current at call time.
        final Object[] pending = {mLocalSceneItem, mLast_Intent};
        // A new executor for each call. The shutdown below still lets this task finish but accepts
        // no further tasks.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient  client = new OkHttpClient();
                    // Gson writes the map as a flat JSON object, for example
                    // {"grant_type":"client_credentials", ...}.
                    RequestBody body = RequestBody.create(JSON, new Gson().toJson(args));
                    Request.Builder request = new Request.Builder().url(url);
                    request.method("POST", body);

                    Response proxyRes = null;
                    try {
                        proxyRes = client.newCall(request.build()).execute();
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        // OkHttp's string() reads the whole body and closes it.
                        String value = proxyRes.body().string();

                        bundle.putString("value", value);
                        bundle.putString("intent", intent);
                        msg.setData(bundle);
                        msg.obj = pending;
                        handler.sendMessage(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On an IOException a message without "value" is still posted, so the
                        // handler reports failure and the round does not hang.
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("intent", intent);
                        msg.setData(bundle);
                        msg.obj = pending;
                        handler.sendMessage(msg);
                    }
                } catch( Exception e ) {
                    // Other exceptions, such as a malformed URL, are only printed, and no message
                    // reaches the handler.
                    e.printStackTrace();
                }
            }
        });
        executor.shutdown();
    }

}
