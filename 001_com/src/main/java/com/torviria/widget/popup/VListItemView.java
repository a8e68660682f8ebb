/*
 * A RelativeLayout row for the popup list that shrinks its selection highlight so it leaves out
 * the visible divider. On a configuration change it posts a delayed message to a handler supplied
 * from outside. The message is only sent once setHandler has provided that handler.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.TorviRiaDebugUtils;

public class VListItemView extends RelativeLayout implements AbsListView.SelectionBoundsAdjuster {
    /*分割线*/
    private View itemDivider;
    private Handler handler;

    public VListItemView(Context context) {
        this(context, null);
    }

    public VListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.0.2.2");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once after inflation, so the divider must be in the inflated layout for the
        // bounds adjustment to apply.
        itemDivider = findViewById(R.id.item_divider);
    }

    @Override
    public void adjustListItemSelectionBounds(Rect bounds) {
        // Moves the top edge down by the divider's height plus its vertical margins. For example,
        // a 2px divider with 6px top and 6px bottom margins moves bounds.top down by 14. A divider
        // that is gone or invisible leaves the bounds unchanged.
        if (itemDivider != null && itemDivider.getVisibility() == VISIBLE) {
            final LayoutParams dividerLP = (LayoutParams) itemDivider.getLayoutParams();
            bounds.top += itemDivider.getHeight() + dividerLP.topMargin + dividerLP.bottomMargin;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sends message 100 after 100 ms and replaces any pending one, so a quick series of
        // changes leads to one message.
        sendDelayedMessage(100, true, 100);
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    public void sendDelayedMessage(int what, boolean removeLastMessage, long delay) {
        // With no handler set, the call does nothing.
        if(handler == null){
            return;
        }
        Message msg = handler.obtainMessage(what);
        if (removeLastMessage) {
            // Clears queued messages with the same what before the new one is sent, so the message
            // just obtained is not affected.
            handler.removeMessages(msg.what);
        }
        handler.sendMessageDelayed(msg, delay);
    }
}
