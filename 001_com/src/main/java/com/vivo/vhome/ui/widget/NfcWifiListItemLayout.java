/*
 * Wraps a VListContent row that shows one saved Wi-Fi network. Setters forward the SSID, title
 * color, card style, divider state and label visibility to that widget, and applyIcon picks and
 * optionally tints the icon. The summary and subtitle are filled at inflation with the saved and
 * connected strings, so callers only toggle their visibility. Clicks on the content are reported
 * to a NfcWifiAdapter listener together with the WifiBean last passed to setWifiBean.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.SimpleColorFilter;
import com.torviria.widget.listitem.VListContent;
import com.vivo.vhome.R;
import com.vivo.vhome.db.WifiBean;
import com.vivo.vhome.ui.adapter2.NfcWifiAdapter;
import com.vivo.vhome.ui.widget.funtouch.EditControlProvider;
import com.vivo.vhome.utils.BackgroundThemeUtils;

public class NfcWifiListItemLayout extends BaseListItemLayout implements EditControlProvider {
    private Context context = null;
    private VListContent listContent;
    private NfcWifiAdapter.OnWifiItemClickListener itemClickListener = null;
    private WifiBean wifiBean;

    public NfcWifiListItemLayout(Context context) {
        this(context, null);
    }

    public NfcWifiListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
        initViews();
    }

    private void initContext(Context context) {
        this.context = context;
        setFocusable(false);
        setClickable(false);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.nfc_wifi_list_item, NfcWifiListItemLayout.this);
        listContent = findViewById(R.id.list_content);
        listContent.setDividerVisible(true, true);
        listContent.onBind();
        listContent.setWidgetType(2);
        listContent.setSummary(getResources().getString(R.string.saved));
        listContent.setSubtitle(getResources().getString(R.string.status_connected));
        // A transparent background lets whatever is behind this row show through the list content.
        listContent.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void setSsid(String ssid) {
        if (listContent != null) {
            listContent.setTitle(ssid);
        }
    }

    /**
     * The int is passed on as a color resource id, not as a color value.
     */
    public void setSsidColor(int Color) {
        if (listContent != null) {
            listContent.setTitleColorResId(Color);
        }
    }

    public void setSavedTvVisible(int visible) {
        if (listContent != null) {
            listContent.getSummaryView().setVisibility(visible);
        }
    }

    public void setCardStyle(int type) {
        if (listContent != null) {
            listContent.setCardStyle(type);
        }
    }

    /**
     * Only VISIBLE shows the divider. INVISIBLE and GONE both hide it.
     */
    public void setDividerVisible(int visible) {
        if (null != listContent) {
            if (visible == View.VISIBLE) {
                listContent.setDividerVisible(true, true);
            } else {
                listContent.setDividerVisible(false, true);
            }
        }
    }

    /**
     * status is a drawable resource id, and rssi_lv is set as the icon view's image level. In NFC
     * mode with a resolved theme color other than -1, the drawable is mutated before the color
     * filter is applied, so the tint does not spread to other drawables sharing that resource's
     * state.
     */
    public void applyIcon(int status, boolean isNfc, int rssi_lv) {
        int textColor = BackgroundThemeUtils.getResolvedThemeColor();
        listContent.getIconView().setImageLevel(rssi_lv);
        if (isNfc && textColor != -1) {
            Drawable drawable = getResources().getDrawable(status, null).mutate();
            drawable.setColorFilter(new SimpleColorFilter(textColor));
            if (listContent != null) {
                listContent.setIcon(drawable);
            }
            return;
        }
        if (listContent != null) {
            listContent.setIcon(getResources().getDrawable(status, null));
        }
    }

    public void setConnectedTextVisible(int visibility) {
        if (listContent != null) {
            listContent.getSubtitleView().setVisibility(visibility);
        }
    }

    public void setWifiBean(WifiBean wifiBean) {
        this.wifiBean = wifiBean;
    }

    public void setItemClick(NfcWifiAdapter.OnWifiItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // The anonymous listener captures the listener parameter but reads the wifiBean field at
        // click time. setWifiBean can therefore be called before or after this, and the latest
        // bean is still sent. A null listener leaves a click handler that does nothing.
        listContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener != null) {
                    itemClickListener.onWifiItemClick(v, wifiBean);
                }
            }
        });
    }
}
