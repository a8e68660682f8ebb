package com.evmerel.account.base.passport.listener;

/**
 * 文本中链接的点击
 */
public interface HtmlStringClickListener {
    void onHtmlStringClickedListener(String link);
}
