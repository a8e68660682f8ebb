package com.evmerel.account.base.passport.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.passport.listener.HtmlStringClickListener;
import com.evmerel.account.base.utils.AccountBaseLib;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通用工具方法
 */
public class FunctionUtils {
    /**
     * 授权登录的三方应用包名，下标为服务端下发的 authAppType（1 微信，2 QQ，3 微博）
     */
    private static final String[] OAUTH_APP_PACKAGES = {null, "com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"};

    /**
     * 该类型的授权应用是否已安装；未知类型为否
     */
    public static boolean isOAuthAppInstalled(int authAppType) {
        if (authAppType <= 0 || authAppType >= OAUTH_APP_PACKAGES.length) {
            return false;
        }
        try {
            AccountBaseLib.getContext().getPackageManager().getPackageInfo(OAUTH_APP_PACKAGES[authAppType], 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dip2px(float dipValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static ArrayList<String> getParamsList(HashMap<String, String> params) {
        return HttpConnect.getParamsList(params);
    }

    /**
     * 把文本中的链接换成可点击的文字：点击交给 listener，linkColor 为空时用文本框的链接颜色
     */
    public static void updateTextWithLink(Spanned text, TextView textView, Context context, Integer linkColor,
            final HtmlStringClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final int color = linkColor != null ? linkColor : textView.getLinkTextColors().getDefaultColor();
        for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onHtmlStringClickedListener(span.getURL());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
