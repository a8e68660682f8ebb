package com.vivo.vhome.utils;

import android.text.TextUtils;

import com.vivo.agentsdk.util.HanziToPinyin;

import java.util.ArrayList;

/**
 * Pinyin of a text, one result per character: a Han character gives its pinyin in lower case,
 * any other character itself.
 */
public class PinyinUtils {

    private static final PinyinUtils INSTANCE = new PinyinUtils();

    public static PinyinUtils getInstance() {
        return INSTANCE;
    }

    public ArrayList<PinyinResult> getPinyinList(String text) {
        ArrayList<PinyinResult> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        for (int i = 0; i < text.length(); i++) {
            String source = text.substring(i, i + 1);
            PinyinResult result = new PinyinResult();
            result.source = source;
            result.pinyin = HanziToPinyin.getBucketFullPinyin(source).toLowerCase();
            list.add(result);
        }
        return list;
    }

    public static class PinyinResult {
        public String source;
        public String pinyin;
    }
}
