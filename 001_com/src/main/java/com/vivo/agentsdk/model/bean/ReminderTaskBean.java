/*
 * Holds one reminder task as a plain mutable record: what triggers it (condition, location,
 * orientation, remind time), what it does afterwards (operation, intention, app package, action
 * and action message), a remark, time scene content, frequency and type, and its enabled and tips
 * flags. Callers fill it through setters in any order and read it back through getters. No setter
 * checks or changes its input, so every field keeps exactly what was last set.
 */
package com.vivo.agentsdk.model.bean;

/**
 * No constructor is declared, so a new instance starts with id, taskRemindType and remindTime at
 * 0, both flags false and every string null until a setter runs.
 */
public class ReminderTaskBean {

    // ID
    private int id;
    // 触发的条件
    private String condition;
    // 触发后的操作
    private String operation;
    // 触发的位置信息
    private String location;
    // 触发的方位信息
    private String orientation;
    // 提醒时间
    private long remindTime;
    // 备注信息
    private String remark;
    // 时间场景内容
    private String timeSceneContent;
    // 标记提醒任务类型
    private int taskRemindType = 0;
    //当前提醒周期
    private String taskFrequency;
    // 意图
    private String intention;
    private String  appPackage; // 应用的包名
    private String appAction; // 应用的Action
    // 应用Action的消息内容
    private String appActionMsg;

    // 是否生效 true生效 false不生效
    private boolean isEnabled;
    // 执行时是否需要提示
    private boolean needTips;


    public void setNeedTips(boolean needTips) {
        this.needTips = needTips;
    }

    public String getIntention() {
        return intention;
    }

    public void setIntention(String intention) {
        this.intention = intention;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Writes the isEnabled field that isEnabled() reads back; false is also the value before this
     * is ever called.
     */
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public long getRemindTime() {
        return remindTime;
    }

    /**
     * Stored as given with no range or unit check, so a zero or negative value passes through
     * unchanged.
     */
    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public String getAppAction() {
        return appAction;
    }

    public void setAppAction(String appAction) {
        this.appAction = appAction;
    }

    public String getTimeSceneContent() {
        return timeSceneContent;
    }

    public void setTimeSceneContent(String timeSceneContent) {
        this.timeSceneContent = timeSceneContent;
    }

    public int getTaskRemindType() {
        return taskRemindType;
    }

    /**
     * Any int is accepted; if this is never called, the field keeps the 0 from its initializer.
     */
    public void setTaskRemindType(int taskRemindType) {
        this.taskRemindType = taskRemindType;
    }

    public String getTaskFrequency() {
        return taskFrequency;
    }

    public void setTaskFrequency(String taskFrequency) {
        this.taskFrequency = taskFrequency;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getAppActionMsg() {
        return appActionMsg;
    }

    public void setAppActionMsg(String appActionMsg) {
        this.appActionMsg = appActionMsg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Joins the fields in a fixed order for logging; remark, isEnabled and needTips are not
        // included, and unset strings print as "null".
        return "the id is:" + id + " the condition:" + condition +
                " the operation:" + operation + " the location:" + location
                + " the orientation:" + orientation +
                " mTimeSceneContent:" + timeSceneContent
                + " TaskRemindType:" + taskRemindType +
                " mTaskFrequency:" + taskFrequency
                + " appAction:" + appAction
                + " mAppActionMsg:" + appActionMsg
                + " appPackage:" + appPackage
                + " remindTime:" + remindTime
                + " intention:" + intention;
    }
}
