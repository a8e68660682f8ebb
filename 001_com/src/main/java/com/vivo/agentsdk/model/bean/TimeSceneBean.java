/*
 * Holds one scheduled task: a time, device-state or location trigger plus the app action to run
 * when it fires. It also names the string keys and values used to describe such a trigger.
 * Instances are plain mutable holders, filled either all at once by the 13-argument constructor or
 * by the no-argument constructor followed by setters. No method validates or cross-checks fields,
 * so the remind-type, condition, operation, location and orientation constants are conventions
 * that callers compare against, not rules the class keeps.
 */
package com.vivo.agentsdk.model.bean;

/**
 * des: 时机场景的模型类
 */
public class TimeSceneBean {
    // 闹钟类型
    public static final int REMIND_ALARM = 0;
    // 任务过期类型
    public static final int REMIND_EXPIRED = 1;
    // 提醒：时间到，手机响铃 类型
    public static final int REMIND_RING = 2;
    // 手机响铃和通知栏提醒播放完毕，不再重复播放
    public static final int REMIND_FINISH = 3;
    // 时间场景
    public static final String CONDITON = "condition";
    // 状态
    public static final String OPERATION = "operation";
    // 检测位置
    public static final String LOCATION = "location";
    // 位置类型：当前
    public static final String LOCATION_CURRENT = "current";
    // 位置类型：家
    public static final String LOCATION_HOME = "home";
    // 位置类型：公司
    public static final String LOCATION_OFFICE = "company";
    // 位置类型：其他
    public static final String LOCATION_OTHER = "other";
    // 位置方向
    public static final String ORIENTATION = "orientation";
    // 位置方向： 到达
    public static final String ORIENTATION_ARRIVE = "arrive";
    // 位置方向： 离开
    public static final String ORIENTATION_LEAVE = "leave";
    // 状态： 连接
    public static final String OPERATION_CONNECT = "connect";
    // 状态： 断开连接
    public static final String OPERATION_DISCONNECT = "disconnect";
    // 条件类型：电量
    public static final String CONDITION_POWER = "power";
    // 条件类型:蓝牙
    public static final String CONDITION_BLUETOOTH = "bluetooth";
    // 条件类型：WiFi
    public static final String CONDITION_WIFI = "wifi";
    // 时间类型：时间为
    public static final String TIMER = "timer";
    // 间隔时间
    public static final long ALARM_TIME_INV = 0L;
    // 重复频次
    public static final String REPEAT = "repeat";
    // 时间
    public static final String REMIND_TIME = "time";
    // 日期
    public static final String REMIND_DATE = "date";
    // 每天重复提醒
    public static final String REPEAT_EVERY = "1";
    // 只执行一次
    public static final String REPEAT_ONE = "0";
    // APP 包名
    public static final String APP_PKG = "app";
    // intent Action
    public static final String PKG_ACTION = "action";
    // intent Action Msg
    public static final String PKG_ACTION_MSG = "intent_utterance";
    // 意图
    public static final String INTENTION = "action_CHN";
    // 会话id
    public static final String SESSION_ID = "session_id";
    // 混合类型
    public static final String TYPE_MIX = "mix";
    // 默认为一般任务到时执行类型
    private int mTaskRemindType = 0;
    // 时间：提醒时机 天 时 分 秒，直接输出UI层
    private String mTaskContent;
    // 时间： 提醒频率
    private String mTaskFrequency;
    // app包名
    private String mAppPackage;
    // app 的意图
    private String mAppAction;
    // app 的意图文本表述
    private String mAppActionMsg;
    // 指定提醒时机
    private long mRemindTime;
    // APP 拆分的意图
    private String mAppIntention;
    // 是否过去的时间
    public static final String PAST = "is_past";
    /**
     * String flag value declared next to the PAST key; flags here, like REPEAT_EVERY and
     * REPEAT_ONE, are strings such as "1" rather than booleans, so compare them with equals.
     */
    public static final String IS_PAST = "1";

    // 是否仅提示
    private boolean mOnlyTip;

    public String getAppIntention() {
        return mAppIntention;
    }

    /**
     * Holds the same value the full constructor takes as its intention argument.
     */
    public void setAppIntention(String appIntent) {
        mAppIntention = appIntent;
    }

    /**
     * Returns mOnlyTip, which stays false until setTipFlag is called because neither constructor
     * sets it.
     */
    public boolean getTipFlag() {
        return mOnlyTip;
    }

    public void setTipFlag(boolean isOnlyTip) {
        mOnlyTip = isOnlyTip;
    }

    // 是否输入文字
    private boolean mIsTypeWord;

