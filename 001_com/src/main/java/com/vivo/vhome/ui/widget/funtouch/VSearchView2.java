/*
 * A search view based on the library class of the same name; it starts collapsed with its back
 * image hidden. It keeps Back key events from reaching its children while the search edit has
 * focus.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class VSearchView2 extends com.torviria.widget.search.VSearchView2 {

    public VSearchView2(Context context) {
        this(context, null);
    }

    public VSearchView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSearch();
    }

    private void initSearch() {
        setBackImageHidden(true);
        collapseSearch();
    }

    /**
     * 拦截返回键事件，不执行VSearchEdit退出操作
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // super is skipped, so the child views never see Back, and false reports the event as not
        // handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getSearchEdit().hasFocus()) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
