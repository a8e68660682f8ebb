/*
 * Tells receivers whether to gray something out and which list or page is meant. The caller
 * supplies the event type code, and both values can be changed through setters.
 */
package com.vivo.vhome.component.rx.event;

/**
 * 列表是否为空
 */
public class ListIsEmptyEvent extends NormalEvent {
    // 是否需要置灰
    private boolean mIsNeedGray = false;
    // 表示当前列表或页面
    private int mCurPage = 0;

    public ListIsEmptyEvent(int eventType, boolean isNeedGray, int curPage) {
        super(eventType);
        mIsNeedGray = isNeedGray;
        mCurPage = curPage;
    }

    public boolean isNeedGray() {
        return mIsNeedGray;
    }

    public void setIsNeedGray(boolean isNeedGray) {
        this.mIsNeedGray = isNeedGray;
    }

    /**
     * getmCurPage and setmCurPage read and write the page value that was given to the constructor.
     */
    public int getmCurPage() {
        return mCurPage;
    }

    public void setmCurPage(int mCurPage) {
        this.mCurPage = mCurPage;
    }
}
