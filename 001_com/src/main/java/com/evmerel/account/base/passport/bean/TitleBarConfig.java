package com.evmerel.account.base.passport.bean;

/**
 * 标题栏风格：各项均为资源 id，0 表示不设置
 */
public class TitleBarConfig {
    public int mTopLayoutBackgroudRes;
    public int mStatusBarBackgroud;
    public int mLeftButtonDrawable;
    public int mTitleTextColor;
    public int mRightTextColor;
    public int mLineColor;
}
