/*
 * Shows one smart device in a condition-selection list, with its image, name, room, a check box
 * and an expandable SmartDeviceExpandView. bind records the display type and check mode and then
 * calls setDevice. setDevice fills the views, decides whether the check box or the expand view is
 * shown, and installs a click handler. In check mode a click only flips the device's checked flag.
 * Otherwise it flips the flag, toggles the expand view and its divider, and refreshes the
 * accessibility description and click label. Both paths report the device to the
 * OnItemCheckChangeListener.
 */
package com.vivo.vhome.scene.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

public class DeviceConditionLayout extends LinearLayout {

    private Context context;
    private ImageView devicePic;
    private TextView deviceName;
    private TextView deviceRoom;
    private VCheckBox checkBox;
    /**
     * -1 means no display type was given; setDevice then shows the check box as it does in check
     * mode.
     */
    private int displayType = -1;
    private final String tag = DeviceConditionLayout.class.getSimpleName();
    private SmartDeviceExpandView expandView;
    private RelativeLayout rootLayout;
    private VDivider divider;
    private DevicesBean device;
    private boolean checkMode = false;
    private OnItemCheckChangeListener itemCheckListener;
    /**
     * Forwarded to the expand view on each setDevice call, so setIsDetailActivity must be called
     * before bind to take effect.
     */
    private boolean isDetailActivity = false;

    public DeviceConditionLayout(Context context) {
        this(context, null);
    }

    public DeviceConditionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setIsDetailActivity(boolean isDetailActivity) {
        this.isDetailActivity = isDetailActivity;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.condition_select_smart_device_item, this);
        rootLayout = findViewById(R.id.root_layout);
        devicePic = findViewById(R.id.device_pic);
        AccessibilityUtils.hideFromAccessibility(devicePic);
        deviceName = findViewById(R.id.device_name);
        deviceRoom = findViewById(R.id.device_room);
        checkBox = findViewById(R.id.checkbox);
        AccessibilityUtils.hideFromAccessibility(checkBox);
        divider = findViewById(R.id.view_divider_line);
        expandView = findViewById(R.id.expand_view);
        VHomeUtils.applyDarkModeTint(devicePic, context);
    }

    /**
     * 绑定设备
     *
     * @param smartDevice
     * @param checkMode   true:纯多选 false:点击设置界面
     */
    public void bind(DevicesBean smartDevice, int displayType, boolean checkMode) {
        this.displayType = displayType;
        this.checkMode = checkMode;
        setDevice(smartDevice);
    }


    public void setDevice(DevicesBean smartDevice) {
        // A null device returns early and leaves the row showing whatever was bound before.
        if (smartDevice == null) {
            return;
        }
        VHomeLog.d(tag, "setDevice =" + smartDevice + " mDisplayType=" + displayType);
        expandView.setIsDetailActivity(isDetailActivity);
        this.device = smartDevice;
        deviceName.setText(smartDevice.getDeviceName());
        deviceRoom.setText(smartDevice.getRoomName());
        // The expand view and divider are reset to visible on every bind, so a reused row does not
        // keep hidden state from its previous device.
        expandView.setVisibility(VISIBLE);
        divider.setVisibility(VISIBLE);
        BackgroundThemeUtils.setCardBackgroundDefault(rootLayout);
        // Example: checkMode false with displayType -1 still takes this branch, and an unchecked
        // device then hides both the expand view and the divider.
        if (checkMode || displayType == -1) {
            checkBox.setVisibility(VISIBLE);
            checkBox.setChecked(smartDevice.isChecked());
            if (!smartDevice.isChecked()) {
                expandView.setVisibility(GONE);
                divider.setVisibility(GONE);
            }
        } else {
            checkBox.setVisibility(GONE);
            expandView.setVisibility(VISIBLE);

        }
        // Called after the visibility decisions, with the same display type and mode.
        expandView.bindDevice(smartDevice, displayType, checkMode);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkMode is read from the field at click time, not captured when the handler is
                // installed.
                if (checkMode) {
                    boolean checked = !device.isChecked();
                    checkBox.setChecked(checked);
                    device.setChecked(checked);
                    if (itemCheckListener != null) {
                        itemCheckListener.onItemCheckChanged(device);
                    }
                } else {
                    // Uses the smartDevice captured when setDevice ran, which is the same object
                    // as device until the next setDevice replaces this handler.
                    if (smartDevice.isChecked()) {
                        checkBox.setChecked(false);
                        smartDevice.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                        smartDevice.setChecked(true);
                    }
                    expandView.toggleExpand();
                    // The divider follows the expand view's new state, not the checked flag.
                    if (expandView.isExpanded()) {
                        divider.setVisibility(VISIBLE);
                    } else {
                        divider.setVisibility(GONE);
                    }
                    if (itemCheckListener != null) {
                        itemCheckListener.onItemCheckChanged(device);
                    }

                    updateCheckDescription();
                    announceCheckState();
                }
            }
        });
        // Accessibility text is also set at bind time, so it matches the initial checked state.
        updateCheckDescription();
        announceCheckState();
        ImageLoadUtils.loadDefaultImage(smartDevice.getProductImg(), devicePic, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    public interface OnItemCheckChangeListener {
        void onItemCheckChanged(DevicesBean device);
    }

    public void setItemCheckChangeListener(OnItemCheckChangeListener listener) {
        itemCheckListener = listener;
    }

    private void updateCheckDescription() {
        // Only a visible check box gets a description. Checked reads as selected and unchecked
        // clears the description, then the row sends a hover-enter accessibility event.
        if (checkBox.getVisibility() == View.VISIBLE) {
            if (checkBox.isChecked()) {
                checkBox.setContentDescription(getContext().getString(R.string.talkback_has_selected));
            } else {
                checkBox.setContentDescription(null);
            }
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    private void announceCheckState() {
        if (checkBox.getVisibility() == View.VISIBLE) {
            // The click action label names what a tap will do: cancel the selection when checked,
            // select when unchecked.
            AccessibilityUtils.setClickActionLabel(this, getContext().getString(
                    checkBox.isChecked() ? R.string.talkback_cancel_selected : R.string.talkback_selected));
        }
    }

}
