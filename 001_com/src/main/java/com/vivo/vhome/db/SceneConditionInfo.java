/*
 * Describes the trigger of a scene: a timed rule with hour, minute and repeat rules, a position
 * with city and coordinates, or smart conditions kept as SmartSceneSupportInfo entries keyed by
 * device uid. The scene type selects which fields matter, and both getConditionResult and isValid
 * branch on it. reset puts the time and position fields back to their unset values but leaves the
 * type, repeat rules and smart list in place. The smart list is created lazily by
 * addSmartSupportInfo and stays null until then, so readers check for null or hand back empty
 * objects. equals covers only the type, time, place and repeat fields.
 */
package com.vivo.vhome.db;

import android.text.TextUtils;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.SceneUtils;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.GsonProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Package com.vivo.vhome.db
 * @Description: 情景触发信息
 */
public class SceneConditionInfo extends BaseInfo {
    private static final long serialVersionUID = 635090659320124424L;
    private String sceneUid = "";
    private int sceneType = 3; // 场景类型,0到家，1离家，3定时
    /**
     * Together with minute, a negative value blocks a timed scene in isValid, and reset sets both
     * back to -1.
     */
    private int hour = -1; // 触发时间小时,-1未设置
    private int minute = -1; // 触发时间分钟
    private String mCity = "";
    private String position = "";
    private double longitude = 0;
    private double latitude = 0;
    /**
     * Defaults to a single ONCE rule. getTimeRuleStr turns it into JSON array text, and equals
     * compares it element by element with Arrays.equals.
     */
    private String[] timeRule = {"ONCE"};
    private boolean addCondition;
    private int conditionType;
    private List<SmartSceneSupportInfo> smartSupportList;
    private boolean fromEdit;

    public String[] getTimeRule() {
        return timeRule;
    }

    public String getTimeRuleStr() {
        return GsonProvider.getSerializeNullsGson().toJson(timeRule);
    }

    public void setTimeRule(String[] timeRule) {
        this.timeRule = timeRule;
    }

    public String getSceneUid() {
        return sceneUid;
    }

