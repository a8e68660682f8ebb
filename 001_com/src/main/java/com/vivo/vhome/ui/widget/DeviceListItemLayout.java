/*
 * Lays out one device row from a single layout: an icon or condition image, main and sub text,
 * summary, on/off switch, check mark, flag, delete button and divider. Callers drive the row
 * through small setters. The switch state and the two texts together form the row's spoken
 * description. Flag taps go out through FlagStateListener, and the switch is hidden from
 * accessibility so the row speaks for it.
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

import com.bumptech.glide.Glide;
import com.vivo.vhome.R;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.widget.funtouch.VivoMoveBoolButton;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.VHomeUtils;

public class DeviceListItemLayout extends RelativeLayout {
    private Context context = null;
    private ImageView iconIv = null;
    private TextView mainTv = null;
    private TextView subTv = null;
    private TextView summaryTv = null;
    private VivoMoveBoolButton switchBtn = null;
    private ImageView conditionIv = null;
    private ImageView checkIv = null;
    private FlagImageView flagIv = null;
    private ImageView deviceDeleteIv = null;
    private View divider = null;
    /**
     * Receives flag taps; when it is null, taps do nothing.
     */
    private FlagStateListener flagStateListener = null;

    public interface FlagStateListener {
        void onFlagChanged();
    }

    public DeviceListItemLayout(Context context) {
        this(context, null);
    }

    public DeviceListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveContext(context);
        initViews();
    }

    private void saveContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.device_list_item, this);
        iconIv = findViewById(R.id.icon_iv);
        mainTv = findViewById(R.id.main_tv);
        subTv = findViewById(R.id.sub_tv);
        summaryTv = findViewById(R.id.summary_tv);
        switchBtn = findViewById(R.id.bt_switch);
        conditionIv = findViewById(R.id.conditon_iv);
        checkIv = findViewById(R.id.check_iv);
        flagIv = findViewById(R.id.flag_iv);
        deviceDeleteIv = findViewById(R.id.device_delete_iv);
        divider = findViewById(R.id.divider);
        // Only notifies the listener; the flag's mode changes only through bindFlagMode.
        flagIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagStateListener != null) {
                    flagStateListener.onFlagChanged();
                }
            }
        });
        // The switch is hidden from accessibility because setTalkbackProperties puts its state
        // into the row's own description.
        AccessibilityUtils.hideFromAccessibility(switchBtn);
        VHomeUtils.applyDarkModeTint(iconIv, context);
        AccessibilityUtils.setClickActionLabel(this, getResources().getString(R.string.talkback_change));
    }

    /**
     * An empty URL or a missing view leaves the current image untouched. Otherwise Glide shows the
     * default device icon until the URL loads.
     */
    public void loadIcon(String iconUrl) {
        if ((!TextUtils.isEmpty(iconUrl)) && iconIv != null) {
            Glide.with(context).load(iconUrl).placeholder(R.drawable.device_default_icon).into(iconIv);
        }
    }

    /**
     * setIcon and the two condition setters are mutually exclusive: each one shows one of the two
     * image views and hides the other.
     */
    public void setIcon(DeviceInfo info) {
        iconIv.setVisibility(VISIBLE);
        conditionIv.setVisibility(GONE);
        DeviceIconLoader.loadDeviceIcon(info, iconIv);
    }

    public void setConditionIcon(DeviceInfo info) {
        iconIv.setVisibility(GONE);
        conditionIv.setVisibility(VISIBLE);
        DeviceIconLoader.loadDeviceIcon(info, conditionIv);
    }

    public void setConditionImage(int resId) {
        iconIv.setVisibility(GONE);
        conditionIv.setVisibility(VISIBLE);
        conditionIv.setImageResource(resId);
    }

    public void setDividerVisible(int visible) {
        divider.setVisibility(visible);
    }

    public void setCheckVisible(int visible) {
        checkIv.setVisibility(visible);
    }

    public void setCheckBackground(int resId) {
        checkIv.setBackgroundResource(resId);
    }

    public void bindFlagMode(BaseInfo info) {
        flagIv.setFlagMode(info.getFlagMode());
    }

    public void setFlagIvStateChangeListener(FlagStateListener listener) {
        flagStateListener = listener;
    }

    public void setDeviceDeleteVisible(int visible) {
        deviceDeleteIv.setVisibility(visible);
    }

    public void setMainText(String text) {
        mainTv.setText(text);
    }

    /**
     * Null or empty text hides the sub line. The text is still set, so a later non-empty call both
     * shows and fills the line.
     */
    public void setSubText(String text) {
        subTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        subTv.setText(text);
    }

    public void setSubTextColor(int color) {
        subTv.setTextColor(color);
    }

    public void setSummaryText(String text) {
        summaryTv.setText(text);
    }

    public void setSumarryVisible(int visible) {
        summaryTv.setVisibility(visible);
    }

    public void setSwitchBtnVisible(int visible) {
        switchBtn.setVisibility(visible);
    }

    /**
     * Flips the switch and returns the new state, so off becomes true. Unlike setSwitchOn, it does
     * not refresh the spoken description.
     */
    public boolean toggleSwitch() {
        switchBtn.setChecked(!switchBtn.isChecked());
        return switchBtn.isChecked();
    }

    /**
     * Sets the switch and then rebuilds the description from the current texts, so set the main
     * and sub text before calling this.
     */
    public void setSwitchOn(boolean on) {
        switchBtn.setChecked(on);
        setTalkbackProperties(on);
    }

    /**
     * The description joins the on or off wording, the main text and the sub text with commas,
     * e.g. "<turned on>,Lamp,Bedroom". Both states use the same click action label.
     */
    public void setTalkbackProperties(boolean on){
        if (on) {
            setContentDescription(getResources().getString(R.string.talkback_switch_has_turn_on) +
                    "," + mainTv.getText().toString() + "," + subTv.getText().toString());
            AccessibilityUtils.setCallOnClickActionLabel(this, getResources().getString(R.string.talkback_switch));
        } else {
            setContentDescription(getResources().getString(R.string.talkback_switch_has_turn_off) +
                    "," + mainTv.getText().toString() + "," + subTv.getText().toString());
            AccessibilityUtils.setCallOnClickActionLabel(this, getResources().getString(R.string.talkback_switch));
        }
    }

    public VivoMoveBoolButton getSwitchBtn() {
        return switchBtn;
    }

    public boolean getSwitchBtnStatus() {
        return switchBtn.isChecked();
    }
}
