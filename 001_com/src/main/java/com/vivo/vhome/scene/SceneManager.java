/*
 * Keeps an in-memory cache of the signed-in account's scenes, recommended scenes and scene icons,
 * and runs every scene change through the server first and then into the local database, the
 * geofence queue and the system clock service. Each remote call goes through RequestHelper with
 * the account's open id and access token. Only on a success code does its callback update
 * myScenes, persist through DbUtils and enqueue geofence work. Clock scenes (type 11) also copy
 * myScenes into localScenes before ClockManager is called, and the clock-map builders then read
 * that copy. A full query re-syncs clock and sleep scenes against the system before the caller is
 * told the query finished.
 */
package com.vivo.vhome.scene;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.aiengine.GeofenceManager;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.scene.model.BaseRecommendSceneInfo;
import com.vivo.vhome.scene.model.ClockInfo;
import com.vivo.vhome.scene.model.RecommendSceneInfo;
import com.vivo.vhome.scene.model.ResultData;
import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.model.SceneCondition.ConditionValue.ClockBean;
import com.vivo.vhome.scene.model.SceneCondition.ConditionValue.ClockBean.Clock;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.model.SceneIconInfo;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.service.ClockManager;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.SceneLocationUtils;
import com.vivo.vhome.utils.TimeUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneManager {
    /**
     * Lazily created singleton instance. It is volatile so that the double-checked locking in
     * getInstance publishes a fully constructed object.
     */
    private static volatile SceneManager sInstance = null;
    /**
     * Live list of the account's scenes. It stays null until loadFromDb, queryMyScenes or addScene
     * assigns it, and both loaders replace it wholesale rather than merging.
     */
    private List<SceneData> myScenes; //从服务器加载的自定义场景
    /**
     * Snapshot of myScenes taken by cloneLocalScenes just before a clock-service call.
     * getLocalScenesByType reads only this snapshot, so the clock-map builders see myScenes as it
     * stood at that moment.
     */
    private List<SceneData> localScenes; //其中包含闹钟
    /**
     * Icon list filled only by refreshSceneIcons. It stays null until the first successful,
     * parseable reply.
     */
    private List<SceneIconInfo> sceneIcons; //场景图标数据
    /**
     * Recommended-scene data, loaded from the database by loadFromDb or replaced from the server
     * by queryRecommendSceneInfo.
     */
    private RecommendSceneInfo recommendSceneInfo;

    /**
     * Result sink for scene operations. errMsg carries the raw server reply, a localized message
     * or an empty string, depending on the method.
     */
    public interface ResultCallback {
        void onResponse(boolean success, String errMsg);
    }

    /**
     * localScenes starts non-null so that cloneLocalScenes can clear it unconditionally. myScenes
     * is left null until something loads it.
     */
    private SceneManager() {
        localScenes = new ArrayList<>();
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two racing threads from each building an instance.
     */
    public static SceneManager getInstance() {
        if (sInstance == null) {
            synchronized (SceneManager.class) {
                if (sInstance == null) {
                    sInstance = new SceneManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Re-reads cached scenes from the database. The work is queued on a background thread, so the
     * fields are not updated yet when this returns.
     */
    public void reload() {
        loadFromDb();
    }

    /**
     * Rebuilds localScenes from myScenes. When myScenes is null or empty, localScenes is just
     * cleared, so later clock-map building sees no other clock scenes.
     */
    private void cloneLocalScenes() {
        localScenes.clear();
        if (CollectionUtils.isCollectionEmpty(myScenes)) {
            return;
        }
        for (SceneData sceneData : myScenes) {
            // Each entry goes through IoUtils.deepCopy, so later edits made on myScenes objects do
            // not reach the snapshot.
            SceneData newSceneData = (SceneData) IoUtils.deepCopy(sceneData);
            localScenes.add(newSceneData);
        }
    }

    /**
     * Runs on HeavyWorkerThread because the database queries are blocking. Both fields are keyed
     * by the open id current when the task runs, not when it was queued.
     */
    private void loadFromDb() {
        // 从数据库加载
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // Replaces the whole list, discarding any scenes added in memory since the last
                // load.
                myScenes = DbUtils.queryMyScenes(getOpenId());
                recommendSceneInfo = DbUtils.queryRecommendSceneInfo(getOpenId());
            }
        });
    }

    /**
     * Validates before any network call. On a null or failed ResultData the callback gets false at
     * once and addScene is never reached.
     */
    public void addSceneWithCheck(final SceneData scene, final ResultCallback callback) {
        ResultData resultData = SceneUtils.validateScene(scene, false);
        if (resultData == null || !resultData.isSuccess()) {
            // A null validation result is reported with an empty message, since there is no
            // ResultData to take one from.
            String msg = resultData == null ? "" : resultData.getMsg();
            callback.onResponse(false, msg);
            VHomeLog.logInfo("SceneManager", "[addSceneWithCheck] scene data is invalid, msg " + msg);
            return;
        }
        addScene(scene, callback);
    }

    /**
     * Saves a new scene on the server. Only after success with a positive id in the reply does it
     * adopt that id, cache the scene, store it and register its geofence and clock data.
     */
    public void addScene(final SceneData scene, final ResultCallback callback) {
        VHomeLog.logInfo("SceneManager", "[addScene] " + scene.getSceneId());
        RequestHelper.saveScene(getOpenId(), getAccessToken(), scene, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                boolean success = RequestHelper.isSuccessCode(code);
                // A reply that is not a String ends handling here without invoking the callback,
                // so the caller gets no response at all.
                if (!(data instanceof String)) {
                    return;
                }
                String string = (String) data;
                if (success) {
                    long sceneId = JsonParser2.parseSceneId(string);
                    // A success code whose reply parses to an id of 0 or less updates nothing
                    // locally, yet the callback below still reports success.
                    if (sceneId > 0) {
                        scene.setSceneId(sceneId);
                        scene.setOpenId(getOpenId());
                        if (myScenes == null) {
                            myScenes = new ArrayList<>();
                        }
                        // Scenes of type 4 get their new flag set before they are cached and
                        // stored.
                        if (scene.getSceneType() == 4) {
                            scene.setNew(true);
                        }
                        // Inserted at the front before saveClockForOperateScene runs, so the
                        // snapshot taken there already contains the new scene.
                        myScenes.add(0, scene);
                        DbUtils.addMySceneV2(scene, getOpenId());
                        addGeoFence(scene);
                        saveClockForOperateScene(scene);
                    }
                } else {
                    // On failure the raw reply is swapped for a localized message chosen by the
                    // error code. Unknown codes yield an empty string.
                    string = getErrorMessage(code);
                }
                if (callback != null) {
                    callback.onResponse(success, string);
                }
            }
        });
    }

    /**
     * 新建、更新场景时调用
     * @param scene 更新的scene
     */
    private void saveClockForOperateScene(SceneData scene) {
        // Only clock scenes (type 11) need the clock service; every other type just logs and
        // returns.
        if (scene.getSceneType() != 11) {
            VHomeLog.logInfo("SceneManager", "[saveClockDataForOperateScene] it is not clock scene");
            return;
        }
        // 做一份缓存数据用于实现协议回包后再更新做准备。
        cloneLocalScenes();
        // Callers order their steps around this snapshot. addScene inserts into myScenes first, so
        // the copy holds the new scene. updateMyScene calls this before replacing its cached
        // entry, so the copy still holds the old clocks for getExclusiveClocks to compare. The
        // listener only logs the outcome, and nothing is rolled back on failure.
        Context context = VHomeApplication.getInstance().getApplicationContext();
        ClockManager.getInstance().operateScene(context, scene, new ClockManager.OnOperateResultListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    VHomeLog.logInfo("SceneManager", "[saveClockDataForOperateScene] save scene success");
                } else {
                    VHomeLog.logErrorWithTag("SceneManager", "[saveClockDataForOperateScene] save scene failed");
                }
            }
        });
    }

    /**
     * Clock-service counterpart of saveClockForOperateScene for deletions. It does nothing unless
     * at least one of the given scenes has type 11.
     */
    private void saveClockForDeleteScenes(final ArrayList<SceneData> scenes) {
        if (CollectionUtils.isCollectionEmpty(scenes)) {
            VHomeLog.logErrorWithTag("SceneManager", "[saveClockDataForDeleteScene] scene list is null or empty");
            return;
        }
        // Collected only to decide whether any clock work is needed. The ClockManager call below
        // still receives the full scenes list.
        final ArrayList<SceneData> clockScenes = new ArrayList<>();
        for(SceneData scene : scenes) {
            if (scene.getSceneType() == 11) {
                clockScenes.add(scene);
            }
        }
        if (clockScenes.isEmpty()) {
            VHomeLog.logInfo("SceneManager", "[saveClockDataForDeleteScene] deleted scene is not clock scene");
            return;
        }
        // 做一份缓存数据用于实现协议回包后再更新做准备。
        cloneLocalScenes();
        Context context = VHomeApplication.getInstance().getApplicationContext();
        ClockManager.getInstance().deleteScene(context, scenes, new ClockManager.OnOperateResultListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    VHomeLog.logInfo("SceneManager", "[saveClockDataForDeleteScene] delete scene success");
                } else {
                    VHomeLog.logErrorWithTag("SceneManager", "[saveClockDataForDeleteScene] delete scene failed");
                }
            }
        });
    }

    /**
     * Maps server error codes to localized toast text: 6010 a duplicate name, 6012 the scene
     * limit, 6013 a time conflict. Any other code gives an empty string.
     */
    private String getErrorMessage(int code) {
        String errMsg = "";
        switch (code) {
            case 6010: //名称重复
                errMsg = AppContextHolder.context
                        .getResources().getString(R.string.scene_name_repeat_toast);
                break;
            case 6012:
                errMsg = AppContextHolder.context
                        .getResources().getString(R.string.scene_max_toast);
                break;
            case 6013: //时间重复
                errMsg = AppContextHolder.context
                        .getResources().getString(R.string.scene_time_conflict);
                break;
        }
        return errMsg;
    }

    /**
     * Deletes scenes on the server by id. On success it updates the clock service, the cache, the
     * database and the geofences, in that order. An empty or null list returns without calling the
     * callback.
     */
    public void removeScenes(final ArrayList<SceneData> scenes, final ResultCallback callback) {
        if (CollectionUtils.isCollectionEmpty(scenes)) {
            VHomeLog.logErrorWithTag("SceneManager", "[removeScenes] scenes is empty, return");
            return;
        }
        VHomeLog.logInfo("SceneManager", "[removeScenes] " + scenes.size());
        // The server call takes scene ids only. For example, scenes with ids 12 and 40 are sent as
        // {12, 40}, in list order.
        final Long[] array = new Long[scenes.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = scenes.get(i).getSceneId();
        }
        RequestHelper.removeScene(getOpenId(), getAccessToken(), array, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                boolean success = RequestHelper.isSuccessCode(code);
                if (success) {
                    // Must come before the in-memory removal, because the clock snapshot taken
                    // inside needs the deleted scenes still present in myScenes.
                    saveClockForDeleteScenes(scenes);
                    if (!CollectionUtils.isCollectionEmpty(myScenes)) {
                        for (SceneData sceneData : scenes) {
                            // List.remove matches with SceneData.equals, so the passed objects
                            // must compare equal to the cached ones for removal to take effect.
                            myScenes.remove(sceneData);
                        }
                    }
                    DbUtils.deleteMyScenes(scenes, getOpenId());
                    removeGeoFences(scenes);
                }
                if (callback != null) {
                    // Passes the raw reply through cast to String on both success and failure.
                    callback.onResponse(success, (String) data);
                }
            }
        });
    }

    /**
     * Pushes an edited scene to the server and, on success, replaces the cached entry with the
     * same id. A null scene or an id of 0 or less returns without calling the callback.
     */
    public void updateMyScene(final SceneData scene, final ResultCallback callback) {
        if (!isValidScene(scene)) {
            VHomeLog.logErrorWithTag("SceneManager", "[updateMyScene] scene is invalid, return");
            return;
        }
        VHomeLog.logDebug("SceneManager", "[updateMyScene] sceneId " + scene.getSceneId());
        // disabled 置为false
        scene.setDisabled(false);
        RequestHelper.updateScene(getOpenId(), getAccessToken(), scene, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                boolean success = RequestHelper.isSuccessCode(code);
                VHomeLog.logDebug("SceneManager", "updateMyScene onResponse success " + success);
                if (success) {
                    // Called before the cached entry is replaced below, so the snapshot holds the
                    // pre-edit scene. buildSceneClockConditionMaps needs that to find clocks
                    // removed by this edit.
                    saveClockForOperateScene(scene);
                    if (myScenes != null && myScenes.size() > 0) {
                        for (int i = 0; i < myScenes.size(); i ++) {
                            SceneData sceneData = myScenes.get(i);
                            // Matches by id rather than equals, and replaces only the first match.
                            if (sceneData.getSceneId() == scene.getSceneId()) {
                                myScenes.set(i, scene);
                                break;
                            }
                        }
                    }
                    // 此处注意取出的sceneData信息是否准确
                    DbUtils.updateMyScene(scene, getOpenId());

                    // Enqueues operation 2 for the updated scene. This only happens when
                    // isGeoFenceScene accepts it.
                    removeGeoFence(scene);
                }
                if (callback != null) {
                    String str;
                    if (success) {
                        str = AppContextHolder.context.getResources().getString(R.string.rename_success); //修改成功
                    } else {
                        // Code 6010 reuses the device-name duplicate text. Every other failure
                        // shows the generic save-failed text.
                        if (code == 6010) {
                            str = AppContextHolder.context.getResources().getString(R.string.device_name_repeat_toast); //重复
                        } else {
                            str = AppContextHolder.context.getResources().getString(R.string.save_fail); //保存失败
                        }
                    }
                    callback.onResponse(success, str);
                }
            }
        });
    }

    /**
     * Returns the live cached list itself, which may be null. Changes made by the caller affect
     * the cache directly.
     */
    public List<SceneData> getMyScenes() {
        return myScenes;
    }

    /**
     * Returns null when the cache is null or empty, otherwise a new list that may be empty. The
     * list holds the same objects as myScenes, so setDisabled calls on its entries change the
     * cache.
     */
    public List<SceneData> getScenesByType(int type) {
        if (CollectionUtils.isCollectionEmpty(myScenes)) {
            return null;
        }
        List<SceneData> array = new ArrayList<>();
        for (SceneData scene : myScenes) {
            if (scene == null) {
                continue;
            }
            if (type == scene.getSceneType()) {
                array.add(scene);
            }
        }
        return array;
    }

    /**
     * Same filtering as getScenesByType, but over the localScenes snapshot. The clock-map builders
     * therefore compare against the state before the current operation.
     */
    private List<SceneData> getLocalScenesByType(int type) {
        if (CollectionUtils.isCollectionEmpty(localScenes)) {
            return null;
        }
        List<SceneData> array = new ArrayList<>();
        for (SceneData scene : localScenes) {
            if (scene == null) {
                continue;
            }
            if (type == scene.getSceneType()) {
                array.add(scene);
            }
        }
        return array;
    }

    /**
     * Returns a deep copy, so callers can edit the result and then pass it to updateMyScene
     * without touching the cache first.
     */
    public SceneData getSceneById(long sceneId) {
        if (CollectionUtils.isCollectionEmpty(myScenes)) {
            return null;
        }
        for (SceneData scene : myScenes) {
            if (scene == null) {
                continue;
            }
            if (sceneId == scene.getSceneId()) {
                return (SceneData) IoUtils.deepCopy(scene);
            }
        }
        return null;
    }

    /**
     * Searches only the customize list of the cached recommend info. It returns a deep copy, or
     * null when nothing is loaded or no id matches.
     */
    public BaseRecommendSceneInfo getRecommendSceneById(int recommendSceneId) {
        if (null == recommendSceneInfo) {
            return null;
        }
        List<BaseRecommendSceneInfo> list = recommendSceneInfo.getCustomizeSceneList();
        if (CollectionUtils.isCollectionEmpty(list)) {
            return null;
        }
        for (BaseRecommendSceneInfo info : list) {
            if (info == null) {
                continue;
            }
            if (recommendSceneId == info.getRecommendSceneId()) {
                return (BaseRecommendSceneInfo) IoUtils.deepCopy(info);
            }
        }
        return null;
    }

    /**
     * Full refresh of the cache from the server. The callback is held back until
     * checkSleepAndClockScenesUpdated has finished, so callers see clock and sleep scenes already
     * checked against the system.
     */
    public void queryMyScenes(final ResultCallback callback) {
        VHomeLog.logDebug("SceneManager", "[queryMyScenes]");
        // With no open id the cache is cleared and success is reported with an empty message, and
        // no request is made.
        if (TextUtils.isEmpty(getOpenId())) { //未登录
            if (myScenes != null) {
                myScenes.clear();
            }
            if (callback != null) {
                callback.onResponse(true, "");
            }
            return;
        }
        // Passes 0 as the id and treats the reply as the account's complete scene list.
        RequestHelper.queryScenesById(getOpenId(), getAccessToken(), 0, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                VHomeLog.logDebug("SceneManager", "[queryMyScenes] code = " + code);
                final boolean success = RequestHelper.isSuccessCode(code);
                if (success) {
                    // A success code with a non-String reply ends here, and the callback is not
                    // invoked.
                    if (!(data instanceof String)) {
                        return;
                    }
                    String string = (String) data;
                    if (VHomeLog.debugBuild) {
                        VHomeLog.logInfo("SceneManager", "queryMyScenes data=" + data);
                    }
                    try {
                        Type type = new TypeToken<List<SceneData>>() {
                        }.getType();
                        // If parsing fails, myScenes keeps its previous value. The database and
                        // geofences are then synced from that old list.
                        myScenes = new Gson().fromJson(string, type);
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logErrorWithTag("SceneManager", "queryMyScenes, e " + e);
                    }
                    // Replaces every stored scene for this open id with the current cache, so a
                    // null or empty list after parsing clears stored scenes through DbUtils.
                    DbUtils.replaceAllMyScenes(myScenes, getOpenId());

                    // Sends the whole list so geofences for scenes no longer present can be
                    // dropped. An empty list is passed on as null.
                    batchRefreshGeoFences(myScenes);
                }
                if (callback != null) {
                    // Runs even when the request failed, so the check uses whatever myScenes
                    // already held. With a null callback the check is skipped entirely.
                    checkSleepAndClockScenesUpdated(VHomeApplication.getInstance().getApplicationContext(), new DoneCallback() {
                        @Override
                        public void onDone() {
                            callback.onResponse(success, (String) data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches one scene by id and writes the first returned entry to the database and the geofence
     * queue. myScenes is not modified here.
     */
    public void queryMyScene(final long sceneId, final ResultCallback callback) {
        VHomeLog.logDebug("SceneManager", "[queryMyScene]");
        if (TextUtils.isEmpty(getOpenId())) { //未登录
            if (callback != null) {
                callback.onResponse(true, "");
            }
            return;
        }
        RequestHelper.queryScenesById(getOpenId(), getAccessToken(), sceneId, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                VHomeLog.logDebug("SceneManager", "[queryMyScene] code = " + code);
                boolean success = RequestHelper.isSuccessCode(code);
                if (success) {
                    if (!(data instanceof String)) {
                        return;
                    }
                    String string = (String) data;
                    if (VHomeLog.debugBuild) {
                        VHomeLog.logInfo("SceneManager", "queryMyScene data=" + data);
                    }
                    List<SceneData> array = null;
                    try {
                        Type type = new TypeToken<List<SceneData>>() {
                        }.getType();
                        array = new Gson().fromJson(string, type);
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logErrorWithTag("SceneManager", "queryMyScene, e " + e);
                    }

                    // Only the first element is used. An empty or unparseable reply leaves the
                    // database untouched, but the callback still reports the code's success.
                    if (!CollectionUtils.isCollectionEmpty(array)) {
                        DbUtils.updateMyScene(array.get(0), getOpenId());
                        removeGeoFence(array.get(0));
                    }
                }
                if (callback != null) {
                    callback.onResponse(success, (String) data);
                }
            }
        });
    }


    /**
     * Refreshes recommended scenes. The raw JSON is stored even when parsing into
     * recommendSceneInfo fails, so the database and memory can then differ.
     */
    public void queryRecommendSceneInfo(final ResultCallback callback) {
        VHomeLog.logDebug("SceneManager", "[queryRecommendSceneInfo]");
        RequestHelper.queryAllScenes(getOpenId(), getAccessToken(), new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                boolean success = RequestHelper.isSuccessCode(code);
                if (success && data instanceof String) {
                    String string = (String) data;
                    try {
                        if (VHomeLog.debugBuild) {
                            VHomeLog.logInfo("SceneManager", "queryRecommendSceneInfo json=" + string);
                        }
                        recommendSceneInfo = new Gson().fromJson(string, RecommendSceneInfo.class);
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logErrorWithTag("SceneManager", "updateRecommendSceneInfo, e " + e);
                    }
                    DbUtils.updateRecommendSceneInfo(getOpenId(), string);
                }
                if (callback != null) {
                    callback.onResponse(success, (String) data);
                }
            }
        });
    }

    /**
     * Fetches scene icons using type argument 1. No callback is taken, so callers read
     * getSceneIcons after it finishes.
     */
    public void refreshSceneIcons() {
        VHomeLog.logErrorWithTag("SceneManager", "[refreshSceneIcon]");
        RequestHelper.queryByType(1, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                boolean success = RequestHelper.isSuccessCode(code);
                if (success) {
                    // A non-String reply or a parse failure leaves the previous icon list in
                    // place.
                    if (!(data instanceof String)) {
                        return;
                    }
                    String string = (String) data;
                    try {
                        sceneIcons = new Gson().fromJson(string, new TypeToken<List<SceneIconInfo>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logErrorWithTag("SceneManager", "refreshSceneIcon, e " + e);
                    }
                }
            }
        });
    }

    public RecommendSceneInfo getRecommendSceneInfo() {
        return recommendSceneInfo;
    }

    /**
     * Asks the server to run a scene by id. No local state changes, and the reply is only relayed.
     */
    public void executeScene(long sceneId, final ResultCallback callback) {
        VHomeLog.logDebug("SceneManager", "[executeScene] sceneId " + sceneId);
        RequestHelper.triggerScene(getOpenId(), getAccessToken(), sceneId, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                boolean success = RequestHelper.isSuccessCode(code);
                if (callback != null) {
                    callback.onResponse(success, (String) data);
                }
            }
        });
    }

    /**
     * Changes a scene's enabled flag (1 or 0) on the server. The passed object is updated before
     * the request, so it keeps the new value even if the request fails. A null scene or an id of 0
     * or less returns without calling the callback.
     */
    public void enableScene(final SceneData scene, final boolean enable,
                            final ResultCallback callback) {
        if (!isValidScene(scene)) {
            VHomeLog.logErrorWithTag("SceneManager", "[enableScene] scene is invalid, return");
            return;
        }
        VHomeLog.logDebug("SceneManager", "[enableScene] sceneId " + scene.getSceneId()
                + ", enable " + enable);
        // 设置启用状态
        scene.setEnable(enable ? 1 : 0);
        RequestHelper.modifyScene(getOpenId(), getAccessToken(), scene, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                boolean success = RequestHelper.isSuccessCode(code);
                if (success) {
                    // Only the database copy is written here. The scene object carries the new
                    // flag, and it appears in myScenes only if the caller passed a cached
                    // instance.
                    DbUtils.updateMyScene(scene, getOpenId());

                    // Enabling enqueues operation 1 for the scene. Disabling goes through the list
                    // path, which enqueues operation 3.
                    if (enable) {
                        addGeoFence(scene);
                    } else {
                        List<SceneData> lis = new ArrayList<>();
                        lis.add(scene);
                        removeGeoFences(lis);
                    }
                }
                if (callback != null) {
                    callback.onResponse(success, (String) data);
                }
            }
        });
    }

    public List<SceneIconInfo> getSceneIcons() {
        return sceneIcons;
    }

    /**
     * Enqueues the scene's location with operation 1. Scenes failing isGeoFenceScene are skipped.
     */
    private void addGeoFence(SceneData scene) {
        if (!isGeoFenceScene(scene)) return;
        LocationInfo info = SceneLocationUtils.buildLocationInfo(scene);
        GeofenceManager.getInstance().enqueueFence(info, 1);
    }

    /**
     * Same as addGeoFence but with operation 2. updateMyScene and queryMyScene use it after an
     * edit or a fetch.
     */
    private void removeGeoFence(SceneData scene) {
        if (!isGeoFenceScene(scene)) return;
        LocationInfo info = SceneLocationUtils.buildLocationInfo(scene);
        GeofenceManager.getInstance().enqueueFence(info, 2);
    }

    /**
     * Enqueues operation 3 for each scene that passes isGeoFenceScene. Used for deletions and
     * disabling.
     */
    private void removeGeoFences(List<SceneData> scenes) {
        if (CollectionUtils.isCollectionEmpty(scenes)) return;
        for (SceneData sceneData : scenes) {
            if (!isGeoFenceScene(sceneData)) continue;
            LocationInfo info = SceneLocationUtils.buildLocationInfo(sceneData);
            GeofenceManager.getInstance().enqueueFence(info, 3);
        }
    }

    // 传入的为整个场景集合
    private void batchRefreshGeoFences(List<SceneData> scenes) {
        // A null or empty list still triggers a refresh with null instead of being skipped.
        if (CollectionUtils.isCollectionEmpty(scenes)) {
            GeofenceManager.getInstance().batchRefreshFence(null);
            return;
        }
        VHomeLog.logInfo("SceneManager", "[batchRefreshGeoFence] scene pre size " + scenes.size());
        List<LocationInfo> list = new ArrayList<>();
        for(SceneData sceneData: scenes) {
            if (!isGeoFenceScene(sceneData)) continue;
            LocationInfo info = SceneLocationUtils.buildLocationInfo(sceneData);
            // Scenes whose location info cannot be built are left out of the batch rather than
            // sent as null entries.
            if (info != null) {
                list.add(info);
            }
        }
        GeofenceManager.getInstance().batchRefreshFence(list);
    }

    // 是否可以设为围栏
    private boolean isGeoFenceScene(SceneData scene) {
        // Requires a valid scene, and only scene types 0 and 1 qualify for a geofence.
        if (!isValidScene(scene)) return false;
        return scene.getSceneType() == 0
                || scene.getSceneType() == 1
                || scene.getSceneType() == 0;
    }

    /**
     * Read fresh on each call, so a request and its callback can use different ids if the account
     * changes in between.
     */
    private String getOpenId() {
        return AccountManager2.getInstance().getOpenId();
    }

    private String getAccessToken() {
        return AccountManager2.getInstance().getAccessToken();
    }

    /**
     * A scene counts as valid only once it has a positive server id. addScene skips this check
     * because the id comes from the server reply.
     */
    public static boolean isValidScene(SceneData scene) {
        return scene != null && scene.getSceneId() > 0;
    }

    /**
     * 格式化服务器返回的数据 , 将24小时转为12小时制
     *
     * @param context 上下文
     */
    public static void formatClockTimes(Context context, ArrayList<ClockInfo> clocks) {
        if (CollectionUtils.isCollectionEmpty(clocks)) {
            return;
        }
        // The device setting is read once for the whole batch.
        final boolean is24Hour = TimeUtils.is24HourFormat();
        for (ClockInfo clock : clocks) {
            String clockTime = clock.getClockTime();
            // Entries without a colon are left unchanged. So are entries that do not split into
            // exactly two parts, such as "7:05:00".
            if (clockTime == null || !clockTime.contains(":")) {
                continue;
            }
            String[] array = clockTime.split(":");
            if (array == null || array.length != 2) {
                continue;
            }
            // A non-numeric part makes Integer.valueOf throw NumberFormatException, which is not
            // caught here and ends the whole loop.
            int hours = Integer.valueOf(array[0]);
            int minutes = Integer.valueOf(array[1]);
            DecimalFormat mFormatter = new DecimalFormat("00");
            if (is24Hour) {
                // In 24-hour mode both parts are zero-padded, so "7:5" becomes "07:05".
                clockTime = mFormatter.format(hours) + ":" + mFormatter.format(minutes);
            } else {
                // 12小时制
                if (hours < 12) {
                    clock.setTimeAMOrPM(context.getString(R.string.scene_clock_am));
                } else {
                    clock.setTimeAMOrPM(context.getString(R.string.scene_clock_pm));
                }
                // Hours 0 and 12 both map to 12. For example, "00:30" becomes AM "12:30", "12:00"
                // becomes PM "12:00", and "13:05" becomes PM "1:05". The hour is not padded.
                hours %= 12;
                if (hours == 0) {
                    hours = 12;
                }
                clockTime = hours + ":" + mFormatter.format(minutes);
            }
            clock.setClockTime(clockTime);
        }
    }

    /**
     * 组装要写入系统闹钟的数据，若闹钟不可用，会进行提示
     *
     * @param operateScenes 要执行新建 更新 禁用 启用 的场景
     * @param onOperateResultListener 服务闹钟API回调
     * @return 用于闹钟服务调用的Map
     */
    public ArrayList<Map<String, Object>> buildClockConditionMaps(ArrayList<SceneData> operateScenes,
                                                                  ClockManager.OnOperateResultListener onOperateResultListener) {
        // Builds the clock-service payload for a set of clock scenes being deleted or changed
        // together. An empty input returns null without notifying the listener. Any invalid clock
        // condition notifies false and returns null.
        if (CollectionUtils.isCollectionEmpty(operateScenes)) {
            VHomeLog.logInfo("SceneManager", "the operator scene data is null or empty");
            return null;
        }
        for (SceneData scene : operateScenes) {
            if (!SceneUtils.isConditionClockValid(scene.getCondition())) {
                VHomeLog.logInfo("SceneManager", "the operator scene data is invalid");
                onOperateResultListener.onResult(false);
                return null;
            }
        }

        // Reads the snapshot taken in cloneLocalScenes, so it can include scenes that have already
        // been removed from myScenes.
        List<SceneData> localClockScenes = getLocalScenesByType(11);
        if (localClockScenes == null) {
            localClockScenes = new ArrayList<>();
        }
        List<SceneData> clockScenes = new ArrayList<>();
        for (SceneData scene : localClockScenes) {
            // One bad entry anywhere in the snapshot aborts the whole build, not just that scene.
            if (scene == null || !SceneUtils.isConditionClockValid(scene.getCondition())) {
                VHomeLog.logInfo("SceneManager", "the scene list data is invalid");
                onOperateResultListener.onResult(false);
                return null;
            }
            // Scenes equal to an operated scene are left out, so the operated scenes' own ids
            // never appear in the toggle lists built below.
            if (!operateScenes.contains(scene)) {
                clockScenes.add(scene);
            }
        }

        ArrayList<Map<String, Object>> clocks = new ArrayList<>();
        for (SceneData scene : operateScenes) {
            SceneCondition.ConditionValue.ClockBean clockBean = scene.getCondition().getConditionValue().getClock();
            // One map per clock of each operated scene. A clock shared by two operated scenes
            // therefore produces two maps.
            for (Clock clock : clockBean.getClockList()) {
                Map<String, Object> clockMap = new HashMap<>();
                clockMap.put("clockId", clock.getClockId());
                clockMap.put("clockUuid", clock.getClockUuid());
                clockMap.put("clockTime", clock.getClockTime());

                ArrayList<Long> ringScneIds = new ArrayList<>();
                ArrayList<Long> smoozeScneIds = new ArrayList<>();
                ArrayList<Long> closeScneIds = new ArrayList<>();
                for(SceneData sceneData : getScenesUsingClockUuid(clock.getClockUuid(), clockScenes)) {
                    long sceneId = sceneData.getSceneId();
                    ClockBean sceneClockBean = sceneData.getCondition().getConditionValue().getClock();
                    // Groups the remaining scenes that use this clock by their condition: 1 goes
                    // to ring, 2 to snooze, and any other value to close. For example, if scene 8
                    // uses the clock with condition 1 and scene 9 with condition 3, the result is
                    // {ring:[8], close:[9]}.
                    if (sceneClockBean.getClockCondition() == 1) {
                        ringScneIds.add(sceneId);
                    } else if (sceneClockBean.getClockCondition() == 2) {
                        smoozeScneIds.add(sceneId);
                    } else {
                        // 关闭
                        closeScneIds.add(sceneId);
                    }
                }
                Map<String, ArrayList<Long>> toggleMap = new HashMap<>();
                // Keys are added only for non-empty lists. A clock used by no remaining scene gets
                // an empty toggleCondition map.
                if (!CollectionUtils.isCollectionEmpty(ringScneIds)) {
                    toggleMap.put("ring", ringScneIds);
                }
                if (!CollectionUtils.isCollectionEmpty(smoozeScneIds)) {
                    toggleMap.put("snooze", smoozeScneIds);
                }
                if (!CollectionUtils.isCollectionEmpty(closeScneIds)) {
                    toggleMap.put("close", closeScneIds);
                }
                clockMap.put("toggleCondition", toggleMap);
                clocks.add(clockMap);
            }
        }
        return clocks;
    }

    /**
     * 组装要写入系统闹钟的数据，若闹钟不可用，会进行提示
     * 提取更新前后数据相比于上次删除和增加的时钟
     *
     * @param operateScene 要执行新建 更新 禁用 启用 的场景
     * @param onOperateResultListener 服务闹钟API回调
     * @return 用于闹钟服务调用的Map
     */
    public ArrayList<Map<String, Object>> buildSceneClockConditionMaps(SceneData operateScene, ClockManager.OnOperateResultListener onOperateResultListener) {
        // Builds the clock-service payload for one created or updated clock scene. The result
        // holds one map per clock dropped by the edit, followed by one map per clock the scene now
        // has.
        if (!SceneUtils.isConditionClockValid(operateScene.getCondition())) {
            VHomeLog.logInfo("SceneManager", "the operator scene data is invalid");
            onOperateResultListener.onResult(false);
            return null;
        }

        // 其中包含原场景集合和它自己，主要是为了排除时用于对比的补集
        List<SceneData> clockScenes = getLocalScenesByType(11);
        // The snapshot may still contain the pre-edit copy of operateScene. That copy is needed
        // for the comparison, and its id is skipped in the toggle lists below.
        if (clockScenes == null) {
            clockScenes = new ArrayList<>();
        }
        // As in buildClockConditionMaps, one invalid snapshot entry fails the whole build with a
        // false result.
        for (SceneData scene : clockScenes) {
            if (scene == null || !SceneUtils.isConditionClockValid(scene.getCondition())) {
                VHomeLog.logInfo("SceneManager", "the scene list data is invalid");
                onOperateResultListener.onResult(false);
                return null;
            }
        }

        ArrayList<Map<String, Object>> clocks = new ArrayList<>();
        // For example, if scene 5 had clocks U1 and U2 and now has U2 and U3, this yields [U1].
        ArrayList<Clock> exclusiveClocks = getExclusiveClocks(operateScene, clockScenes);
        //把已删除的时钟置false掉
        for (Clock clock : exclusiveClocks) {
            Map<String, Object> clockMap = new HashMap<>();
            clockMap.put("clockId", clock.getClockId());
            clockMap.put("clockUuid", clock.getClockUuid());
            clockMap.put("clockTime", clock.getClockTime());

            ArrayList<Long> ringScneIds = new ArrayList<>();
            ArrayList<Long> smoozeScneIds = new ArrayList<>();
            ArrayList<Long> closeScneIds = new ArrayList<>();

            long operateSceneId = operateScene.getSceneId();
            // A dropped clock lists only the other scenes still using it. If scene 7 uses U1 with
            // condition 3, U1 gets {close:[7]}. If no other scene uses it, U1 gets an empty map.
            for(SceneData sceneData : getScenesUsingClockUuid(clock.getClockUuid(), clockScenes)) {
                long sceneId = sceneData.getSceneId();
                if (operateSceneId == sceneId) {
                    //排除当前更新的场景的影响
                    continue;
                }
                ClockBean sceneClockBean = sceneData.getCondition().getConditionValue().getClock();
                if (sceneClockBean.getClockCondition() == 1) {
                    ringScneIds.add(sceneId);
                } else if (sceneClockBean.getClockCondition() == 2) {
                    smoozeScneIds.add(sceneId);
                } else {
                    // 关闭
                    closeScneIds.add(sceneId);
                }
            }
            Map<String, ArrayList<Long>> toggleMap = new HashMap<>();
            if (!CollectionUtils.isCollectionEmpty(ringScneIds)) {
                toggleMap.put("ring", ringScneIds);
            }
            if (!CollectionUtils.isCollectionEmpty(smoozeScneIds)) {
                toggleMap.put("snooze", smoozeScneIds);
            }
            if (!CollectionUtils.isCollectionEmpty(closeScneIds)) {
                toggleMap.put("close", closeScneIds);
            }
            clockMap.put("toggleCondition", toggleMap);
            clocks.add(clockMap);
        }
        //开启或者关闭现有Clocks
        ClockBean clockBean = operateScene.getCondition().getConditionValue().getClock();
        // Each current clock starts with the operated scene's own id under its condition.
        // Continuing the example with condition 1, U2 and U3 each get ring:[5] plus any other
        // scenes sharing them.
        for (Clock clock : clockBean.getClockList()) {
            Map<String, Object> map = new HashMap<>();
            map.put("clockId", clock.getClockId());
            map.put("clockUuid", clock.getClockUuid());
            map.put("clockTime", clock.getClockTime());

            ArrayList<Long> ringScneIds = new ArrayList<>();
            ArrayList<Long> smoozeScneIds = new ArrayList<>();
            ArrayList<Long> closeScneIds = new ArrayList<>();

            long operateSceneId = operateScene.getSceneId();
            if (clockBean.getClockCondition() == 1) {
                ringScneIds.add(operateSceneId);
            } else if (clockBean.getClockCondition() == 2) {
                smoozeScneIds.add(operateSceneId);
            } else {
                // 关闭
                closeScneIds.add(operateSceneId);
            }

            for(SceneData sceneData : getScenesUsingClockUuid(clock.getClockUuid(), clockScenes)) {
                long sceneId = sceneData.getSceneId();
                // Skips by id, so the snapshot copy of this scene is not counted twice alongside
                // operateSceneId.
                if (operateSceneId == sceneId) {
                    //排除当前更新的场景的影响
                    continue;
                }
                ClockBean sceneClockBean = sceneData.getCondition().getConditionValue().getClock();
                if (sceneClockBean.getClockCondition() == 1) {
                    ringScneIds.add(sceneId);
                } else if (sceneClockBean.getClockCondition() == 2) {
                    smoozeScneIds.add(sceneId);
                } else {
                    // 关闭
                    closeScneIds.add(sceneId);
                }
            }
            Map<String, ArrayList<Long>> toggleMap = new HashMap<>();
            if (!CollectionUtils.isCollectionEmpty(ringScneIds)) {
                toggleMap.put("ring", ringScneIds);
            }
            if (!CollectionUtils.isCollectionEmpty(smoozeScneIds)) {
                toggleMap.put("snooze", smoozeScneIds);
            }
            if (!CollectionUtils.isCollectionEmpty(closeScneIds)) {
                toggleMap.put("close", closeScneIds);
            }
            map.put("toggleCondition", toggleMap);
            clocks.add(map);
        }
        return clocks;
    }

    /**
     * 根据闹钟uuid查询对应的场景
     * @param clockUuid 唯一标识
     * @return 受影响的scene集合
     */
    private ArrayList<SceneData> getScenesUsingClockUuid(String clockUuid, List<SceneData> clockScenes) {
        // Assumes each scene's condition chain is non-null, which both builders check beforehand.
        // A scene is added at most once even when several of its clocks share the uuid.
        ArrayList<SceneData> effectScenes = new ArrayList<>();
        for (SceneData scene : clockScenes) {
            ArrayList<Clock> clocks = scene.getCondition().getConditionValue().getClock().getClockList();
            for (Clock clock : clocks) {
                if (clockUuid.equals(clock.getClockUuid())) {
                    effectScenes.add(scene);
                    break;
                }
            }
        }
        return effectScenes;
    }

    /**
     * 获取当前被删除的多余Clock
     * @param operateScene 当前被更新或者新建的场景
     * @return 多余的时钟补集
     */
    private ArrayList<Clock> getExclusiveClocks(SceneData operateScene, List<SceneData> clockScenes) {
        // Returns the clocks present in the snapshot's copy of operateScene but absent from its
        // new clock list.
        ArrayList<Clock> exclusiveClocks = new ArrayList<>();
        // With no clock scenes in the snapshot, there is no earlier version to compare against.
        if (clockScenes.isEmpty()) { //第一个新增的
            return exclusiveClocks;
        }
        // indexOf matches through SceneData.equals. A newly created scene that matches nothing in
        // the snapshot yields an empty result.
        int index = clockScenes.indexOf(operateScene);
        if (index < 0) { //新建的
            return exclusiveClocks;
        }
        SceneData updatedScene = clockScenes.get(index);
        ArrayList<Clock> oldClocks = updatedScene.getCondition().getConditionValue()
                .getClock().getClockList();
        ArrayList<Clock> newClocks = operateScene.getCondition().getConditionValue()
                .getClock().getClockList();
        for (Clock clock : oldClocks) {
            // Uses Clock.equals, so an edited clock that no longer compares equal to its old
            // version counts as removed.
            if (!newClocks.contains(clock)) {
                exclusiveClocks.add(clock);
            }
        }
        return exclusiveClocks;
    }

    /**
     * 检查入眠模式场景和闹钟场景是否有更新
     * @param context 上下文
     * @param callback 检查结果的回调
     */
    public void checkSleepAndClockScenesUpdated(final Context context, DoneCallback callback) {
        // A null context or callback returns without calling onDone. Every other path calls onDone
        // exactly once, possibly later from the clock-data callback.
        if (context == null || callback == null) {
            VHomeLog.logInfo("SceneManager", "[checkSleepSceneAndClockSceneIsUpdate] context is null, or callback is null");
            return;
        }
        // The scenes returned are the live cached objects, so the setDisabled calls below change
        // myScenes directly. This method only ever sets disabled to true.
        final List<SceneData> sleepScenes = getScenesByType(12);
        if (CollectionUtils.isCollectionEmpty(sleepScenes)) {
            VHomeLog.logInfo("SceneManager", "[checkSleepSceneAndClockSceneIsUpdate] do not have sleep scene");
        } else {
            // Sleep scenes are disabled when the system lacks support for sleep mode. Either way
            // the clock checks below still run.
            if (!OsUtils2.isSupportSleepMode(context)) {
                VHomeLog.logInfo("SceneManager", "[checkSleepSceneAndClockSceneIsUpdate] the system not support concentrate sleep mode");
                for (SceneData sceneData : sleepScenes) {
                    sceneData.setDisabled(true);
                }
            }
        }

        final List<SceneData> clockScenes = getScenesByType(11);
        if (CollectionUtils.isCollectionEmpty(clockScenes)) {
            VHomeLog.logInfo("SceneManager", "[checkSleepSceneAndClockSceneIsUpdate] do not have clock scene");
            callback.onDone();
            return;
        }
        // When the system clock version is unsupported, every clock scene is disabled without
        // querying clocks.
        if (!OsUtils2.isSupportClockVersion(context)) {
            for (SceneData clockScene : clockScenes) {
                clockScene.setDisabled(true);
            }
            callback.onDone();
            return;
        }
        // Asynchronous: onDone fires from this listener. On error it fires with no changes to
        // clock scenes.
        ClockManager.getInstance().getClockData(context, new ClockManager.ClockDataCallback() {
            @Override
            public void onClockData(ArrayList<ClockInfo> clocks) {
                // An empty system clock list disables every clock scene.
                if (CollectionUtils.isCollectionEmpty(clocks)) {
                    VHomeLog.logInfo("SceneManager", "[checkSleepSceneAndClockSceneIsUpdate] do not have clock");
                    for (SceneData clockScene : clockScenes) {
                        clockScene.setDisabled(true);
                    }
                } else {
                    for (SceneData sceneData: clockScenes) {
                        // Invalid scenes are skipped and keep their current disabled state.
                        if (!isValidScene(sceneData) || !SceneUtils.isConditionClockValid(sceneData.getCondition())) {
                            VHomeLog.logInfo("SceneManager", "[checkSleepSceneAndClockSceneIsUpdate] clock scene data is invalid");
                            continue;
                        }
                        ArrayList<Clock> sceneClocks = sceneData.getCondition().getConditionValue().getClock().getClockList();
                        ArrayList<Boolean> isAllUpdateds = new ArrayList<>();
                        ArrayList<Clock> deletedClocks = new ArrayList<>();
                        for (Clock sceneClock : sceneClocks) {
                            boolean isSceneClockUpdated = false;
                            for (ClockInfo clockInfo : clocks) {
                                // Matches scene clocks to system clocks by uuid. A matching clock
                                // takes the system's time, so a changed alarm time flows into the
                                // cached scene.
                                if (sceneClock.getClockUuid().equals(clockInfo.getClockUuid())) {
                                    if (!sceneClock.getClockTime().equals(clockInfo.getClockTime())) {
                                        // 更新数据
                                        VHomeLog.logInfo("SceneManager", "[checkSleepSceneAndClockSceneIsUpdate] updated scene's clock, old clockTime = " + sceneClock.getClockTime());
                                        sceneClock.setClockTime(clockInfo.getClockTime());
                                    }
                                    isSceneClockUpdated = true;
                                    break;
                                }
                            }
                            isAllUpdateds.add(isSceneClockUpdated);
                            if (!isSceneClockUpdated) {
                                // 删除数据
                                deletedClocks.add(sceneClock);
                                VHomeLog.logInfo("SceneManager", "[checkSleepSceneAndClockSceneIsUpdate] deleted scene's clock, old clockTime = " + sceneClock.getClockTime());
                            }
                        }
                        boolean result = false;
                        // Ends true as soon as any clock was found, so a scene is disabled only
                        // when none of its clocks exist on the system. A scene with an empty clock
                        // list also ends false and is disabled. For example, clocks U1 and U2 with
                        // only U2 present keeps the scene enabled.
                        for (Boolean isAllUpdated : isAllUpdateds) {
                            result = isAllUpdated;
                            if (result) {
                                break;
                            }
                        }
                        // 场景的闹钟全部已被删除时禁用该场景
                        if (!result) {
                            VHomeLog.logInfo("SceneManager", "[checkSleepSceneAndClockSceneIsUpdate] clock scene is disabled");
                            sceneData.setDisabled(true);
                        }
                    }
                }
                callback.onDone();
            }

            @Override
            public void onError() {
                callback.onDone();
            }
        });
    }

    /**
     * Completion signal for checkSleepAndClockScenesUpdated. It carries no result, because
     * outcomes are written onto the cached scenes.
     */
    public interface DoneCallback {
        void onDone();
    }
}