    public void setSceneUid(String sceneUid) {
        this.sceneUid = sceneUid;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int timeType) {
        this.sceneType = timeType;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getCity() {
        return mCity;
    }

    /**
     * A null city is ignored, so mCity keeps its previous value and never becomes null through
     * this setter.
     */
    public void setCity(String city) {
        if (city != null) {
            this.mCity = city;
        }
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int mConditionType) {
        conditionType = mConditionType;
    }

    public void setFromEdit(boolean fromEdit) {
        this.fromEdit = fromEdit;
    }

    public boolean isAddCondition() {
        return addCondition;
    }

    public void setAddCondition(boolean addCondition) {
        this.addCondition = addCondition;
    }

    /**
     * Replaces the support data of the first entry whose current support data has the same device
     * id as the given data, then stops. Nothing changes when the list is null or empty, or when no
     * entry matches.
     */
    public void updateSmartSupportData(SceneSupportData supportData) {
        if (CollectionUtils.isCollectionEmpty(this.smartSupportList)) {
            return;
        }
        for (SmartSceneSupportInfo info : this.smartSupportList) {
            if (info.getSupportData().getDeviceId() == supportData.getDeviceId()) {
                info.setSupportData(supportData);
                break;
            }
        }
    }

    /**
     * Looks up by list position, not by device id. An index at or past the size, or a missing
     * list, gives null.
     */
    public SmartSceneSupportInfo getSmartSupportInfo(int id) {
        if (smartSupportList != null && id < smartSupportList.size()) {
            return smartSupportList.get(id);
        }
        return null;
    }

    /**
     * Keeps one entry per device uid: a new uid is appended, and a known uid is replaced in place
     * at its old position. Since getDeviceUid returns an empty string when no device is set, two
     * entries without device info replace each other.
     */
    public void addSmartSupportInfo(SmartSceneSupportInfo smartSupportInfo) {
        if (smartSupportList == null) {
            smartSupportList = new ArrayList<>();
        }
        if (smartSupportList.size() == 0) {
            smartSupportList.add(smartSupportInfo);
        } else {
            for (int i = 0; i < smartSupportList.size(); i++) {
                if (smartSupportList.get(i).getDeviceUid().equals(smartSupportInfo.getDeviceUid())) {
                    smartSupportList.set(i, smartSupportInfo);
                    return;
                }
            }
            smartSupportList.add(smartSupportInfo);
        }
    }

    // 根据设备uid获取其对应的条件数据
    public SmartSceneSupportInfo getSmartSupportInfoByDeviceId(String deviceUid) {
        if (smartSupportList == null) {
            return new SmartSceneSupportInfo();
        }
        for (SmartSceneSupportInfo smartInfo : smartSupportList) {
            if (smartInfo.getDeviceUid().equals(deviceUid)) {
                return smartInfo;
            }
        }
        return new SmartSceneSupportInfo();
    }

    public List<SmartSceneSupportInfo> getSmartSupportList() {
        return this.smartSupportList;
    }

    /**
     * Sets the flag mode of this smart entry, or of the condition itself when info is null.
     */
    public void applyFlagMode(int flagMode, SmartSceneSupportInfo info) {
        if (info != null) {
            info.setFlagMode(flagMode);
        } else {
            setFlagMode(flagMode);
        }
    }

    /**
     * Counts the support entries whose flagMode equals destFlagMode; 0 when the list is missing.
     */
    public int countFlagMode(int destFlagMode) {
        int count = 0;
        if (smartSupportList != null) {
            for (SmartSceneSupportInfo info : smartSupportList) {
                if (info.getFlagMode() == destFlagMode) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 返回触发条件显示内容
     */
    public String getConditionResult() {
        // Builds the display text from the scene type. Type 3 gives the formatted repeat time,
        // types 1 and 0 fill the leave or reach summary string with the position, and any other
        // type yields an empty string.
        if (sceneType == 3) {
            return SceneUtils.formatRepeatTime(AppContextHolder.context, timeRule, hour, minute);
        } else if (sceneType == 1) {
            return AppContextHolder.context.getString(R.string.scene_new_position_leave_summary, position);
        } else if (sceneType == 0) {
            return AppContextHolder.context.getString(R.string.scene_new_position_reach_summary, position);
        }
        return "";
    }

    /**
     * 返回智能到家触发条件描述
     */
    public String getSmartSummary(SmartSceneSupportInfo supportInfo) {
        return SceneUtils.buildSupportSummary(supportInfo);
    }

    public boolean isValid() {
        // Only types 3, 0, 4 and 5 can be valid. For example, type 3 with hour 8 and minute -1 is
        // invalid, and type 0 needs a non-empty position. Types 4 and 5 pass with no further
        // checks, and every other type returns false.
        if (sceneType == 3) {
            if (hour < 0 || minute < 0) {
                return false;
            }
        } else if (sceneType == 0) {
            if (TextUtils.isEmpty(position)) {
                return false;
            }
        } else if (sceneType == 4 || sceneType == 5) {

        } else {
            return false;
        }

        return true;
    }

    /**
     * Treats null and empty strings alike, so a condition with a null city equals one whose city
     * is an empty string.
     */
    private boolean stringEquals(String str1, String str2) {
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            return true;
        } else if (TextUtils.isEmpty(str1)) {
            return false;
        } else if (TextUtils.isEmpty(str2)) {
            return false;
        }
        return str1.equals(str2);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SceneConditionInfo) {
            SceneConditionInfo info = (SceneConditionInfo) obj;
            // Coordinates are compared with ==, so they must match exactly. sceneUid,
            // conditionType and the smart list are not compared.
            if ((sceneType == info.getSceneType())
                    && (hour == info.getHour())
                    && (minute == info.getMinute())
                    && stringEquals(mCity, info.getCity())
                    && stringEquals(position, info.getPosition())
                    && (longitude == info.getLongitude())
                    && (latitude == info.getLatitude())
                    && Arrays.equals(timeRule, info.timeRule)
            ) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SceneConditionInfo{")
                .append("sceneUid='").append(sceneUid)
                .append('\'').append(", sceneType=").append(sceneType)
                .append(", hour=").append(hour)
                .append(", minute=").append(minute)
                .append(", mCity='").append(mCity).append('\'')
                .append(", position='").append(position)
                .append('\'').append(", longitude=").append(longitude)
                .append(", latitude=").append(latitude)
                .append(", timeRule=").append(Arrays.toString(timeRule))
                .append(", conditionType=").append(conditionType)
                .append(", smartSupportList=").append(smartSupportList != null ? smartSupportList.toString() : "null")
                .append('}');
        return sb.toString();
    }

    /**
     * Leaves sceneType, timeRule, conditionType and smartSupportList unchanged.
     */
    public void reset() {
        hour = -1;
        minute = -1;
        mCity = "";
        position = "";
        longitude = 0;
        latitude = 0;
    }

    // The forms some callers use for the fields above.

    public String getCityName() {
        return getCity();
    }

    public String getPosName() {
        return getPosition();
    }

    public String[] getRepeatRules() {
        return getTimeRule();
    }

    public List<SmartSceneSupportInfo> getSmartSceneSupportList() {
        return getSmartSupportList();
    }
}
