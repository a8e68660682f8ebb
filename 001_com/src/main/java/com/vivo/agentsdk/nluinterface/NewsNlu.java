/*
 * Defines the news-reading action names plus the operation values and other slot keys read from
 * their results.
 */
package com.vivo.agentsdk.nluinterface;

public class NewsNlu {
    public static final String ACTION_NEWS_CONTROL = "news.news_control";
    public static final String ACTION_READING_DETAIL = "news.reading_detail";
    public static final String ACTION_NEWS_REPEAT = "news.reading_repeat";
    public static final String ACTION_NEWS_READING = "news.news_reading";

    public static final String SLOT_OPERATION = "operation";
    /**
     * Operation values mix two naming styles (SLOT_OPERATION_* and SLOT_OPERATION_VALUE_*), but
     * all are values of the single key "operation"; group moves and one-item moves are separate
     * values.
     */
    public static final String SLOT_OPERATION_NEXT_GROUP = "next_group";
    public static final String SLOT_OPERATION_STOP = "stop";
    public static final String SLOT_OPERATION_NOTHING = "nothing";
    public static final String SLOT_OPERATION_PREVIOUS_GROUP = "previous_group";
    public static final String SLOT_OPERATION_PREVIOUS_ONE = "previous_one";
    public static final String SLOT_OPERATION_VALUE_NEXT_ONE = "next_one";
    public static final String SLOT_OPERATION_EXIT = "exit";
    public static final String SLOT_OPERATION_CONTINUE = "continue";
    public static final String SLOT_OPERATION_VALUE_READ = "read";

    /**
     * The key "app" is the same string as GlobalNlu.SLOT_APP.
     */
    public static final String SLOT_APP = "app";
    public static final String SLOT_CHANNEL = "channel";
    public static final String SLOT_KEYWORDS = "keywords";
    public static final String SLOT_TIMESTAMP = "timestamp";
    public static final String SLOT_NUM = "num";
}
