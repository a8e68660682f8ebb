/*
 * Base row for list items. It draws a list edit control over its own content and exposes that
 * control through the provider interface. The control is created in the constructor with this
 * layout as its host, and setChecked passes to it.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.vhome.ui.widget.funtouch.EditControlProvider;
import com.vivo.vhome.ui.widget.funtouch.ListEditControl;

public class BaseListItemLayout extends RelativeLayout implements EditControlProvider {
    private static final String TAG = "BaseListItemLayout";

    private Context mContext = null;
    protected ListEditControl mListEditControl = null;

    public BaseListItemLayout(Context context) {
        this(context, null);
    }

    public BaseListItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initData(context);
    }

    private void initData(Context context) {
        mContext = context;
        mListEditControl = new ListEditControl(context, this);
        // ViewGroups skip onDraw by default; without this the edit control would never be drawn.
        setWillNotDraw(false);
    }

    public void setChecked(boolean value) {
        if (mListEditControl != null) {
            mListEditControl.setChecked(value);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mListEditControl != null) {
            // Drawn after the layout's own content, so it sits on top.
            mListEditControl.draw(canvas);
        }
    }

    /**
     * The base returns null; subclasses such as CastSceenLayout return their main text view.
     */
    public View getPrimaryView() {
        return null;
    }

    @Override
    public ListEditControl getEditControl() {
        return mListEditControl;
    }
}
