/*
 * Process-wide singleton over one private SharedPreferences file named "asr_sdk" that stores a
 * user id, hot word JSON and its success flag, a grammar-refresh flag, and an init count and last
 * init time. getInstance creates the object lazily, and init must then bind it to a Context before
 * any getter or setter, since each one dereferences sharedPrefs. Getters return a fixed default
 * for absent keys; setters write one key each through apply.
 */
package com.vivo.aisdk.asr.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存一些永久持久化数据,使用前需调用init进行初始化
 */
public class SharedPrefsUtil {
    private static final String USER_ID = "user_id";
    private static final String HOT_WORD_RESULT = "hot_word_result";

    private static final String HOT_WORD = "hot_word";
    private static final String GRAMMARS_FLUSH = "grammars_flush_20190129";
    private static final String XUNFEI_INIT_COUNT = "xunfei_init_count";
    private static final String XUNFEI_LAST_INIT_TIME = "xunfei_last_init_time";
    /**
     * Null until init runs, so calling any accessor first throws NullPointerException; a later
     * init replaces it.
     */
    private SharedPreferences sharedPrefs;
    private static SharedPrefsUtil sInstance;

    private SharedPrefsUtil() {
    }


    /**
     * The inner check under the class lock stops two threads that both saw null from each creating
     * an instance.
     */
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
        sharedPrefs = context.getSharedPreferences("asr_sdk", Context.MODE_PRIVATE);
    }

    /**
     * 讯飞上次初始化时间
     *
     * @return 保存的数值
     */
    public long getXunfeiLastInitTime() {
        // Returns 0 when nothing was saved; saved values are epoch milliseconds.
        return sharedPrefs.getLong(XUNFEI_LAST_INIT_TIME, 0L);
    }

    /**
     * 讯飞上次初始化时间更新
     */
    public void setXunfeiLastInitTime() {
        // Stamps the current wall-clock time itself; apply updates memory at once and writes to
        // disk in the background, so an immediate read sees the new value.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(XUNFEI_LAST_INIT_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * 讯飞初始化次数
     *
     * @return 保存的数值
     */
    public int getXunfeiInitCount() {
        return sharedPrefs.getInt(XUNFEI_INIT_COUNT, 0);
    }

    /**
     * 保存讯飞初始化次数
     *
     * @param count 保存值
     */
    public void setXunfeiInitCount(int count) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(XUNFEI_INIT_COUNT, count);
        editor.apply();
    }

    /**
     * 获取语法文件是否更新
     *
     * @return true 更新
     */
    public boolean getGrammarsFlush() {
        // Defaults to true, so before any setGrammarsFlush call the grammar files count as needing
        // a refresh.
        return sharedPrefs.getBoolean(GRAMMARS_FLUSH, true);
    }

    /**
     * 设置语法文件更新
     *
     * @param flush true 更新
     */
    public void setGrammarsFlush(boolean flush) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(GRAMMARS_FLUSH, flush);
        editor.apply();
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        // Empty string, not null, when nothing is stored; getHotWord uses the same default.
        return sharedPrefs.getString(USER_ID, "");
    }

    /**
     * 保存用户ID
     */
    public void setUserId(String userId) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    /**
     * 获取热词json
     */
    public String getHotWord() {
        return sharedPrefs.getString(HOT_WORD, "");
    }

    /**
     * 保存热词json
     */
    public void setHotWord(String hotWord) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(HOT_WORD, hotWord);
        editor.apply();
    }

    /**
     * 获取热词是否成功
     */
    public boolean getHotWordResult() {
        // False until a true result has been stored.
        return sharedPrefs.getBoolean(HOT_WORD_RESULT, false);
    }

    /**
     * 保存热词是否成功
     */
    public void setHotWordResult(boolean result) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(HOT_WORD_RESULT, result);
        editor.apply();
    }

}
