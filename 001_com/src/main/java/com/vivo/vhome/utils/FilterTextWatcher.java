/*
 * A TextWatcher that checks each edit and reports the text the field should hold to a
 * FilterResultListener. The platform calls beforeTextChanged, onTextChanged and afterTextChanged
 * in that order for each edit; the first two store the old text and the inserted range, and
 * afterTextChanged uses them. In emoji-only mode, newly inserted characters are tested with
 * containsEmoji. Otherwise the whole text goes through filterIllegalChars, and isSpecial reports
 * whether anything was removed.
 */
package com.vivo.vhome.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterTextWatcher implements TextWatcher {
    /**
     * Snapshot taken in beforeTextChanged, and the value handed back when an insertion is
     * rejected.
     */
    private String previousText = "";
    private int changeStart = 0;
    private int changeCount = 0;
    private boolean emojiOnly = false;

    public interface FilterResultListener {
        void onFilterResult(String text, boolean isSpecial);
    }

    private FilterResultListener listener;

    public FilterTextWatcher(boolean onlyFilterEmoji, FilterResultListener listener) {
        emojiOnly = onlyFilterEmoji;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeStart = start;
        changeCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String str = s.toString();
        if (str == null) {
            return;
        }
        if (emojiOnly) {
            int newLength = str.length();
            int oldLength = previousText.length();
            // Only growth is checked, and only the newly inserted characters. On a match the
            // listener receives the previous text with isSpecial true, so it can restore it.
            if (newLength > oldLength) {
                // For example, with previous text "ab", typing a two-char symbol at the end gives
                // changeStart 2 and changeCount 2, so substring(2, 4) is tested.
                String emoji = str.substring(changeStart, changeStart + changeCount);
                if (containsEmoji(emoji)) {
                    if (listener != null) {
                        listener.onFilterResult(previousText, true);
                        return;
                    }
                    return;
                }
            }
            if (listener != null) {
                listener.onFilterResult(str, false);
            }
        } else if (listener != null) {
            // The listener receives the filtered text, and isSpecial is true exactly when
            // filtering changed it.
            String newStr = filterIllegalChars(str);
            listener.onFilterResult(newStr, !TextUtils.equals(newStr, str));
        }
    }

    /**
     * Empty or null input counts as a match. The pattern is recompiled on every call.
     */
    public boolean containsEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return true;
        }
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");
        Matcher emojiMatcher = emoji.matcher(source);
        if (emojiMatcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Removes every character not in the allowed class, then trims. Any exception yields "".
     */
    public static String filterIllegalChars(String str) {
        try {
            String regEx = "[^a-zA-Z-0-9\u4E00-\u9FA5\u00A5|?:#$/!{}()~<>'.,;+=_*￥$@%\\[\\]\"&\\^《》：；”“’‘【】{}——，。%(\\…)(\\\\)！]";
            String regExTemp = Pattern.compile(regEx).matcher(str).replaceAll("").trim();
            return regExTemp;
        } catch (Exception e) {
            VHomeLog.logVerbose("FilterTextWatcher", "[normalFilter] ex:" + e.getMessage());
        }
        return "";
    }
}
