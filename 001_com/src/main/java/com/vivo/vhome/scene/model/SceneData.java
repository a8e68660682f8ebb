/*
 * Serializable model of one scene: id, name, type, icon, flags, an optional effective time window
 * and a list of condition-and-control pairs. The helper getters all read that list and return null
 * rather than throwing when it is empty or when the entry or part they need is null. Most read
 * only the first pair; getControlDeviceBeanTwoTime reads the second, and only when the list has
 * exactly two. Equality rests on sceneId alone.
 */
package com.vivo.vhome.scene.model;

import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.utils.CollectionUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 场景内容
 */
public class SceneData extends BaseInfo implements Serializable {
    /**
     * Scene Id
     */
    private long sceneId;

    /**
     * Fixed serial version so saved scenes keep loading while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 场景名称
     */
    private String sceneName;

    /**
     * 场景类型
     */
    private int sceneType;

    /**
     * 图标地址
     */
    private String iconUrl;

    /**
     * 能否使用
     */
    private int enable;

    private String openId;

    /**
     * 设备绑定的围栏id
     */
    private transient long geofenceId = -1;

    /**
     * true is new
     */
    private boolean isNew = false;

    private int firstTriggerFlag;

    /**
     * Each entry pairs a SceneCondition with a SceneAction; entry 0 feeds most of the helper
     * getters below, and entry 1 only the two-time getter.
     */
    private List<ConditionAndControlListBean> conditionAndControlList;

    /**
     * 是否虚拟场景
     */
    private int virtual;

    // 是否禁用
    private boolean disabled;

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getFirstTriggerFlag() {
        return firstTriggerFlag;
    }

