/*
 * A card-styled list row that inflates its own layout into itself and offers setters for a main
 * line, an optional sub line and a relative date. The setters hide the sub line or the date when
 * there is nothing to show, so callers can pass empty values without leaving blank gaps.
 */
package com.vivo.vhome.nfc.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DateUtils2;

public class NfcInfoListItem extends BaseListItemLayout {
    private Context context = null;
    private TextView mainTextView = null;
    private TextView subTextView = null;
    private TextView dateTextView = null;
    private RelativeLayout rootLayout;

    public NfcInfoListItem(Context context) {
        this(context, null);
    }

    public NfcInfoListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Inflating with this as the root attaches the layout's views as children, which is why
     * findViewById on this finds them right afterwards.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.nfc_info_list_item, this);
        this.mainTextView = (TextView) this.findViewById(R.id.main_tv);
        this.subTextView = (TextView) this.findViewById(R.id.sub_tv);
        this.dateTextView = (TextView) this.findViewById(R.id.date_tv);
        rootLayout = (RelativeLayout) this.findViewById(R.id.root);
        //设置卡片背景
        BackgroundThemeUtils.setCardBackgroundDefault(rootLayout);

    }

    public void setMainText(String text) {
        if (mainTextView != null) {
            mainTextView.setText(text);
        }
    }

    /**
     * Null or empty text collapses the line with GONE so it takes no space, and any other text
     * makes it visible again, which matters when a row is reused with new data.
     */
    public void setSubText(String text) {
        if (subTextView != null) {
            this.subTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            subTextView.setText(text);
        }
    }

    /**
     * The timestamp goes through DateUtils2.formatRelativeTime, and the date view is hidden when
     * that call yields an empty string.
     */
    public void setDate(Long date) {
        if (dateTextView != null) {
            String dateStr = DateUtils2.formatRelativeTime(date);
            this.dateTextView.setVisibility(TextUtils.isEmpty(dateStr) ? View.GONE : View.VISIBLE);
            this.dateTextView.setText(dateStr);
        }
    }


}
