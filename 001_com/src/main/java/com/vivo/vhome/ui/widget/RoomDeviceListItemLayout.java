/*
 * Builds a device row for the room device list with an icon, a main line, an optional sub line, a
 * check box and a divider, all inflated from room_device_list_item in the constructor. Callers
 * bind a DeviceInfo for the icon and set texts, check state and visibilities per row, and
 * getCheckBox hands out the check box itself.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

/**
  * 房间设备列表
 */

public class RoomDeviceListItemLayout extends RelativeLayout {

    private Context context = null;
    private ImageView iconView = null;
    private TextView mainText = null;
    private TextView subText = null;
    private VCheckBox checkBox = null;
    private VDivider divider = null;

    public RoomDeviceListItemLayout(Context context) {
        this(context, null);
    }

    public RoomDeviceListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setContext(context);
        this.initView();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Looks up the child views once; the setters below use them without null checks, so the layout
     * needs all five ids.
     */
    private void initView() {
        LayoutInflater.from(this.context).inflate(R.layout.room_device_list_item, this);
        this.iconView = this.findViewById(R.id.icon_iv);
        this.mainText = this.findViewById(R.id.main_tv);
        this.subText = this.findViewById(R.id.sub_tv);
        this.checkBox = this.findViewById(R.id.checkbox);
        this.divider = this.findViewById(R.id.divider);

        List<TextView> textViews = new ArrayList<TextView>();
        textViews.add(this.mainText);
        textViews.add(this.subText);
        // Both text lines go through FontSizeUtils.fixFontSize with the value 5, and the icon gets
        // the dark-mode tint.
        FontSizeUtils.fixFontSize(context, textViews, 5);
        VHomeUtils.applyDarkModeTint(this.iconView, this.context);
    }

    public void bindIcon(DeviceInfo deviceInfo) {
        // A null deviceInfo skips loading and leaves whatever icon was shown before.
        if (deviceInfo != null && this.iconView != null) {
            DeviceIconLoader.loadDeviceIcon(deviceInfo, this.iconView);
        }
    }

    public void setMainText(String text) {
        this.mainText.setText(text);
    }

    public void setSubText(String text) {
        // A null or empty text hides the sub line so it takes no space; any other text shows it.
        this.subText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        this.subText.setText(text);
    }

    public void setCheckVisible(int visible) {
        // Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
        this.checkBox.setVisibility(visible);
    }

    public void setCheckBox(boolean isChecked) {
        this.checkBox.setChecked(isChecked);
    }

    public VCheckBox getCheckBox(){
        return checkBox;
    }

    public void setDividerVisible(int visible) {
        this.divider.setVisibility(visible);
    }
}
