package com.vivo.speechsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存一些永久持久化数据,使用前需调用init进行初始化
 */
public class SharedPrefsUtil {
    private static final String USER_ID = "user_id";
    private static final String HOT_WORD = "hot_word";
    private static final String HOT_WORD_RESULT = "hot_word_result";
    private static volatile SharedPrefsUtil sInstance;
    private SharedPreferences sharedPrefs;

    private SharedPrefsUtil() {
    }

    public static SharedPrefsUtil getInstance() {
        if (sInstance == null) {
            synchronized (SharedPrefsUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPrefsUtil();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        sharedPrefs = context.getSharedPreferences("speech_sdk", Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return sharedPrefs.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        sharedPrefs.edit().putString(USER_ID, userId).apply();
    }

    public String getHotWord() {
        return sharedPrefs.getString(HOT_WORD, "");
    }

    public void setHotWord(String hotWord) {
        sharedPrefs.edit().putString(HOT_WORD, hotWord).apply();
    }

    public boolean getHotWordResult() {
        return sharedPrefs.getBoolean(HOT_WORD_RESULT, false);
    }

    public void setHotWordResult(boolean result) {
        sharedPrefs.edit().putBoolean(HOT_WORD_RESULT, result).apply();
    }
}