    public boolean getTypeWord() {
         return mIsTypeWord;
    }

    /**
     * Takes no argument and can only turn the flag on; no method here clears it, so once marked an
     * instance stays marked.
     */
    public void setTypeWord(){
        mIsTypeWord = true;
    }

    public String getAppPackage() {
        return mAppPackage;
    }

    public void setAppPackage(String appPackage) {
        mAppPackage = appPackage;
    }

    public long getRemindTime() {
        return mRemindTime;
    }

    /**
     * Stores the value as given; nothing here checks its unit or whether it lies in the past.
     */
    public void setRemindTime(long time) {
        mRemindTime = time;
    }

    public String getAppAction() {
        return mAppAction;
    }

    public void setAppAction(String appAction) {
        mAppAction = appAction;
    }

    public String getTaskContent() {
        return mTaskContent;
    }

    public void setTaskContent(String taskContent) {
        mTaskContent = taskContent;
    }

    /**
     * Defaults to 0, which equals REMIND_ALARM, when the no-argument constructor is used.
     */
    public int getTaskRemindType() {
        return mTaskRemindType;
    }

    public void setTaskRemindType(int taskRemindType) {
        mTaskRemindType = taskRemindType;
    }

    public String getTaskFrequency() {
        return mTaskFrequency;
    }

    public void setTaskFrequency(String taskFrequency) {
        this.mTaskFrequency = taskFrequency;
    }

    /**
     * Neither constructor sets mId, so it stays 0 until setId is called.
     */
    private int mId;                  // 指定id号
    private String mCondition;        // 检测条件
    private String mOperation;        // 操作：蓝牙：开关，连接&断开连接 Wifi：同蓝牙
    private String mLocation;         // 位置
    private String mOrientation;      // 方向： 到达&离开
    private String mSessionId;        // 会话id

    /**
     * Leaves every field at its default: null strings, 0 for the id, remind type and remind time,
     * and false for both flags.
     */
    public TimeSceneBean() {
        super();
    }

    /**
     * Arguments map by position, and eleven of the thirteen are Strings, so swapping two compiles
     * silently; timeSceneContent fills mTaskContent and intention fills mAppIntention. The id, tip
     * flag and typed-word flag keep their defaults.
     */
    public TimeSceneBean(String condition, String operation, String location,
                         String orientation, String timeSceneContent, int taskRemindType, String taskFrequency,
                         String appAction, String appActionMsg, String appPackage, long remindTime, String intention, String sessionId) {
        super();
        mCondition = condition;
        mOperation = operation;
        mLocation = location;
        mOrientation = orientation;
        mTaskContent = timeSceneContent;
        mTaskRemindType = taskRemindType;
        mTaskFrequency = taskFrequency;
        mAppAction = appAction;
        mAppActionMsg = appActionMsg;
        mAppPackage = appPackage;
        mRemindTime = remindTime;
        mAppIntention = intention;
        mSessionId = sessionId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getId() {
        return mId;
    }

    public String getCondition() {
        return this.mCondition;
    }

    public void setCondition(String condition) {
        this.mCondition = condition;
    }

    public String getLocation() {
        return this.mLocation;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public String getOrientation() {
        return this.mOrientation;
    }

    public void setOrientation(String orientation) {
        this.mOrientation = orientation;
    }

    public String getOperation() {
        return this.mOperation;
    }

    public void setOperation(String operation) {
        this.mOperation = operation;
    }

    public String getAppActionMsg() {
        return mAppActionMsg;
    }

    public void setAppActionMsg(String appActionMsg) {
        mAppActionMsg = appActionMsg;
    }

    /**
     * Set by the full constructor or setSessionId, but left out of toString.
     */
    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    /**
     * The text omits the session id, the tip flag and the typed-word flag, so two beans that
     * differ only in those print the same; some labels, such as mTimeSceneContent for
     * mTaskContent, do not match the field names.
     */
    @Override
    public String toString() {
        return ("the id is:" + this.mId
                + " the condition:" + this.mCondition
                + " the operation:" + this.mOperation
                + " the location:" + this.mLocation
                + " the orientation:" + this.mOrientation
                + " mTimeSceneContent:" + this.mTaskContent
                + " TaskRemindType:" + this.mTaskRemindType
                + " mTaskFrequency:" + this.mTaskFrequency
                + " appAction:" + this.mAppAction
                + " mAppActionMsg:" + this.mAppActionMsg
                + " appPackage:" + this.mAppPackage
                + " remindTime:" + this.mRemindTime
                + " intention:" + this.mAppIntention);
    }
}
