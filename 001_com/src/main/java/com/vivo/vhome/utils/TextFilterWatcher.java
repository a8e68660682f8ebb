/*
 * Filters what the user types into a text field and reports the outcome to a listener after every
 * edit. beforeTextChanged saves the old text. afterTextChanged then either rejects an edit that
 * appended emoji by handing back the saved text, or strips disallowed characters with
 * normalFilter.
 */
package com.vivo.vhome.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFilterWatcher implements TextWatcher {

    private static final String TAG = "FilterTextWatcher";

    /**
     * Characters outside the listed ranges (ASCII letters, digits, CJK ideographs U+4E00 to
     * U+9FA5) match and are deleted, so "a b!" becomes "ab".
     */
    private static final String NORMAL_FILTER_PATTERN = "[^a-zA-Z-0-9\u4E00-\u9FA5]";
    /**
     * Matches surrogate pairs with high surrogate D83C or D83D, plus symbols U+2600 to U+27FF.
     */
    private static final String EMOJI_PATTERN = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
    private String lastText = "";
    private boolean blockEmojiOnly;
    private FilterResultListener listener;

    public TextFilterWatcher(boolean blockEmojiOnly, FilterResultListener listener) {
        this.blockEmojiOnly = blockEmojiOnly;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        String text = s.toString();
        if (text == null) {
            return;
        }
        if (blockEmojiOnly) {
            int length = text.length();
            // Only the characters past the old length are checked: with lastText "ab" and text
            // "ab😀", the listener gets "ab" and true.
            if (length > lastText.length()) {
                String inputText = text.substring(lastText.length(), length);
                if (containsEmoji(inputText)) {
                    if (listener != null) {
                        listener.onFilterResult(lastText, true);
                    }
                    return;
                }
            }
            if (listener != null) {
                listener.onFilterResult(text, false);
            }
        } else {
            if (listener != null) {
                String filteredText = normalFilter(text);
                // The flag is true whenever filtering or trimming changed the text.
                listener.onFilterResult(filteredText, !TextUtils.equals(filteredText, text));
            }
        }
    }

    /**
     * result when filter is done
     *
     */
    public interface FilterResultListener {
        /**
         * callback when filter is done
         *
         * @param text output text
         * @param isFiltered whether text is filtered
         */
        void onFilterResult(String text, boolean isFiltered);
    }

    public boolean containsEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            // Empty input counts as emoji; afterTextChanged only passes a non-empty slice.
            return true;
        }
        return Pattern.compile(EMOJI_PATTERN).matcher(text).find();
    }

    /**
     * 通用过滤方法
     *
     * @param s 待过滤文本
     * @return 过滤后文本
     */
    public static String normalFilter(String s) {
        // If filtering throws, the empty string is returned instead of the input.
        String result = "";
        try {
            Pattern p = Pattern.compile(NORMAL_FILTER_PATTERN);
            Matcher m = p.matcher(s);
            result = m.replaceAll("");
            result = result.trim().toString();
        } catch (Exception ex) {
            VHomeLog.logInfo(TAG,"[normalFilter] ex:" + ex.getMessage());
        }

        return result;
    }
}
