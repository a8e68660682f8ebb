package com.vivo.agentsdk.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/** The sort key of a name: its Han characters spelled in upper-case pinyin. */
public class HanziToPinyin {

    private static Transliterator sTransliterator;

    public static synchronized String getBucketFullPinyin(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
        }
        return sTransliterator.transliterate(name).replace(" ", "");
    }
}
