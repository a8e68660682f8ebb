/*
 * Holds one scene record: its identity, owner, name, state flags, one trigger condition and an
 * ordered list of actions, plus display extras such as icon and sort key. getSceneValue and
 * getExtraJson turn the condition and the extras into JSON strings. isValid checks the record
 * before it is used, and equals compares two records field by field, relying on the condition's
 * and each action's own equals. The later getters and setters are alternate names for the same
 * fields, so a value set through one name is seen through the other.
 */
package com.vivo.vhome.db;

import android.text.TextUtils;

import com.vivo.vhome.utils.ListUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景结构
 */
public class SceneInfo extends BaseInfo {
    private static final String TAG = "SceneInfo";

    /**
     * Starts at 3, so a new record that never gets setType writes its condition as hour and minute
     * in getSceneValue.
     */
    private int type = 3;
    private String openId = "";
    private String sceneUid = "";
    private String sceneName = "";
    private int state = 1;
    private int ctrlState = 0;
    /**
     * Stays -1 until setGeofenceId is called.
     */
    private int geofenceId = -1;
    /**
     * Null until set; while null, getSceneValue returns an empty string and isValid returns false.
     */
    private SceneConditionInfo conditionInfo = null;
    /**
     * Stored as the list passed in and null until set; the order of its elements matters to
     * isActionsEqual.
     */
    private ArrayList<SceneActionInfo> actionInfos = null;
    private String icon = ""; // 场景图标
    private String sort = ""; // 场景排序号
    private boolean isNew = false; // 是否为新创建的场景
    private boolean isShowTitle = false; // 本条场景是否需一级标题
    private int conditionType;
    private int syncFlag;

