package com.vivo.vhome.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Text cut to a length, and text with one clickable part.
 */
public class SpanUtils {

    /**
     * At most maxLength characters, the cut text ending in "…"; null gives "".
     */
    public static String truncate(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        return text.length() <= maxLength ? text : text.substring(0, Math.max(0, maxLength - 1)) + "…";
    }

    /**
     * content with its first occurrence of clickText made clickable, keeping the text colour
     * without underline. Without that occurrence the content comes back plain.
     */
    public static CharSequence buildClickableText(String content, String clickText, final View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(content == null ? "" : content);
        int start = TextUtils.isEmpty(clickText) ? -1 : spannable.toString().indexOf(clickText);
        if (start < 0) {
            return spannable;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, start + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
