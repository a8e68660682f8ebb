/*
 * Names the three video intents, the slot keys a video request may carry, and the fixed values
 * allowed for the channel and type slots.
 */
package com.vivo.agentsdk.nluinterface;

/**
 * 视频对应slot常量
 */
public class VideoNlu {

    public static final String ACTION_PLAY_VIDEO = "video.play_video";
    public static final String ACTION_OPEN_PAGE = "video.open_page";
    public static final String ACTION_SEARCH_VIDEO = "video.search_video";

    // SLOT
    public static final String SLOT_APP = "app";
    public static final String SLOT_CONTENT = "content";
    public static final String SLOT_BLUE_TOOTH = "blue_tooth";
    /**
     * Takes one of the four SLOT_CHANNEL_VALUE strings below.
     */
    public static final String SLOT_CHANNEL = "channel";
    public static final String SLOT_SEASON_NUM = "season_num";
    /**
     * Takes one of the six SLOT_TYPE_VALUE strings below, such as "movie".
     */
    public static final String SLOT_TYPE = "type";
    public static final String SLOT_ORDER_SET = "order_set";
    /**
     * "app_name" and "app" are separate keys, so a value stored under one is not found under the
     * other.
     */
    public static final String SLOT_APP_NAME = "app_name";
    public static final String SLOT_PERSON_NAME = "person_name";
    public static final String SLOT_SET_NUM = "set_num";

    // CHANNEL VALUE
    public static final String SLOT_CHANNEL_VALUE_CACHE = "cache"; //缓存
    public static final String SLOT_CHANNEL_VALUE_DOWNLOAD = "download"; // 下载
    public static final String SLOT_CHANNEL_VALUE_LOCAL = "local"; //本地文件
    public static final String SLOT_CHANNEL_VALUE_OFF_LINE = "off_line"; //离线


    // TYPE VALUE
    public static final String SLOT_TYPE_VALUE_TV_PLAY = "tv_play";
    public static final String SLOT_TYPE_VALUE_CARTOON = "cartoon";
    public static final String SLOT_TYPE_VALUE_MOVIE = "movie";
    public static final String SLOT_TYPE_VALUE_VARIETY = "variety";
    public static final String SLOT_TYPE_VALUE_FUNNY= "funny";
    public static final String SLOT_TYPE_VALUE_SPORTS = "sports";

}