    public SceneInfo() {

    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setSceneUid(String sceneUid) {
        this.sceneUid = sceneUid;
    }

    public String getSceneUid() {
        return sceneUid;
    }

    /**
     * Reads the same field as getSceneUid.
     */
    public String getSceneId() {
        return sceneUid;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setConditionInfo(SceneConditionInfo conditionInfo) {
        this.conditionInfo = conditionInfo;
    }

    public SceneConditionInfo getConditionInfo() {
        return conditionInfo;
    }

    public void setActionInfos(ArrayList<SceneActionInfo> actionInfos) {
        this.actionInfos = actionInfos;
    }

    /**
     * Returns null for a null list and for an empty one alike.
     */
    public SceneActionInfo getFirstActionInfo() {
        if (actionInfos != null && actionInfos.size() > 0) {
            return actionInfos.get(0);
        }
        return null;
    }

    public ArrayList<SceneActionInfo> getActionInfos() {
        return actionInfos;
    }

    /**
     * Reads the same field as getType.
     */
    public int getSceneType() {
        return type;
    }

    /**
     * Chooses keys by type: 3 writes hour and minute, 0 to 2 write latitude, longitude and
     * position, and any other type leaves the object empty, so the result is "{}". For example,
     * type 3 with a condition at 7:30 gives an object holding hour 7 and minute 30. A null
     * condition returns an empty string rather than "{}".
     */
    public String getSceneValue() {
        if (conditionInfo == null) {
            return "";
        }
        JSONObject obj = new JSONObject();
        try {
            switch (type) {
                case 3:
                    obj.put("hour", conditionInfo.getHour());
                    obj.put("minute", conditionInfo.getMinute());
                    break;
                case 0:
                case 1:
                case 2:
                    obj.put("latitude", conditionInfo.getLatitude());
                    obj.put("longitude", conditionInfo.getLongitude());
                    obj.put("position", conditionInfo.getPosition());
                    break;
                default:
                    break;
            }
        } catch (JSONException ex) {
            VHomeLog.logInfo(TAG, "[getSceneValue] ex:" + ex.getMessage());
        }
        return obj.toString();
    }

    /**
     * Adds icon and sort only when they are non-empty, so a record with neither gives "{}". The
     * result stays an empty string only if a put throws before toString runs.
     */
    public String getExtraJson() {
        JSONObject extraJson = new JSONObject();
        String afterJson = "";
        try {
            if (!TextUtils.isEmpty(icon)) {
                extraJson.put("icon", icon);
            }
            if (!TextUtils.isEmpty(sort)) {
                extraJson.put("sort", sort);
            }
            afterJson = extraJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return afterJson;
    }

    /**
     * Requires a non-empty uid and name, and a non-null condition that passes its own isValid. A
     * null or empty action list is accepted; otherwise the first action that fails its isValid
     * makes the whole record invalid.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(sceneUid) || TextUtils.isEmpty(sceneName)) {
            VHomeLog.logInfo(TAG, "[isValid] not valid, sceneUid:" + sceneUid + ", sceneName:" + sceneName);
            return false;
        }
        if (conditionInfo == null || !conditionInfo.isValid()) {
            VHomeLog.logInfo(TAG, "[isValid] not valid, conditionInfo:"
                + ((conditionInfo != null) ? conditionInfo.toString() : "null"));
            return false;
        }
        if (actionInfos == null || actionInfos.isEmpty()) {
            return true;
        }
        for (SceneActionInfo info : actionInfos) {
            if (!info.isValid()) {
                return false;
            }
        }
        return true;
    }

    public void setCtrlState(int ctrlState) {
        this.ctrlState = ctrlState;
    }

    public int getCtrlState() {
        return ctrlState;
    }

    public int getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(int geofenceId) {
        this.geofenceId = geofenceId;
    }

    /**
     * Compares condition, actions, type, name, state and icon in that order, logging the first
     * difference. sceneUid, openId, sort, ctrlState, geofenceId and the other flags are not
     * compared, so two records with different uids can still be equal. A non-SceneInfo argument,
     * null included, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SceneInfo) {
            SceneInfo info = (SceneInfo) obj;
            if (!isConditionEqual(info.conditionInfo)) {
                VHomeLog.logInfo(TAG, "[equals] false conditon.");
                return false;
            }
            if (!isActionsEqual(info.actionInfos)) {
                VHomeLog.logInfo(TAG, "[equals] false action.");
                return false;
            }
            if (type != info.getSceneType()) {
                VHomeLog.logInfo(TAG, "[equals] false type:" + type + ", " + info.getSceneType());
                return false;
            }
            if (!TextUtils.equals(sceneName, info.getSceneName())) {
                VHomeLog.logInfo(TAG, "[equals] false sceneName:" + sceneName + ", " + info.getSceneName());
                return false;
            }
            if (state != info.getState()) {
                VHomeLog.logInfo(TAG, "[equals] false state:" + state + ", " + info.getState());
                return false;
            }
            if (!TextUtils.equals(icon, info.getIcon())) {
                VHomeLog.logInfo(TAG, "[equals] false icon:" + icon + ", " + info.getIcon());
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Two nulls count as equal and a single null as unequal; otherwise the other side's equals
     * decides.
     */
    private boolean isConditionEqual(SceneConditionInfo destCondition) {
        if (conditionInfo == null && destCondition == null) {
            return true;
        } else if (conditionInfo == null) {
            return false;
        } else if (destCondition == null) {
            return false;
        }
        return destCondition.equals(conditionInfo);
    }

    /**
     * Order-sensitive: both lists must have the same size and equal actions at each index, so [a,
     * b] and [b, a] differ. Two nulls are equal, and so are two empty lists.
     */
    private boolean isActionsEqual(ArrayList<SceneActionInfo> destActions) {
        if (actionInfos == null && destActions == null) {
            return true;
        } else if (actionInfos == null) {
            return false;
        } else if (destActions == null) {
            return false;
        }
        if (destActions.size() != actionInfos.size()) {
            return false;
        }
        if (actionInfos.size() == 0) {
            return true;
        }
        for (int i = 0; i < actionInfos.size(); i++) {
            if (!actionInfos.get(i).equals(destActions.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 非智能场景返回1，智能场景返回条件中支持项的数量
     * @return
     */
    public int getActionCount() {
        // For example, type 5 with three supported items returns 3, and type 5 with a null
        // condition or an empty list returns 0.
        if (type != 5) {
            return 1;
        } else {
            if (conditionInfo == null || ListUtils.isEmpty(conditionInfo.getSmartSupportList())) {
                return 0;
            }
            return conditionInfo.getSmartSupportList().size();
        }
    }

    /**
     * Passes the flag mode through to the condition, which does the counting.
     */
    public int countConditionFlagMode(int destFlagMode) {
        return conditionInfo.countFlagMode(destFlagMode);
    }

    @Override
    public String toString() {
        // Builds a one-line text for logging; conditionInfo and actionInfos appear through their
        // own toString.
        return "SceneInfo{" +
            "type=" + type +
            ", openId='" + openId + '\'' +
            ", sceneUid='" + sceneUid + '\'' +
            ", sceneName='" + sceneName + '\'' +
            ", state=" + state +
            ", ctrlState=" + ctrlState +
            ", geofenceId=" + geofenceId +
            ", conditionInfo=" + conditionInfo +
            ", actionInfos=" + actionInfos +
            ", icon='" + icon + '\'' +
            ", sort='" + sort + '\'' +
            ", flagMode='" + flagMode + '\'' +
            '}';
    }

    // The forms some callers use for the fields above.

    public ArrayList<SceneActionInfo> getActionList() {
        // Alias of getActionInfos, returning the same list object.
        return getActionInfos();
    }

    public void setActionList(ArrayList<SceneActionInfo> actionInfos) {
        setActionInfos(actionInfos);
    }

    /**
     * setActionList and setActions both replace the whole list through setActionInfos.
     */
    public void setActions(ArrayList<SceneActionInfo> actionInfos) {
        setActionInfos(actionInfos);
    }

    public void setCondition(SceneConditionInfo conditionInfo) {
        setConditionInfo(conditionInfo);
    }

    public int getConditionType() {
        return conditionType;
    }

    /**
     * conditionType is kept apart from type and is not read by getSceneValue, isValid or equals.
     */
    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    /**
     * syncFlag has no getter here and takes no part in equals or toString.
     */
    public void setSyncFlag(int syncFlag) {
        this.syncFlag = syncFlag;
    }

    /**
     * Reads the same field as getState.
     */
    public int getStatus() {
        return state;
    }

    /**
     * Reads the same field as getCtrlState.
     */
    public int getSwitchState() {
        return ctrlState;
    }

    /**
     * Returns openId; setOwnerId writes that same field.
     */
    public String getUserId() {
        return openId;
    }

    public void setOwnerId(String ownerId) {
        setOpenId(ownerId);
    }

    /**
     * -1: the scene is not locked; nothing in this model locks one.
     */
    public int getLockState() {
        // The same constant whatever state the record is in.
        return -1;
    }

    /**
     * getName and setName go through the sceneName accessors.
     */
    public String getName() {
        return getSceneName();
    }

    public void setName(String name) {
        setSceneName(name);
    }
}