    public void setFirstTriggerFlag(int firstTriggerFlag) {
        this.firstTriggerFlag = firstTriggerFlag;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public long getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(long geofenceId) {
        this.geofenceId = geofenceId;
    }

    public List<ConditionAndControlListBean> getConditionAndControlList() {
        return conditionAndControlList;
    }

    public void setConditionAndControlList(List<ConditionAndControlListBean> conditionAndControlList) {
        this.conditionAndControlList = conditionAndControlList;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getVirtual() {
        return virtual;
    }

    public void setVirtual(int virtual) {
        this.virtual = virtual;
    }

    private EffectiveTimeBean effectiveTimeData;

    public EffectiveTimeBean getEffectiveTimeData() {
        return effectiveTimeData;
    }

    public void setEffectiveTimeData(EffectiveTimeBean effectiveTimeData) {
        this.effectiveTimeData = effectiveTimeData;
    }

    // 获取条件设备列表
    public List<DevicesBean> getConditionDeviceBean() {
        // The checks run in order, so each later step can call get(0) and getCondition() without
        // hitting a null; any null along the path yields null.
        if (CollectionUtils.isCollectionEmpty(conditionAndControlList)) {
            return null;
        }
        if (conditionAndControlList.get(0) == null) {
            return null;
        }
        if (conditionAndControlList.get(0).getCondition() == null) {
            return null;
        }
        return conditionAndControlList.get(0).getCondition().getDevices();
    }

    /**
     * 获取一个时间段的控制设备
     */
    public List<DevicesBean> getControlDeviceBeanOneTime() {
        if (CollectionUtils.isCollectionEmpty(conditionAndControlList)) {
            return null;
        }
        if (conditionAndControlList.get(0) == null) {
            return null;
        }
        if (conditionAndControlList.get(0).getControl() == null) {
            return null;
        }
        return conditionAndControlList.get(0).getControl().getDevices();
    }

    /**
     * 获取两个个时间段的控制设备
     */
    public List<DevicesBean> getControlDeviceBeanTwoTime() {
        // Reads entry 1 only when the list holds exactly two pairs; with one pair or three the
        // method returns null even if entry 1 exists.
        if (CollectionUtils.isCollectionEmpty(conditionAndControlList)) {
            return null;
        }
        if (conditionAndControlList.size() == 2) {
            // A null second entry or a null control in it also yields null instead of an
            // exception.
            if (conditionAndControlList.get(1) == null || conditionAndControlList.get(1).getControl() == null) {
                return null;
            }
            return conditionAndControlList.get(1).getControl().getDevices();
        }
        return null;
    }

    // 获取控制设备
    public List<DevicesBean> getControlDeviceBean() {
        // Same path as getControlDeviceBeanOneTime: the devices of entry 0's control, or null when
        // the list, the entry or the control is missing.
        if (CollectionUtils.isCollectionEmpty(conditionAndControlList)) {
            return null;
        }
        if (conditionAndControlList.get(0) == null) {
            return null;
        }
        if (conditionAndControlList.get(0).getControl() == null) {
            return null;
        }
        return conditionAndControlList.get(0).getControl().getDevices();
    }

    public SceneCondition getCondition() {
        // Goes through the getter rather than the field, so a subclass that overrides
        // getConditionAndControlList changes what this returns.
        if (CollectionUtils.isCollectionEmpty(getConditionAndControlList())) {
            return null;
        }
        if (getConditionAndControlList().get(0) == null) {
            return null;
        }
        return getConditionAndControlList().get(0).getCondition();
    }

    public SceneAction getControl() {
        if (CollectionUtils.isCollectionEmpty(getConditionAndControlList())) {
            return null;
        }
        if (getConditionAndControlList().get(0) == null) {
            return null;
        }
        return getConditionAndControlList().get(0).getControl();
    }

    public DevicesBean getDeviceBean() {
        // Despite the local name, this reads the condition devices, so the result is the first
        // device of entry 0's condition, or null when there are none.
        List<DevicesBean> controlDeviceBean = getConditionDeviceBean();
        if (controlDeviceBean == null || controlDeviceBean.size() == 0) {
            return null;
        }
        return controlDeviceBean.get(0);
    }

    public void setPushBean(SceneAction.PushBean pushBean) {
        List<ConditionAndControlListBean> controlDeviceBean = getConditionAndControlList();
        // With no pairs the push bean is dropped without notice; it is also dropped when entry 0
        // has no control.
        if (controlDeviceBean == null || controlDeviceBean.size() == 0) {
            return;
        }
        if (conditionAndControlList.get(0).getControl() == null) {
            return;
        }
        // Writes into the SceneAction held by entry 0, so every holder of that action sees the new
        // push bean.
        getConditionAndControlList().get(0).getControl().setPush(pushBean);
    }

    public SceneAction.PushBean getPushBean() {
        List<ConditionAndControlListBean> conditionDeviceBean = getConditionAndControlList();
        if (conditionDeviceBean == null || conditionDeviceBean.size() == 0) {
            return null;
        }
        // Takes the control from entry 0 once, then returns null when the control or its push bean
        // is missing.
        SceneAction control = conditionDeviceBean.get(0).getControl();
        if (control == null) {
            return null;
        }
        if (control.getPush() == null) {
            return null;
        }
        return getConditionAndControlList().get(0).getControl().getPush();
    }
    /**
     * One step of a scene: the condition that triggers it and the action it runs; either side may
     * be null.
     */
    public static class ConditionAndControlListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private SceneCondition condition;
        private SceneAction control;

        public SceneAction getControl() {
            return control;
        }

        public void setControl(SceneAction control) {
            this.control = control;
        }

        public void setCondition(SceneCondition condition) {
            this.condition = condition;
        }

        public SceneCondition getCondition() {
            return condition;
        }

        @Override
        public String toString() {
            return "ConditionAndControlListBean{" +
                "condition=" + condition +
                ", control=" + control +
                '}';
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a SceneData never equals an instance of a subclass, even with
        // the same sceneId.
        if (o == null || getClass() != o.getClass()) return false;
        SceneData sceneData = (SceneData) o;
        return sceneId == sceneData.sceneId;
    }

    @Override
    public int hashCode() {
        // Hashes the single sceneId field, matching equals; for example, two scenes with sceneId
        // 42 and different names share a hash and are equal.
        return Objects.hash(sceneId);
    }

    @Override
    public String toString() {
        // Prints the effective time through EffectiveTimeBean.toString; the virtual and disabled
        // fields are not included.
        return "SceneData{" +
                "sceneId=" + sceneId +
                ", sceneName='" + sceneName + '\'' +
                ", sceneType=" + sceneType +
                ", icon='" + iconUrl + '\'' +
                ", enable=" + enable +
                ", openId='" + openId + '\'' +
                ", geofenceId=" + geofenceId +
                ", isNew=" + isNew +
                ", firstTriggerFlag=" + firstTriggerFlag +
                ", conditionAndControlList=" + conditionAndControlList +
                ", effectiveTime=" + effectiveTimeData +
                '}';
    }

    /**
     * Time window for a scene: a start and end time of day plus an array of day strings whose
     * format the shown code does not fix.
     */
    public static class EffectiveTimeBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private TimeBean time;
        private String[] days;

        public TimeBean getTime() {
            return time;
        }

        public void setTime(TimeBean time) {
            this.time = time;
        }

        public String[] getDays() {
            return days;
        }

        public void setDays(String[] days) {
            this.days = days;
        }

        @Override
        public String toString() {
            // Arrays.toString prints the day values rather than the array's identity; time is
            // printed with Object's default form, because TimeBean defines no toString.
            return "EffectiveTimeBean{" +
                    "time=" + time +
                    ", days=" + Arrays.toString(days) +
                    '}';
        }

        /**
         * Start and end of the window, each as an hour and minute pair; nothing here checks their
         * ranges or that start comes before end.
         */
        public static class TimeBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private HMTimeBean start;
            private HMTimeBean end;

            public HMTimeBean getStart() {
                return start;
            }

            public void setStart(HMTimeBean start) {
                this.start = start;
            }

            public HMTimeBean getEnd() {
                return end;
            }

            public void setEnd(HMTimeBean end) {
                this.end = end;
            }

            public static class HMTimeBean implements Serializable {
                private static final long serialVersionUID = 1L;

                private int hour;
                private int minute;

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
            }
        }
    }
}
