/*
 * Converts only the first character of the input through the pinyin helper; null or empty input
 * yields "".
 */
package com.vivo.vhome.ir.helper;

import android.text.TextUtils;

public class InitialLetterUtil {
    public static String getInitial(String input) {
        if (!TextUtils.isEmpty(input)) {
            return com.github.promeg.pinyinhelper.Pinyin.toPinyin(input.charAt(0));
        }
        return "";
    }
}
