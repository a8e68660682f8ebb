package com.vivo.vhome.aiengine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:向AI引擎(com.vivo.aiengine)上报用户事件和场景列表
 */
public class AiEngineHelper {
    private static final String TAG = "AiEngineHelper";

    private static final String AI_ENGINE_PACKAGE = "com.vivo.aiengine";
    public static final String ACTION_EVENT = "com.vivo.aiengine.action.VHOME_EVENT";
    public static final String ACTION_SCENES = "com.vivo.aiengine.action.VHOME_SCENES";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_VALUE = "value";
    public static final String EXTRA_SCENES = "scenes";

    /**
     * 上报一个事件及其取值
     */
    public static void reportEvent(Context context, String event, String value) {
        if (context == null || TextUtils.isEmpty(event)) {
            return;
        }
        Intent intent = new Intent(ACTION_EVENT);
        intent.setPackage(AI_ENGINE_PACKAGE);
        intent.putExtra(EXTRA_EVENT, event);
        intent.putExtra(EXTRA_VALUE, value);
        send(context, intent);
    }

    /**
     * 上报用户排序后的场景列表(id、名称、类型、开关状态)
     */
    public static void updateScenes(Context context, List<SceneInfo> scenes) {
        if (context == null || scenes == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (SceneInfo scene : scenes) {
                JSONObject item = new JSONObject();
                item.put("sceneId", scene.getSceneId());
                item.put("sceneName", scene.getSceneName());
                item.put("sceneType", scene.getSceneType());
                item.put("state", scene.getState());
                array.put(item);
            }
        } catch (JSONException e) {
            VHomeLog.logErrorWithThrowable(TAG, "[updateScenes]", e);
            return;
        }
        Intent intent = new Intent(ACTION_SCENES);
        intent.setPackage(AI_ENGINE_PACKAGE);
        intent.putExtra(EXTRA_SCENES, array.toString());
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG, "[send] " + intent.getAction(), e);
        }
    }
}
