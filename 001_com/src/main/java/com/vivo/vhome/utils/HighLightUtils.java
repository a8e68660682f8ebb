/*
 * Builds styled text for TextViews in three ways: colour highlights on keyword matches, a
 * clickable span over a substring, and a theme-coloured clickable link installed directly on a
 * view. The highlight methods match case-insensitively through quoted patterns, so regex
 * metacharacters count as plain characters. The clickable methods use an exact indexOf, so only
 * the first occurrence gets a span. setHighlightClickable is the path for views: it checks its
 * inputs, builds the span through buildClickableText and buildClickableSpan, and then enables link
 * movement so the span receives taps.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.vivo.connectcenter.common.utils.VLog;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnViewClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class HighLightUtils {

    /**
     * 关键字高亮显示 返回SpannableString对象
     *
     * @param targeStr 被查找的字符
     * @param keyWord  要查找的字符
     */
    public static SpannableString highlightChars(int color, String targeStr, String keyWord) {
        // Each character of keyWord is matched on its own, anywhere in the text. For example,
        // keyWord "ab" against "Bad cab" colours offsets 0, 1, 5 and 6 but not d or c. A null
        // argument leaves spannable null, and an empty keyWord returns null early.
        SpannableString spannable = null;
        if (targeStr != null && keyWord != null) {
            char[] keywords = keyWord.toCharArray();
            if (keywords.length == 0) {
                return null;
            }
            spannable = new SpannableString(targeStr);
            // Matches are found case-insensitively in a copy of the text, and spans go on the
            // original text at the same offsets.
            SpannableString s = new SpannableString(targeStr);
            try {
                for (char keyword : keywords) {
                    // Pattern.quote makes a character such as '.' or '*' match only itself.
                    // UNICODE_CASE extends case-insensitive matching beyond ASCII letters.
                    Pattern p = Pattern.compile(Pattern.quote(String.valueOf(keyword)),
                            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                    if (p == null) {
                        continue;
                    }
                    Matcher m = p.matcher(s);
                    while (m.find()) {
                        int start = m.start();
                        int end = m.end();
                        spannable.setSpan(new ForegroundColorSpan(color), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (PatternSyntaxException e) {
                VHomeLog.logErrorWithThrowable("HighLightUtils", "getHighLightStyle Exception: ", e);
            }
        }
        return spannable;
    }

    /**
     * 关键字高亮显示 返回SpannableString对象
     *
     * @param targeStr 被查找的字符
     * @param keyWord  要查找的字符
     */
    public static SpannableString highlightText(int color, String targeStr, String keyWord) {
        // Unlike highlightChars, the whole keyWord is matched as one literal. For example, "ab" in
        // "AB cab" colours 0 to 2 and 4 to 6. A null argument returns null rather than unstyled
        // text.
        if (targeStr == null || keyWord == null) {
            return null;
        }

        SpannableString spannable = new SpannableString(targeStr);
        try {
            Pattern p = Pattern.compile(Pattern.quote(keyWord),
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            if (p == null) {
                return null;
            }
            Matcher m = p.matcher(targeStr);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                spannable.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (PatternSyntaxException e) {
            VHomeLog.logErrorWithThrowable("HighLightUtils", "getHighLightStyle Exception: ", e);
        }
        return spannable;
    }

    /**
     * @param allText       完整的文本内容
     * @param clickableText 需要添加点击事件的内容，必须存在allText里面，否则点击无效
     * @param span          点击事件
     * @return 带超链接的SpannableString对象
     */
    public static SpannableString spanClickableText(String allText, String clickableText, ClickableSpan span) {
        // A trailing space is appended, so the result is one character longer than allText.
        // Offsets from indexOf on allText still line up because the space comes last. For example,
        // "Read terms" with "terms" puts the span over 5 to 10 of an 11-character string. Empty
        // input, or clickableText not found, returns the text with no span.
        SpannableString spannableString = new SpannableString(allText + " ");
        if (TextUtils.isEmpty(allText) || TextUtils.isEmpty(clickableText)) {
            return spannableString;
        }
        int index = allText.indexOf(clickableText);
        if (index < 0) {
            return spannableString;
        }
        // With INCLUSIVE_EXCLUSIVE, text inserted later exactly at the span start becomes part of
        // the clickable range.
        spannableString.setSpan(span, index, index + clickableText.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 拼接带高亮色的hint文字
     *
     * @param text          原文本内容
     * @param hightTextStr  高亮文本内容
     * @param hightTxtColor 高亮文本的颜色
     */
    private static CharSequence buildClickableText(Context context, String text, String hightTextStr, int hightTxtColor,  View.OnClickListener clickListener) {
        // Falls back to the plain, unspanned text when either string is empty or hightTextStr does
        // not occur. Only the first occurrence is passed on for a span.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(hightTextStr)) {
            return text;
        }
        int index = text.indexOf(hightTextStr);
        if (index == -1) {
            return text;
        }
        return buildClickableSpan(context, text, index, index + hightTextStr.length(), hightTxtColor, clickListener);
    }


    /**
     * Copies text into a new builder and marks start to end with a single ClickableSpan. A tap is
     * forwarded to clickListener when it is non-null. The link colour is chosen each time the span
     * is drawn.
     */
    private static SpannableStringBuilder buildClickableSpan(final Context context, final String text, int start, int end, final int hightTxtColor,
                                                             final View.OnClickListener clickListener) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                VLog.i("HighLightUtils", "onClick ");
                if (clickListener != null){
                    clickListener.onClick(view);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // A result of -1 means no resolved theme colour, so the app default theme colour
                // resource is used instead.
                int resolvedThemeColor = BackgroundThemeUtils.getResolvedThemeColor();
                if (resolvedThemeColor != -1){
                    ds.setColor(resolvedThemeColor);
                }else {
                    ds.setColor(context.getResources().getColor(R.color.app_default_theme_color, null));
                }
                // Turns off the underline that ClickableSpan's default draw state adds, so only
                // the colour marks the link.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Returns without changing the view if context or view is null, or if either string is empty.
     * Otherwise the view's text is replaced. If highText is not found in allText, the view gets
     * plain text with no link.
     */
    public static void setHighlightClickable(final Context context, TextView view, final String highText, final String allText, final OnViewClickListener clickListener){
        if (context == null){
            VHomeLog.logInfo("HighLightUtils"," context is null");
            return;
        }
        if (view == null){
            VHomeLog.logInfo("HighLightUtils"," view is null");
            return;
        }
        if (TextUtils.isEmpty(highText)){
            VHomeLog.logInfo("HighLightUtils"," highText is null");
            return;
        }

        if (TextUtils.isEmpty(allText)){
            VHomeLog.logInfo("HighLightUtils"," allText is null");
            return;
        }

        // The listener is wrapped so a null clickListener is tolerated when the link is tapped,
        // not rejected here.
        CharSequence charSequence = buildClickableText(context, allText, highText, R.color.app_default_theme_color,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null){
                            clickListener.onClick(view);
                        }
                    }
                });

        // Without LinkMovementMethod a TextView does not route touches to ClickableSpan, so the
        // link would never react.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(charSequence, TextView.BufferType.SPANNABLE);
        // A transparent highlight colour stops the view painting a coloured background over the
        // link while it is pressed.
        view.setHighlightColor(context.getResources().getColor(android.R.color.transparent, null));
    }
}
