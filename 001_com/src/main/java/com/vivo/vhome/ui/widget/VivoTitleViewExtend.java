/*
 * Adds a second right-hand button (right2_tv, found among the title view's children) that can show
 * a tinted icon or be hidden, and sends its clicks to one extension listener. initViews registers
 * this view as the button's click handler. onClick sends clicks on that button to the listener and
 * passes every other click to the parent's handling.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DrawableTintUtils;
import com.vivo.vhome.utils.ScreenUtils;

public class VivoTitleViewExtend extends VivoTitleView {

    /**
     * End margin given to the button whenever it shows an icon. It is read once, when the class
     * loads.
     */
    private static final int edgeMarginForIcon = ScreenUtils
            .getDimenPixelSize(R.dimen.f_titleview_btn_margin_edge_for_icon);

    private Context context = null;

    private TextView right2Tv = null;

    private OnExtendClickListener extendClickListener;

    public VivoTitleViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
        // right2Tv stays null if no child has the id right2_tv. Later uses check for null, so
        // setRight2Icon then does nothing.
        initViews();
    }

    public VivoTitleViewExtend(Context context) {
        this(context, null);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        right2Tv = (TextView) findViewById(R.id.right2_tv);
        if (right2Tv != null) {
            // Registering this view itself means taps on the button reach the onClick override
            // below.
            right2Tv.setOnClickListener(this);
        }

    }

    public void setRight2Icon(int iconRes) {
        if (right2Tv == null) {
            return;
        }
        // An id of 0 hides the button. Any other id clears its text, draws the tinted icon as its
        // background, sets the end margin and shows it.
        if (iconRes != 0) {
            right2Tv.setText("");
            Drawable tintDrawable = DrawableTintUtils.tintDrawableRes(iconRes, R.color.title_icon_selector_color);
            right2Tv.setBackground(tintDrawable);
            // The cast assumes the button sits in a RelativeLayout. Calling setLayoutParams again
            // makes the changed margin take effect.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) right2Tv.getLayoutParams();
            if (lp != null) {
                lp.setMarginEnd(edgeMarginForIcon);
                right2Tv.setLayoutParams(lp);
            }
            right2Tv.setVisibility(View.VISIBLE);
        } else {
            right2Tv.setVisibility(View.GONE);
        }
    }
    public TextView getRight2Tv() {
        return right2Tv;
    }

    /**
     * 设置标题菜单扩展项点击事件监听器。
     * @param listener 点击事件监听器。
     */
    public void setOnClickExtendListener(OnExtendClickListener listener) {
        this.extendClickListener = listener;
    }

    public interface OnExtendClickListener {

        /**
         * 标题菜单扩展项点击事件回调接口。
         */
        public void onExtendClick();

    }

    @Override
    public void onClick(View view) {
        // Compares by reference. A click with no listener set on this button is dropped rather
        // than passed to the parent.
        if (view == right2Tv) {
            if (extendClickListener != null) {
                extendClickListener.onExtendClick();
            }
        } else {
            super.onClick(view);
        }
    }


}
