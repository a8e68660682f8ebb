/*
 * Base of the card data classes: the int constants name card kinds, and each subclass passes one
 * to the constructor, which stores it in mCardType for getCardType. It also holds state shared by
 * all cards, namely session id, event message id, event action and title text, plus flags for ask,
 * recognize, minimized, full show, favor and teach-me. Being Serializable, subclass fields travel
 * with Java serialization unless marked transient.
 */
package com.vivo.agentsdk.model.carddata;

import java.io.Serializable;

public class BaseCardData implements Serializable {
    /**
     * The values are not contiguous: 5 is not assigned, and other groups start at 101, 201 and
     * 301, so a type code cannot serve as an array index.
     */
    public static final int CARD_TYPE_ASK = 0;
    public static final int CARD_TYPE_WEATHER = 1;
    public static final int CARD_TYPE_NEWS = 2;
    public static final int CARD_TYPE_CALENDAR = 3;
    public static final int CARD_TYPE_CLOCK = 4;
    public static final int CARD_TYPE_CONTACTS = 6;
    public static final int CARD_TYPE_MESSAGE = 7;
    public static final int CARD_TYPE_BROWSER = 8;
    public static final int CARD_TYPE_ANSWER = 9;
    public static final int CARD_TYPE_COMMANDSQUARE = 10;
    public static final int CARD_TYPE_MAPCHOOSE = 11;
    public static final int CARD_TYPE_MYTEACHINGCOMMAND = 12;
    public static final int CARD_TYPE_OFFICIALSKILLS = 13;
    public static final int CARD_TYPE_TEACHINGCOMMAND = 14;
    public static final int CARD_TYPE_MINI_ASK = 15;
    public static final int CARD_TYPE_SELECT = 16;
    public static final int CARD_TYPE_SIMCHOOSE = 17;
    public static final int CARD_TYPE_WEATHER_CITYSELECT = 18;
    public static final int CARD_TYPE_SETTINGS_ADJUSTER = 19;
    public static final int CARD_TYPE_SETTINGS_SWITCH = 20;
    public static final int CARD_TYPE_INTENTCHOOSE = 21;
    public static final int CARD_TYPE_PARKING = 22;
    public static final int CARD_TYPE_DICTATION = 23;
    public static final int CARD_TYPE_MUSIC = 24;
    public static final int CARD_TYPE_INSTRUCTION = 25;
    public static final int CARD_TYPE_CHAT = 26;
    public static final int CARD_TYPE_TRANSLATE = 27;
    public static final int CARD_TYPE_APP = 28;
    public static final int CARD_TYPE_TIME_SCENE = 29;
    public static final int CARD_APPELLATION_SELECT = 30;


    //远程卡片类型
    public static final int CARD_TYPE_REMOTE_CARD = 301;

    /**
     * 302 is the type CustomCardData passes to the constructor.
     */
    public static final int CARD_TYPE_CUSTOM_CARD = 302;
    /**
     * The 101 to 104 block belongs to the four Duer card classes: list 101, text 102, standard
     * 103, image list 104.
     */
    public static final int CARD_TYPE_DUER_LISTCARD = 101;
    public static final int CARD_TYPE_DUER_TEXTCARD = 102;
    public static final int CARD_TYPE_DUER_STANDARDCARD = 103;
    public static final int CARD_TYPE_DUER_IMAGELISTCARD = 104;

    /**
     * 世界杯卡片type
     */
    public static final int CARD_TYPE_WORLD_CUP_MATCH_INFO_SCHEDULE = 201; //赛程
    public static final int CARD_TYPE_WORLD_CUP_TEAM_POINTS = 202; // 积分榜
    public static final int CARD_TYPE_WORLD_CUP_TOP_PLAYERS = 203; // 球员榜
    public static final int CARD_TYPE_WORLD_CUP_PLAYER_INFO = 204; // 球员信息
    public static final int CARD_TYPE_WORLD_CUP_TEAM_INFO = 205; // 球队信息

    /**
     * 景区推荐卡片
     */
    public static final int CARD_TYPE_SCENIC_RECOMMEND_INFO = 206; //景区

    private boolean mAskFlag;

    public boolean isAskFlag() {
        return mAskFlag;
    }

    public boolean isNeedRecognize() {
        return mNeedRecognizeFlag;
    }

    public void setAskFlag(boolean askFlag) {
        this.mAskFlag = askFlag;
    }

    /**
     * 追问类型的OS卡是否需要语音识别进行唤醒<br/>
     * false : 不需要<br/>
     * true ： 需要
     */
    public boolean mNeedRecognizeFlag = false;

    /**
     * The only constructor takes a type code, so every subclass must choose one; mCardType is
     * public, so it can still be reassigned later.
     */
    public BaseCardData(int cardType) {
        mCardType = cardType;
    }

    private String sessionId;

    private long eventMsgId;

    private String eventAction;

    /**
     * The -1 initializer runs first and is then overwritten by the constructor body.
     */
    public int mCardType = -1;
    // 卡片最小化

    private boolean mMinFlag = false;

    /**
     * Public with no initializer, so false unless set; the Duer card constructors assign true
     * directly.
     */
    public boolean mFullShow;


    public void setFullShow(boolean fullShow) {
        this.mFullShow = fullShow;
    }

    public boolean getFullShow() {
        return mFullShow;
    }

    public boolean getMinFlag() {
        return mMinFlag;
    }

    public void setMinFlag(boolean flag) {
        this.mMinFlag = flag;
    }

    /**
     * Defaults to true; AppCardData turns it off in its constructor.
     */
    private boolean mFavorFlag = true;

    public boolean getFavorFlag() {
        return mFavorFlag;
    }

    public void setFavorFlag(boolean flag) {
        this.mFavorFlag = flag;
    }

    private boolean mTeachmeFlag = false;

    public boolean getTeachmeFlag() {
        return mTeachmeFlag;
    }

    public void setTeachmeFlag(boolean flag) {
        this.mTeachmeFlag = flag;
    }



    public int getCardType(){
        return mCardType;
    }

    public long getEventMsgId() {
        return eventMsgId;
    }

    public void setEventMsgId(long eventMsgId) {
        this.eventMsgId = eventMsgId;
    }

    public String getEventAction() {
        return eventAction;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Has no access modifier, so subclasses in this package assign it directly; it is null until
     * set.
     */
    String titleText;

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
