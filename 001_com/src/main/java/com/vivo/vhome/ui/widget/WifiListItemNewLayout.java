/*
 * Renders one row of a Wi-Fi list: an optional section heading above a VListContent row with a
 * signal icon, SSID title, status subtitle, "saved" summary and a right-side widget. An adapter
 * fills it through the setters and supplies the WifiBean, the row position as the view tag, and
 * the two click listeners. Taps on the icon go to the arrow listener and taps on the row go to the
 * item listener, and both receive the bean and the tagged position. Every setter does nothing
 * while listContent is null.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.listitem.VListHeading;
import com.vivo.vhome.R;
import com.vivo.vhome.db.WifiBean;
import com.vivo.vhome.ui.adapter2.WifiListAdapter;
import com.vivo.vhome.ui.widget.funtouch.EditControlProvider;
import com.vivo.vhome.utils.ScreenUtils2;

public class WifiListItemNewLayout extends BaseListItemLayout implements EditControlProvider {

    private Context context = null;
    private VListContent listContent;
    private VListHeading headingView = null;

    /**
     * A single progress view created once in the constructor and reused whenever
     * setProgressBarVisible(true) is called.
     */
    private VivoProgress progressView;

    private WifiBean wifiBean;

    private WifiListAdapter.OnWifiItemClickListener itemClickListener = null;
    private WifiListAdapter.OnWifiArrowClickListener arrowClickListener = null;

    public WifiListItemNewLayout(Context context) {
        this(context, null);
    }

    public WifiListItemNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
        initViews();
        progressView = new VivoProgress(getContext());
    }

    /**
     * The layout itself is neither focusable nor clickable, so taps are handled by the inner list
     * content.
     */
    private void initContext(Context context) {
        this.context = context;
        setFocusable(false);
        setClickable(false);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.wifi_list_item, this);
        headingView = (VListHeading) findViewById(R.id.item_title);
        headingView.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        listContent = (VListContent) findViewById(R.id.list_content);
        listContent.setDividerVisible(true, true);
        // Widget type 2 is the default here, and setProgressBarVisible(false) restores it.
        listContent.onBind();
        listContent.setWidgetType(2);

        if (listContent != null) {
            listContent.getIconView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrowClickListener != null) {
                        // The adapter must set an Integer tag before the row can be tapped, since
                        // the position comes from getTag.
                        int position = (int) getTag();
                        arrowClickListener.onArrowClick(v, wifiBean, position);
                    }
                }
            });
        }

        listContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int position = (int) getTag();
                    itemClickListener.onItemClick(v, wifiBean, position);
                }
            }
        });

    }

    /**
     * 设置箭头点击
     * @param clickable 是否可以点击
     */
    public void setRouterArrowViewClickable(boolean clickable) {
        if (listContent != null) {
            // This changes only the arrow view's clickability; the arrow listener itself is
            // attached to the icon view above.
            listContent.getArrowView().setClickable(clickable);
        }
    }

    public void setSsid(String ssid) {
        if (listContent != null) {
            listContent.setTitle(ssid);
        }
    }

    public void setSsidColor(int colorResId) {
        if (listContent != null) {
            // Takes a color resource id, not a color value, and resolves it through the resources.
            listContent.getTitleView().setTextColor(getResources().getColor(colorResId));
        }
    }

    public void setStatusColor(int colorResId) {
        // Colors the subtitle, which is the same view that shows the connected status text.
        if (listContent != null) {
            listContent.getSubtitleView().setTextColor(getResources().getColor(colorResId));
        }
    }

    public void setDividerVisible(boolean isVisible) {
        if (listContent != null) {
            listContent.setDividerVisible(isVisible, true);
        }
    }

    public void setWifiSignalLevel(int level) {
        if (listContent != null) {
            listContent.getIconView().setImageLevel(level);
        }
    }

    /**
     * Four cases: the current connected network gets the connect icon, or its lock variant when
     * secured; every other network gets the plain signal icon when open and the no-connect lock
     * icon when secured.
     */
    public void updateSignalIcon(boolean isConnected, boolean isCurrent, boolean isOpen) {
        if (isCurrent && isConnected) {
            if (isOpen) {
                setConnectedViewResource(R.drawable.wifi_signal_icon_connect);
            } else {
                setConnectedViewResource(R.drawable.wifi_signal_icon_connect_lock);
            }
        } else {
            if (isOpen) {
                setConnectedViewResource(R.drawable.wifi_signal_icon);
            } else {
                setConnectedViewResource(R.drawable.wifi_signal_icon_no_connect_lock);
            }
        }
    }

    /**
     * 设置信号icon图标
     */
    public void setConnectedViewResource(int id) {
        if (listContent != null) {
            listContent.setIcon(getResources().getDrawable(id, null));
        }
    }

    public void setConnectedTextVisible(int visibility) {
        if (listContent != null) {
             listContent.getSubtitleView().setVisibility(visibility);
        }
    }

    public void setConnectedTextContent(String text) {
        if (listContent != null) {
             listContent.getSubtitleView().setText(text);
        }
    }

    public void setSavedTvVisible(int visibility) {
        if (listContent != null) {
            // The summary text is set on every call, even when the call hides it.
            listContent.setSummary(getResources().getString(R.string.saved));
            listContent.getSummaryView().setVisibility(visibility);
        }
    }

    /**
     * A visible password view shows the lock variant of the signal icon.
     */
    public void setPwdViewVisible(int visibility) {
        setConnectedViewResource(visibility == View.VISIBLE
                ? R.drawable.wifi_signal_icon_no_connect_lock : R.drawable.wifi_signal_icon);
    }

    public void setConnectedViewVisible(int visibility) {
        // Overwrites whatever text setConnectedTextContent placed in the shared subtitle view.
        setConnectedTextContent(getResources().getString(R.string.status_connected));
        setConnectedTextVisible(visibility);
    }

    public void setProgressBarVisible(boolean visible) {
        if (listContent != null) {
            if (visible) {
                // Type 4 is paired with the custom widget slot that holds the reused progress
                // view.
                listContent.setWidgetType(4);
                listContent.setCustomWidgetView(progressView);
            } else {
                listContent.setWidgetType(2);
            }
        }
    }

    public void setItemTitleVisible(boolean isVisible) {
        if (headingView != null) {
            headingView.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }
    }

    public void setItemTitle(int id) {
        if (headingView != null) {
            headingView.setTitle(getResources().getString(id));
        }
    }

    /**
     * 更新右侧的控件类型
     */
    public void updateWidgetType(boolean isConnected, boolean isCurrent, boolean isOpen) {
        if (listContent != null) {
            if (isCurrent && isConnected) {
                listContent.setWidgetType(1);
            } else if (!isCurrent) {
                listContent.setWidgetType(1);
            } else {
                listContent.setWidgetType(2);
            }
        }
    }

    public void setWifiBean(WifiBean wifiBean) {
        this.wifiBean = wifiBean;
    }

    public void setItemClick(WifiListAdapter.OnWifiItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemArrowViewClick(WifiListAdapter.OnWifiArrowClickListener arrowClickListener) {
        this.arrowClickListener = arrowClickListener;
    }

    /**
     * 设置圆角、背景、描边等样式
     */
    public void setCardStyle(int style) {
        if (listContent != null) {
            listContent.setCardStyle(style);
        }
    }
}
