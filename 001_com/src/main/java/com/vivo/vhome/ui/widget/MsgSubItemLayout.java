/*
 * Inflates one message row and exposes setters that a list binder calls to fill a receive-time
 * header, an optional image, main and sub text, a detail link and a selection check box. Setters
 * hide the matching view when given empty input. The image setter remembers the last URL, so
 * binding the same URL again skips a reload. The detail link's text color follows the resolved
 * theme color, which is read at construction and checked again on each configuration change. Down
 * presses that land above the content area are consumed without reaching the parent class's touch
 * handling.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.MessageSyncUtils;

public class MsgSubItemLayout extends BaseListItemLayout {
    private Context context = null;

    private VCheckBox checkBox = null;
    private TextView recvTimeView = null;
    private ImageView imageView = null;
    private TextView mainTextView = null;
    private TextView subTextView = null;
    private TextView toDetailView = null;
    private View contentView = null;
    private String imageUrl = null;
    private RelativeLayout nfcDeviceLayout;
    /**
     * Theme color recorded at the last color refresh. onConfigurationChanged compares against it,
     * so the detail text is recolored only when the resolved color actually differs.
     */
    private int lastThemeColor;

    public MsgSubItemLayout(Context context) {
        this(context, null);
    }

    public MsgSubItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initContext(context);
        // Captured before initViews so the first configuration change has a baseline to compare
        // with. updateToDetailColor reads the color again on its own.
        lastThemeColor = BackgroundThemeUtils.getResolvedThemeColor();
        initViews();
    }

    private void initContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.msg_sub_item_layout,
                MsgSubItemLayout.this);

        checkBox = findViewById(R.id.checkbox);
        recvTimeView = findViewById(R.id.recv_time_tv);
        imageView = findViewById(R.id.image);
        mainTextView = findViewById(R.id.main_tv);
        subTextView = findViewById(R.id.sub_tv);
        toDetailView = findViewById(R.id.to_detail_tv);
        updateToDetailColor();
        contentView = findViewById(R.id.content);

        // mListEditControl comes from the parent class. When it exists, the receive-time header is
        // registered with it as a controlled view.
        if (mListEditControl != null) {
            mListEditControl.addControlledView(recvTimeView);
        }
        nfcDeviceLayout = findViewById(R.id.nfc_device);
        AccessibilityUtils.hideFromAccessibility(checkBox);
    }

    public void applyNfcStyle() {
        BackgroundThemeUtils.setCardBackgroundDefault(nfcDeviceLayout);
    }

    /**
     * A resolved color of -1 means no theme color. In that case the detail text keeps the color it
     * already has from the layout or an earlier call.
     */
    private void updateToDetailColor() {
        int textColor = BackgroundThemeUtils.getResolvedThemeColor();
        if (textColor != -1) {
            toDetailView.setTextColor(textColor);
        }
    }

    public void setRecvTimeText(String recvTimeText) {
        if (recvTimeView != null) {
            // Null or empty text sets the header to GONE, so it takes no space instead of leaving
            // a blank line.
            if (TextUtils.isEmpty(recvTimeText)) {
                recvTimeView.setVisibility(View.GONE);
            } else {
                recvTimeView.setVisibility(View.VISIBLE);
                recvTimeView.setText(recvTimeText);
            }
        }
    }

    /**
     * Top padding doubles as the first-item marker. The first item gets top padding equal to its
     * bottom padding, and every other item gets none, with left and right forced to 0. For
     * example, with bottom padding 12 the first item becomes 0,12,0,12 and later ones 0,0,0,12.
     * The checks mean repeated calls leave the padding as it is.
     */
    public void setIsFirstItem(boolean isFirstItem) {
        if (isFirstItem) {
            if (recvTimeView.getPaddingTop() == 0) {
                int bottom = recvTimeView.getPaddingBottom();
                recvTimeView.setPadding(0, bottom, 0, bottom);
            }
        } else {
            if (recvTimeView.getPaddingTop() != 0) {
                int bottom = recvTimeView.getPaddingBottom();
                recvTimeView.setPadding(0, 0, 0, bottom);
            }
        }
    }

    public void setMainText(String text) {
        if (mainTextView != null) {
            mainTextView.setText(text);
        }
    }

    public void setSubText(String text) {
        if (subTextView != null) {
            subTextView.setText(text);
        }
    }

    public void setToDetailText(int resId) {
        if (toDetailView != null) {
            // A resource id of 0 means the row has no detail link and hides it. Any other id is
            // shown as the link text.
            if (resId == 0) {
                toDetailView.setVisibility(View.GONE);
            } else {
                toDetailView.setText(resId);
                this.toDetailView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // The image is loaded only when the URL differs from the one last stored. A recycled
            // row rebound with the same URL therefore does not fetch it again.
            if (!TextUtils.equals(imageUrl, url)) {
                MessageSyncUtils.displayImage(url, imageView);
            }
        }

        // The URL is stored even when it is empty. After an image has been hidden, the next
        // non-empty URL always differs and is loaded.
        imageUrl = url;
    }

    public void setCheckedState(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setCheckVisible(int visible) {
        checkBox.setVisibility(visible);
    }

    /**
     * The content container, not a text view, is reported to the parent class as the primary view.
     */
    @Override
    public View getPrimaryView() {
        return contentView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // 消费内容区域上方的按下事件
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // The event y is compared with contentView.getY(). For example, with the content at
            // y=40, a press at y=20 returns true here, while a press at y=60 goes to the parent
            // class.
            if (!(event.getY() < contentView.getY())) {
                return super.onTouchEvent(event);
            } else {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newThemeColor = BackgroundThemeUtils.getResolvedThemeColor();
        // This runs on every configuration change. The detail text is refreshed only when the
        // resolved color has changed since the last refresh.
        if (lastThemeColor != newThemeColor) {
            updateToDetailColor();
            lastThemeColor = newThemeColor;
        }
    }
}
